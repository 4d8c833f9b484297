/*
 * Keeps one shared ServiceBean that manages service accounts: it fetches, subscribes to and
 * unsubscribes from them over REST, and mirrors the results into the local database. Incoming
 * pushes and their per-language messages are stored through the push and message DAOs. Other parts
 * of the app are told what changed through EventBus events and a LiveData. The lazily built REST
 * client adds the app key and current locale to every request, which is why a language-change
 * event triggers a full reload. A static sid-to-title map caches names; loadService and
 * getServiceNoName fill it. Events that open a message's content are turned into web, native or
 * plugin launches.
 */
package com.branoro.serviceno.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.drarezo.base.AppManager;
import com.drarezo.base.BaseApplication;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.interceptor.McLanguageInterceptor;
import com.drarezo.http.result.Result;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.interceptor.MucRestInterceptor;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.util.URLParser;
import com.branoro.commonui.fragment.McDialogFragment;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.util.pinyin.PinyinFormat;
import com.branoro.map.sdk.util.pinyin.PinyinHelper;
import com.branoro.mika.rest.MikaClient;
import com.branoro.serviceno.R;
import com.branoro.serviceno.SNSDK;
import com.branoro.serviceno.adapter.helper.ToDoViewHolder;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.dao.ServiceMessageDao;
import com.branoro.serviceno.dao.ServicePushDao;
import com.branoro.serviceno.dao.db.ServiceDatabaseHelper;
import com.branoro.serviceno.event.ServiceDisableEvent;
import com.branoro.serviceno.event.ServiceMessageChangeEvent;
import com.branoro.serviceno.event.ServiceNoToRnEvent;
import com.branoro.serviceno.event.ServiceOpenContentEvent;
import com.branoro.serviceno.event.ServiceRecModeChangeRequestEvent;
import com.branoro.serviceno.event.ServiceRecPushEvent;
import com.branoro.serviceno.event.ServiceSavePushEvent;
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent;
import com.branoro.serviceno.event.SubscribeRefreshFailEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.branoro.serviceno.info.ServiceWelcomeInfo;
import com.branoro.serviceno.rest.SNRestObserver;
import com.branoro.serviceno.rest.ServiceRestClient;
import com.branoro.serviceno.rest.ServiceSearchResult;
import com.tencent.wcdb.database.SQLiteConstraintException;
import com.tencent.wcdb.database.SQLiteDatabase;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceBean {

    /**
     * Public type codes that belong to the class; nothing in the shown code reads them.
     */
    public static final int TYPE_WELCOME = 1;
    public static final int TYPE_REPLY = 2;

    /**
     * Widget identifiers compared against a message's mc_widget_identifier in the open-content
     * handler. The first starts the conference activity and the second the native schedule
     * screens, instead of the generic widget web launch.
     */
    public static final String MODULE_CONFERENCE = "com.branoro.mission.videoConference";
    public static final String MODULE_NATIVE_SCHEDULE = "com.branoro.mission.schedule";

    /**
     * Set once by getInstance and never reset, so the same object and its cached REST clients live
     * until the process ends.
     */
    private static ServiceBean instance;
    private ServiceRestClient serviceRestClient;
    private MikaClient mikaClient;
    /**
     * Query-string marker checked in handleJumpUrl. URLs that contain it are not given the service
     * sid.
     */
    private static final String widgetIdentifierPrefix = "mc_widget_identifier=";
    /**
     * Static cache mapping a service sid, as a string, to its title. loadService clears and
     * rebuilds it, and getServiceNoName fills it from the database when it is empty.
     */
    private static final HashMap<String, String> sidMap = new HashMap();
    /**
     * Makes getServiceNoName trigger loadService at most once per instance when the local table is
     * empty.
     */
    private boolean hasLoadService = false;
    /**
     * Receives the affected ServiceInfo after a successful subscribe or unsubscribe. It uses
     * postValue, so observers are called on the main thread.
     */
    public final MutableLiveData<ServiceInfo> subscriptChangeLiveData = new MutableLiveData();

    private ServiceBean() {
        // The guard keeps the instance from being registered twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from both constructing one.
     */
    public static ServiceBean getInstance() {
        if (instance == null) {
            synchronized (ServiceBean.class) {
                if (instance == null) {
                    instance = new ServiceBean();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so it can be called during logout without building the instance and its EventBus
     * registration.
     */
    public static void doLogout() {
        ServiceDatabaseHelper.logout();
    }

    /**
     * Rebuilds each outgoing URL with appKey and locale query parameters added, then continues the
     * chain. For example, with locale zh_CN a request to /sub gets ?appKey=<key>&locale=zh_CN.
     * base_appkey is declared below this field, but it is read only when a request runs, by which
     * time field initialization has finished.
     */
    private final Interceptor authInterceptor = new Interceptor() {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request original = chain.request();

            HttpUrl old = original.url();
            // The locale is read for every request, not cached, so a language switch takes effect
            // on the next call without rebuilding the client.
            Locale locale = LocaleHelper.getLocale(BaseApplication.getInstance());

            HttpUrl url = old.newBuilder()
                    .addQueryParameter("appKey", base_appkey)
                    .addQueryParameter("locale", locale.toString())
                    .build();

            Request request = original.newBuilder()
                    .url(url)
                    .build();

            return chain.proceed(request);
        }
    };

    /**
     * Read from SNSDK once, when the instance is built; later changes in SNSDK are not seen by
     * these fields.
     */
    private final String base_appkey = SNSDK.getAPPKEY();
    private final String base_mxp = SNSDK.getSnHost();
    private final String service_imgtext_detail_url = SNSDK.getSnImgTextDetailUrl();

    /**
     * Builds the service REST client on first use and reuses it afterwards. Both request-changing
     * interceptors are added as application interceptors, while MucRestInterceptor runs at network
     * level. Dates in responses are parsed with the yyyy-MM-dd HH:mm:ss pattern.
     */
    public ServiceRestClient getSnRestClient() {
        if (serviceRestClient == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();

            builder.addInterceptor(new McLanguageInterceptor(BaseApplication.getInstance()));
            builder.addNetworkInterceptor(new MucRestInterceptor());
            builder.addInterceptor(authInterceptor);

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            String url = base_mxp;
            if (!url.endsWith(File.separator)) {
                url = url + File.separator;
            }

            serviceRestClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .gson(gson)
                    .url(url)
                    .build(ServiceRestClient.class);
        }

        return serviceRestClient;
    }

    /**
     * A second lazily built client on the same host. It carries only the appKey/locale interceptor
     * and uses the host exactly as SNSDK returns it, with no trailing-separator check.
     */
    public MikaClient getMikaClient() {
        if (mikaClient == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
            builder.addInterceptor(authInterceptor);

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            mikaClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .gson(gson)
                    .url(SNSDK.getSnHost())
                    .build(MikaClient.class);
        }

        return mikaClient;
    }

    /**
     * Fetches the full list of subscribed services and replaces the local table with it. On
     * success a REFRESH change event is posted; on failure the error is logged and
     * SubscribeRefreshFailEvent is posted instead.
     */
    public void loadService() {
        getSnRestClient().getSubService()
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .subscribe(new SNRestObserver<Result<List<ServiceInfo>>>() {
                    @Override
                    public void onSuccess(Result<List<ServiceInfo>> result) throws Exception {
                        Dao dao = new ServiceDao(BaseApplication.getInstance()).getDao();
                        // 在事务中替换本地全部服务号
                        TransactionManager.callInTransaction(dao.getConnectionSource(), () -> {
                            dao.deleteBuilder().delete();
                            sidMap.clear();
                            List<ServiceInfo> infos = result.getData();
                            // Sorts ascending by business type before insertion. Types 3, 1, 2 are
                            // stored in the order 1, 2, 3.
                            Collections.sort(infos, (info1, info2) -> info1.getBusinessType() - info2.getBusinessType());
                            for (ServiceInfo info : infos) {
                                sidMap.put(info.getSid(), info.getTitle());
                                // The letter field holds the title converted to toneless pinyin
                                // and upper-cased; the original title is kept as is.
                                info.setLetter(PinyinHelper.convertToPinyinString(info.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());
                                dao.create(info);
                            }
                            return true;
                        });
                        EventBus.getDefault().post(new ServiceSubscribeChangeEvent(ServiceSubscribeChangeEvent.Action.REFRESH));
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                        EventBus.getDefault().post(new SubscribeRefreshFailEvent());
                    }
                });
    }

    /**
     * Runs off the main thread. The interceptor sends the current locale, so reloading after a
     * language change fetches titles in the new language and rebuilds the name cache.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MdEvent.RefreshLanguageEvent e) {
        loadService();
    }

    /**
     * Returns the cached title for the sid string of id, or defaultValue. For id 42 the key is
     * "42". When the cache is empty this call still returns defaultValue, while an asynchronous
     * database read refills the cache and posts a REFRESH event so callers can ask again.
     */
    public String getServiceNoName(int id, String defaultValue) {
        if (sidMap.size() == 0) {
            Flowable.fromCallable(() -> new ServiceDao(BaseApplication.getInstance()).getDao().queryForAll())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(infos -> {
                        if (infos != null && infos.size() > 0) {
                            for (ServiceInfo info : infos) {
                                if (info != null && !TextUtils.isEmpty(info.getSid())) {
                                    sidMap.put(info.getSid(), info.getTitle());
                                }
                            }
                            EventBus.getDefault().post(new ServiceSubscribeChangeEvent(ServiceSubscribeChangeEvent.Action.REFRESH));
                        } else {
                            // Only when the table is also empty is the server queried. The flag
                            // limits this fallback to one attempt, even if many lookups arrive
                            // before data exists.
                            if (!hasLoadService) {
                                loadService();
                                hasLoadService = true;
                            }
                        }
                    }, MLog::e);
        }

        String key = String.valueOf(id);
        if (!TextUtils.isEmpty(sidMap.get(key))) {
            return sidMap.get(key);
        }

        return defaultValue;
    }

    /**
     * 订阅服务号
     *
     * @param info
     * @param doOnAfter
     */
    public void addSubscribe(McLifecycleProvider provider, final ServiceInfo info, Runnable doOnAfter) {
        // The request is bound to the provider's lifecycle, so it is dropped if the screen goes
        // away, and the callbacks run on the main thread where toasts and LiveData are used.
        getSnRestClient().addSubcription(info.getSid())
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SNRestObserver<Result>() {

                    @Override
                    public void onSuccess(Result result) throws Exception {
                        // Fills in the fields the server reply does not supply before storing:
                        // pinyin letter, current user id and the subscribed flag.
                        info.setLetter(PinyinHelper.convertToPinyinString(info.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());
                        info.setUid(SNSDK.getLastId());
                        info.setHasSubed(true);

                        // A failed insert is only logged; the success toast, doOnAfter, the ADD
                        // event and the LiveData update still go ahead.
                        try {
                            new ServiceDao(BaseApplication.getInstance()).insert(info);
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                        ToastUtils.showShort(BaseApplication.getInstance(), R.string.service_add_success);

                        ServiceSubscribeChangeEvent chg = new ServiceSubscribeChangeEvent(ServiceSubscribeChangeEvent.Action.ADD);
                        chg.setServiceId(info.getSid());

                        // doOnAfter runs before the ADD event is posted, so the caller's work is
                        // finished before subscribers react.
                        if (doOnAfter != null) {
                            doOnAfter.run();
                        }

                        EventBus.getDefault().post(chg);
                        subscriptChangeLiveData.postValue(info);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e("addSubscription:" + e.getMessage());
                        ToastUtils.showShort(BaseApplication.getInstance(), R.string.service_add_failed);
                    }
                });
    }

    /**
     * Same as the three-argument form with no follow-up action.
     */
    public void addSubscribe(McLifecycleProvider provider, ServiceInfo info) {
        addSubscribe(provider, info, null);
    }

    /**
     * （获取服务号欢迎语，并推送给用户）
     *
     * @param sid
     * @param type
     */
    public void welcome(String sid, int type, ServiceInfo info, String defaultWelcome) {
        // Asks the server for a welcome or reply text for the service and stores it as a received
        // text push. A ServiceMessageChangeEvent is then posted. If the request fails,
        // defaultWelcome is stored instead when it is non-empty.
        getSnRestClient().welcome(sid, type)
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .subscribe(new SNRestObserver<Result<ServiceWelcomeInfo>>() {
                    @Override
                    public void onSuccess(Result<ServiceWelcomeInfo> result) throws Exception {
                        String replyText = null;
                        ServiceWelcomeInfo data = result.getData();
                        if (data != null) {
                            replyText = data.getReplyText();
                        }

                        // Blank or whitespace-only server text falls back to defaultWelcome. A
                        // reply of "   " therefore stores the default, and if that is also empty
                        // nothing is saved.
                        if (TextUtils.isEmpty(replyText) || TextUtils.isEmpty(replyText.trim())) {
                            replyText = defaultWelcome;
                        }

                        if (!TextUtils.isEmpty(replyText)) {
                            ServicePushInfo pushInfo = new ServicePushInfo();
                            pushInfo.setPushType("text");
                            pushInfo.setContent(replyText);
                            // The current time in milliseconds becomes the push id, which savePush
                            // uses to skip repeats.
                            pushInfo.setPushId(String.valueOf(System.currentTimeMillis()));
                            savePush(pushInfo, info);
                            EventBus.getDefault().post(new ServiceMessageChangeEvent(pushInfo, info));
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (!TextUtils.isEmpty(defaultWelcome)) {
                            ServicePushInfo pushInfo = new ServicePushInfo();
                            pushInfo.setPushType("text");
                            pushInfo.setContent(defaultWelcome);
                            savePush(pushInfo, info);
                            EventBus.getDefault().post(new ServiceMessageChangeEvent(pushInfo, info));
                        }
                    }
                });
    }

    /**
     * 取消订阅服务号
     *
     * @param info
     */
    public void delSubscribe(McLifecycleProvider provider, final ServiceInfo info) {
        // A null info returns before any request is made.
        if (info == null) {
            return;
        }
        getSnRestClient().delSubcription(info.getSid())
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SNRestObserver<Result>() {
                    // Returning false turns off the observer's own error toast. Failures are shown
                    // only by the dialog in onFailed.
                    @Override
                    public boolean showToast(Throwable e) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Result result) throws Exception {
                        // Order matters: the mode-change request is posted first, then the stored
                        // messages are cleared, then the service row is deleted. A SQLException
                        // from any step skips the rest, but the toast and DELETE event still
                        // follow.
                        info.setHasSubed(false);

                        try {
                            EventBus.getDefault().post(new ServiceRecModeChangeRequestEvent(info.getSid(), 3));
                            clearMessage(info);
                            new ServiceDao(BaseApplication.getInstance()).deleteForId(info.getSid());
                        } catch (SQLException e) {
                            MLog.e(e);
                        }

                        ToastUtils.showShort(BaseApplication.getInstance(), R.string.service_delete_success);
                        ServiceSubscribeChangeEvent chg = new ServiceSubscribeChangeEvent(ServiceSubscribeChangeEvent.Action.DELETE);
                        chg.setServiceId(info.getSid());
                        EventBus.getDefault().post(chg);
                        subscriptChangeLiveData.postValue(info);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // No dialog is shown when there is no current activity or the error is not
                        // an McHttpException; anything else is dropped without a message.
                        Activity activity = AppManager.getCurrentActivity();
                        if (activity == null) {
                            return;
                        }

                        if (e instanceof McHttpException) {
                            McDialogFragment fragment = TipDialog.newInstance(e.getMessage());
                            // A FragmentActivity shows the dialog through its fragment manager.
                            // Any other activity gets the same message dialog built on itself,
                            // as the fragment is attached to nothing there.
                            if (activity instanceof FragmentActivity) {
                                fragment.show(((FragmentActivity) activity).getSupportFragmentManager());
                            } else {
                                TipDialog.build(activity, e.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    public void onFinal() {
                        super.onFinal();
                    }
                });
    }

    /**
     * 清空服务号消息
     *
     * @param info
     */
    public void clearMessage(ServiceInfo info) {
        // Removes every stored push for the service, then posts an event whose sid has the
        // "service_no_" prefix, the form used to name the service's session. Errors are only
        // logged.
        if (info == null) {
            return;
        }

        try {
            new ServicePushDao(BaseApplication.getInstance()).deleteForSid(info.getSid());
            ServiceMessageChangeEvent event = new ServiceMessageChangeEvent();
            event.setSid("service_no_" + info.getSid());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Blocks the calling thread until a value arrives, so it must not be called on the main
     * thread. concat subscribes to its sources in order, the local query first, and firstElement
     * keeps only the first Result that has data before mapping it to its data; the server is asked
     * only when no row is stored, and null is returned when neither has the service.
     */
    public ServiceInfo getServiceInfo(String sid) {
        return Observable.concat(
                Observable.fromCallable(() -> {
                    Result<ServiceInfo> result = new Result<>();
                    ServiceInfo info = new ServiceDao(BaseApplication.getInstance()).queryForSid(sid);
                    result.setData(info);
                    return result;
                }),
                getSnRestClient().getServiceById(sid).compose(new Retry<>())
        ).filter(result -> result.getData() != null).firstElement().map(new Function<Result<ServiceInfo>, ServiceInfo>() {
            @Override
            public ServiceInfo apply(Result<ServiceInfo> result) throws Exception {
                return result.getData();
            }
        }).blockingGet();
    }

    /**
     * Local-only lookup; returns null when no row exists or the query fails.
     */
    public ServiceInfo fetchSubscribeLocal(String sid) {
        ServiceInfo serviceInfo = null;
        try {
            serviceInfo = new ServiceDao(BaseApplication.getInstance()).queryForSid(sid);
        } catch (Exception e) {
            MLog.e(e);
        }
        return serviceInfo;
    }

    /**
     * Fetches one service from the server and updates its stored row. The callback receives the
     * service, or null when the reply has no data, together with the raw Result. showToast decides
     * whether the observer shows its own error toast.
     */
    public void fetchSubscribe(String sid, final GetServiceInfoCallBack callBack, boolean showToast) {
        getSnRestClient().getServiceById(sid)
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .subscribe(new SNRestObserver<Result<ServiceInfo>>() {
                    @Override
                    public void onSuccess(Result<ServiceInfo> result) throws Exception {
                        ServiceInfo serviceInfo = null;
                        if (result.getData() != null) {
                            serviceInfo = result.getData();
                            serviceInfo.setLetter(PinyinHelper.convertToPinyinString(serviceInfo.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());

                            try {
                                // update changes an existing row; it does not insert one for a
                                // service that is not yet stored.
                                new ServiceDao(BaseApplication.getInstance()).getDao().update(serviceInfo);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        if (callBack != null) {
                            callBack.callBack(serviceInfo, result);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Failures reach the callback as a synthetic Result with code -100 and the
                        // exception message, with a null service.
                        Result result = new Result();
                        result.setCode(-100);
                        result.setMsg(e.getMessage());
                        callBack.callBack(null, result);
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        return showToast;
                    }
                });
    }

    /**
     * Single-push overloads wrap the push in a one-element list; the default isSend is false,
     * meaning a received message.
     */
    public void savePush(final ServicePushInfo pushInfo, ServiceInfo serviceInfo) {
        savePush(pushInfo, serviceInfo, false);
    }

    public void savePush(final ServicePushInfo pushInfo, ServiceInfo serviceInfo, boolean isSend) {
        savePush(Collections.singletonList(pushInfo), serviceInfo, isSend);
    }

    public void savePush(final List<ServicePushInfo> pushInfoList, ServiceInfo serviceInfo) {
        savePush(pushInfoList, serviceInfo, false);
    }

    /**
     * Saves each push, and each of its messages, linked to serviceInfo. A ServiceSavePushEvent for
     * the first push in the list follows. All errors are caught and logged, so callers never see a
     * failure.
     */
    public void savePush(final List<ServicePushInfo> pushInfoList, ServiceInfo serviceInfo, boolean isSend) {
        try {
            if (pushInfoList == null || pushInfoList.isEmpty()) {
                return;
            }

            for (ServicePushInfo pushInfo : pushInfoList) {
                pushInfo.setSubscribe(serviceInfo);
                pushInfo.setSend(isSend);

                // 已保存过同一pushId的消息时跳过
                ServicePushInfo saved = new ServicePushDao(BaseApplication.getInstance()).queryServiceMsgForPushId(pushInfo.getPushId());
                if (saved != null) {
                    continue;
                }

                new ServicePushDao(BaseApplication.getInstance()).getDao().create(pushInfo);

                List<ServiceMessageInfo> msgList = pushInfo.getMsgList();
                List<ServiceMessageInfo> enMsgList = pushInfo.getEnMsgList();
                List<ServiceMessageInfo> jpMsgList = pushInfo.getJpMsgList();
                // The three message lists are cleared on the push while its message rows are
                // created with servicePush pointing at it. Each non-null list is then put back as
                // a new ArrayList with the same messages.
                pushInfo.setMsgList(null);
                pushInfo.setJpMsgList(null);
                pushInfo.setEnMsgList(null);

                if (msgList != null) {
                    for (int j = 0; j < msgList.size(); j++) {
                        ServiceMessageInfo msg = msgList.get(j);
                        msg.setServicePush(pushInfo);
                        // Language type 1 marks the default list, 2 the English list and 3 the
                        // Japanese list. classifyServiceMessageInfo uses the same codes to split
                        // stored messages back out.
                        msg.setLanguageType(1);
                        new ServiceMessageDao(BaseApplication.getInstance()).getDao().create(msg);
                    }
                    pushInfo.setMsgList(new ArrayList<>(msgList));
                }
                if (enMsgList != null) {
                    for (int j = 0; j < enMsgList.size(); j++) {
                        ServiceMessageInfo msg = enMsgList.get(j);
                        msg.setServicePush(pushInfo);
                        msg.setLanguageType(2);
                        new ServiceMessageDao(BaseApplication.getInstance()).getDao().create(msg);
                    }
                    pushInfo.setEnMsgList(new ArrayList<>(enMsgList));
                }
                if (jpMsgList != null) {
                    for (int j = 0; j < jpMsgList.size(); j++) {
                        ServiceMessageInfo msg = jpMsgList.get(j);
                        msg.setServicePush(pushInfo);
                        msg.setLanguageType(3);
                        new ServiceMessageDao(BaseApplication.getInstance()).getDao().create(msg);
                    }
                    pushInfo.setJpMsgList(new ArrayList<>(jpMsgList));
                }
            }

            EventBus.getDefault().post(new ServiceSavePushEvent(pushInfoList.get(0), serviceInfo, serviceInfo.getSid(), serviceInfo.getTitle(), serviceInfo.getIcon()));
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Stores a push for a sid without checking for an existing pushId and without posting any
     * event. The linked ServiceInfo is a bare object holding only the sid, not a row read from the
     * database.
     */
    public void savePushFromSession(ServicePushInfo pushInfo, String sid) {
        ServiceInfo info = new ServiceInfo();
        info.setSid(sid);

        try {
            pushInfo.setSubscribe(info);
            pushInfo.setSend(false);
            new ServicePushDao(BaseApplication.getInstance()).getDao().create(pushInfo);

            List<ServiceMessageInfo> msgList = pushInfo.getMsgList();
            List<ServiceMessageInfo> enMsgList = pushInfo.getEnMsgList();
            List<ServiceMessageInfo> jpMsgList = pushInfo.getJpMsgList();
            pushInfo.setMsgList(null);
            pushInfo.setJpMsgList(null);
            pushInfo.setEnMsgList(null);

            if (msgList != null) {
                for (int j = 0; j < msgList.size(); j++) {
                    ServiceMessageInfo msg = msgList.get(j);
                    msg.setServicePush(pushInfo);
                    msg.setLanguageType(1);
                    new ServiceMessageDao(BaseApplication.getInstance()).getDao().create(msg);
                }
                pushInfo.setMsgList(new ArrayList<>(msgList));
            }
            if (enMsgList != null) {
                for (int j = 0; j < enMsgList.size(); j++) {
                    ServiceMessageInfo msg = enMsgList.get(j);
                    msg.setServicePush(pushInfo);
                    msg.setLanguageType(2);
                    new ServiceMessageDao(BaseApplication.getInstance()).getDao().create(msg);
                }
                pushInfo.setEnMsgList(new ArrayList<>(enMsgList));
            }
            if (jpMsgList != null) {
                for (int j = 0; j < jpMsgList.size(); j++) {
                    ServiceMessageInfo msg = jpMsgList.get(j);
                    msg.setServicePush(pushInfo);
                    msg.setLanguageType(3);
                    new ServiceMessageDao(BaseApplication.getInstance()).getDao().create(msg);
                }
                pushInfo.setJpMsgList(new ArrayList<>(jpMsgList));
            }

        } catch (Exception e) {
            // A constraint error, such as an already stored push, is logged with the push id and
            // sid instead of the full stack trace.
            if (e instanceof SQLiteConstraintException) {
                MLog.e("SQLiteConstraintException pushId:%s,sid:%s", pushInfo.getPushId(), sid);
            } else {
                MLog.e(e);
            }
        }
    }

    /**
     * Returns the search request without choosing schedulers; the caller decides where it runs and
     * observes.
     */
    public Observable<Result<ServiceSearchResult>> getServiceForName(String like, int offset, int limit) {
        return getSnRestClient().getServiceForName(like, offset, limit)
                .compose(new Retry<>());
    }

    /**
     * Runs on a background thread. When a push arrives for a sid with no local row, the service is
     * fetched and inserted so later lookups can find it; failures are ignored without a message.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRecPush(ServiceRecPushEvent event) {
        String sid = event.sid;
        try {
            ServiceInfo serviceInfo = new ServiceDao(BaseApplication.getInstance()).getDao().queryBuilder().where().eq("sid", sid).queryForFirst();
            if (serviceInfo == null) {
                getSnRestClient().getServiceById(sid)
                        .subscribeOn(Schedulers.io())
                        .compose(new Retry<>())
                        .subscribe(new SNRestObserver<Result<ServiceInfo>>() {
                            @Override
                            public void onSuccess(Result<ServiceInfo> result) throws Exception {
                                ServiceInfo serviceInfo = result.getData();
                                if (serviceInfo != null) {
                                    // The letter is set only when data exists, but create is still
                                    // called with the possibly null result.
                                    serviceInfo.setLetter(PinyinHelper.convertToPinyinString(serviceInfo.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());
                                }
                                try {
                                    new ServiceDao(BaseApplication.getInstance()).getDao().create(serviceInfo);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(Throwable e) {
                            }
                        });
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the block and deleted flags from the event onto the stored row and saves it;
     * other stored fields keep their values.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRemoveService(ServiceDisableEvent event) {
        String sid = event.getServiceInfo().getSid();
        try {
            ServiceInfo serviceInfo = new ServiceDao(BaseApplication.getInstance()).queryForSid(sid);
            serviceInfo.setIsBlock(event.getServiceInfo().getIsBlock());
            serviceInfo.setIsDeleted(event.getServiceInfo().getIsDeleted());
            new ServiceDao(BaseApplication.getInstance()).getDao().update(serviceInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a message's content on the main thread. The checks run in order: excluded extras,
     * openType, forwarded extras, jump-URL open types, widget identifier, and image-text detail.
     * The first one that matches decides the action, and only what is left falls through to
     * handleJumpUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceOpenContentEvent event) {
        if (event != null && event.getInfo() != null &&
                !TextUtils.isEmpty(event.getInfo().getExtras()) &&
                (event.getInfo().getExtras().contains("employeeCare")
                        || event.getInfo().getExtras().contains("vmmOperationType"))) {
            //扩展信息中带有employeeCare|vmmOperationType字段的消息不在此处理
            return;
        }

        ServiceMessageInfo msg = event.getInfo();
        ServiceInfo serviceInfo = event.getServiceInfo();
        // openType为0、1或不小于4时不处理
        if (msg == null || msg.getOpenType() == 0 || msg.getOpenType() == 1 || msg.getOpenType() >= 4) {
            return;
        }
        // Any real extras payload, meaning non-empty and not the literal string "null", is
        // forwarded in a ServiceNoToRnEvent and handled no further here. A native schedule
        // message is the exception: gotoNativeScheduleInfo below reads its extras.
        if (!TextUtils.isEmpty(msg.getExtras()) && !msg.getExtras().equalsIgnoreCase("null")
                && !TextUtils.equals(msg.getMc_widget_identifier(), MODULE_NATIVE_SCHEDULE)) {
            MLog.d(msg.getExtras());
            EventBus.getDefault().post(new ServiceNoToRnEvent("serviceNoToRn", msg.getExtras(), event.getContext()));
            return;
        }
        // A substring match: a URL containing openType=0 or openType=1 anywhere is treated as
        // needing no navigation.
        if (msg.getJumpUrl() != null && (msg.getJumpUrl().contains("openType=1") || msg.getJumpUrl().contains("openType=0"))) {
            //无需跳转，不继续往下走了
            return;
        }
        if (!TextUtils.isEmpty(msg.getMc_widget_identifier())) {
            // 打开视频会议页面
            if (TextUtils.equals(msg.getMc_widget_identifier(), MODULE_CONFERENCE)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(BaseApplication.getInstance(), "com.branoro.videoconference.activity.VideoConferenceActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
                return;
            } else if (TextUtils.equals(msg.getMc_widget_identifier(), MODULE_NATIVE_SCHEDULE)) {
                gotoNativeScheduleInfo(msg);
                return;
            } else {
                // Extras are stored in PluginBean under the widget identifier before the widget
                // web page is started.
                if (!TextUtils.isEmpty(msg.getExtras())) {
                    PluginBean.getInstance(BaseApplication.getInstance()).setExtrasStr(msg.getMc_widget_identifier(), msg.getExtras());
                }

                Intent intent = new Intent();
                // checkLock carries whether the open came from a push, for the web screen to use.
                intent.putExtra("checkLock", event.isFromPush());
                WebHelper.Builder builder = new WebHelper.Builder(event.getContext(), intent)
                        .from(From.MAIN)
                        .identifier(msg.getMc_widget_identifier())
                        .userAgent(UserAgentType.ServiceNo);
                builder.start();
                return;
            }
        } else if (msg.getMsgType() == 1) {
            // Image-text messages get a jump URL built from the configured detail page. Token,
            // message id, app key, sid and push id are set, and snoVersion=v4 is added. The sid
            // comes from the service when one is known, otherwise from the message itself.
            String imageTextDetailJumpUrl = this.service_imgtext_detail_url;
            URLParser parser = new URLParser(imageTextDetailJumpUrl);
            parser.updateParamsWithOutEncode("token", SNSDK.getAccessToken());
            parser.updateParamsWithOutEncode("id", msg.getMsgId());
            parser.updateParamsWithOutEncode("base_appkey", base_appkey);
            if (serviceInfo != null) {
                parser.updateParamsWithOutEncode("sid", serviceInfo.getSid());
            } else {
                parser.updateParamsWithOutEncode("sid", msg.getSid());
            }
            parser.updateParamsWithOutEncode("pushId", msg.getPushId());
            parser.addParam("snoVersion", "v4");
            String tmpJumpUrl = parser.toStringWithOutEncode();
            MLog.i("图文URL:" + tmpJumpUrl);
            // The built URL is written back onto the message, so the jump-URL check below and
            // handleJumpUrl use it.
            msg.setJumpUrl(tmpJumpUrl);
        }

        if (TextUtils.isEmpty(msg.getJumpUrl())) {
            return;
        }
        String title = msg.getTitle();
        // With a known service, its title in the current locale becomes the page title; without
        // one, the message title is used.
        String defaultTitle = serviceInfo != null ? serviceInfo.getServiceTitle(LocaleHelper.getLocale(BaseApplication.getInstance()).toString()) : title;

        handleJumpUrl(serviceInfo, defaultTitle, msg.getJumpUrl(), msg.getShareRange(), msg.getSummary(), msg.getImgurlS(), msg.getTitle(), event.isFromPush(), event.getContext());
    }

    /**
     * Parses the message extras as JSON and picks a schedule screen by calendarType. 0 opens the
     * schedule edit screen with userId and calendarId. 1 opens the meeting edit screen, with
     * calendarId passed as the meeting id. 2 opens the schedule list, with the user id under
     * "uid". Any other type returns without launching anything.
     */
    private void gotoNativeScheduleInfo(ServiceMessageInfo msg) {
        String simpleCalendarInfo = msg.getExtras();

        JsonObject jsonObject = new Gson().fromJson(simpleCalendarInfo, JsonObject.class);
        int calendarType = jsonObject.get("calendarType").getAsInt();
        String userId = jsonObject.get("userId").getAsString();

        Intent intent = new Intent();
        String className = null;
        if (calendarType == 0) {
            int calendarId = jsonObject.get("calendarId").getAsInt();
            intent.putExtra("userId", userId);
            intent.putExtra("calendarId", calendarId);

            className = "com.branoro.schedule.activity.ScheduleEditInfoActivity";
        } else if (calendarType == 1) {
            int meetingId = jsonObject.get("calendarId").getAsInt();
            intent.putExtra("userId", userId);
            intent.putExtra("calendarId", meetingId);
            className = "com.branoro.schedule.activity.MeetingEditInfoActivity";
        } else if (calendarType == 2) {
            intent.putExtra("uid", userId);
            className = "com.branoro.schedule.activity.ScheduleActivity";
        }
        if (TextUtils.isEmpty(className)) {
            return;
        }
        intent.setComponent(new ComponentName(BaseApplication.getInstance(), className));
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, because there is no
        // activity task to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    /**
     * Opens jumpUrl in the shared web screen with sharing turned on. An empty URL only shows a
     * toast. Before launching, the current user id is set as the username parameter.
     */
    public void handleJumpUrl(ServiceInfo info, String title, String jumpUrl, int shareRange, String summary, String imageUrl, String defTitle, boolean needCheckLock, Context context) {
        if (TextUtils.isEmpty(jumpUrl)) {
            SNToastBean.getInstance(BaseApplication.getInstance()).showToast(R.string.mc_url_cant_be_null);
            return;
        }

        try {
            URLParser parser = new URLParser(jumpUrl);
            parser.updateParams("username", SNSDK.getLastId());
            // URLs on this one host are rebuilt with encoding; all others are rebuilt without it.
            // If parsing fails, the original jumpUrl is used unchanged.
            if (parser.getHost().toLowerCase().equals("mp.weixin.qq.com")) {
                jumpUrl = parser.toString();
            } else {
                jumpUrl = parser.toStringWithOutEncode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("checkLock", needCheckLock);

        WebHelper.Builder builder = new WebHelper.Builder(context, intent)
                .url(jumpUrl)
                .shareFlag(true)
                .title(title)
                .from(From.WEB)
                .imageUrl(imageUrl)
                .content(summary)
                .defTitle(defTitle)
                .shareRange(shareRange)
                .userAgent(UserAgentType.ServiceNo);
        if (!jumpUrl.contains(widgetIdentifierPrefix) && info != null) {
            builder.sid(info.getSid());
        }

        builder.start();
    }

    /**
     * Same local lookup as fetchSubscribeLocal, but errors are printed rather than logged through
     * MLog.
     */
    public ServiceInfo getServiceNo(String sid) {
        ServiceInfo serviceInfo = null;
        try {
            serviceInfo = new ServiceDao(BaseApplication.getInstance()).queryForSid(sid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceInfo;
    }

    /**
     * Only the id column is selected, so the returned objects have just their id filled in.
     * Returns null if the query fails.
     */
    public List<ServiceInfo> getAllServiceNoIds() {
        try {
            return new ServiceDao(BaseApplication.getInstance()).getDao().queryBuilder().selectColumns("id").query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清空消息记录
     */
    public void clearData() {
        // Empties the message, push and menu tables but leaves the service table untouched, so
        // subscriptions remain. Errors are printed and otherwise ignored.
        try {
            SQLiteDatabase db = ServiceDatabaseHelper.getHelper(BaseApplication.getInstance()).getWritableDatabase();
            db.execSQL("DELETE FROM ServiceMessageTable;");
            db.execSQL("DELETE FROM ServicePushInfo;");
            db.execSQL("DELETE FROM ServiceMenuTable;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库获取服务号消息
     *
     * @param sid
     * @return
     */
    public ServicePushInfo queryLatestPushInfo(String sid) throws SQLException {
        return new ServicePushDao(BaseApplication.getInstance()).queryLatest(sid);
    }

    /**
     * Builds an unsaved, empty sent text push linked to the stored service; the link is null when
     * the sid is not stored locally.
     */
    public ServicePushInfo createEmptyPushInfo(String sid) throws SQLException {
        ServiceInfo subscribe = new ServiceDao(BaseApplication.getInstance()).queryForSid(sid);
        ServicePushInfo pushInfo = new ServicePushInfo();
        pushInfo.setSubscribe(subscribe);
        pushInfo.setContent("");
        pushInfo.setPushType("text");
        pushInfo.setSend(true);
        return pushInfo;
    }

    /**
     * Saves a text push only when the service exists locally, and returns it; otherwise, or on any
     * error, returns null.
     */
    public ServicePushInfo saveText(String sid, boolean isSend, String sample) {
        try {
            ServiceInfo subscribe = new ServiceDao(BaseApplication.getInstance()).queryForSid(sid);
            if (subscribe != null) {
                ServicePushInfo pushInfo = new ServicePushInfo();
                pushInfo.setSubscribe(subscribe);
                pushInfo.setContent(sample);
                pushInfo.setPushType("text");
                pushInfo.setSend(isSend);
                savePush(pushInfo, subscribe, isSend);
                return pushInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Updates isRead for the row matching the push's pid and returns the number of rows changed. A
     * null pid or a SQL error returns 0. The in-memory flag changes only after the database update
     * succeeds.
     */
    public static int updateReadState(ServicePushInfo pushInfo, boolean isRead) {
        int result = 0;
        if (pushInfo.getPid() != null) {
            try {
                UpdateBuilder<ServicePushInfo, Integer> builder = new ServicePushDao(BaseApplication.getInstance()).getDao().updateBuilder();
                builder.updateColumnValue("isRead", isRead);
                builder.where().eq("pid", pushInfo.getPid());
                result = builder.update();
                MLog.i("updatePushReadState result = " + result);
                pushInfo.setRead(isRead);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @SuppressWarnings("all")
    public static void classifyServiceMessageInfo(ServicePushInfo pushInfo) {
        Iterator<ServiceMessageInfo> iterator = new ArrayList<>(pushInfo.getMsgCollection()).iterator();
        while (iterator.hasNext()) {
            ServiceMessageInfo messageInfo = iterator.next();
            if (messageInfo.getLanguageType() == 1) {
                List<ServiceMessageInfo> list = pushInfo.getMsgList();
                if (list == null) {
                    list = new ArrayList<>();
                    pushInfo.setMsgList(list);
                }
                list.add(messageInfo);
                iterator.remove();
            } else if (messageInfo.getLanguageType() == 2) {
                List<ServiceMessageInfo> list = pushInfo.getEnMsgList();
                if (list == null) {
                    list = new ArrayList<>();
                    pushInfo.setEnMsgList(list);
                }
                list.add(messageInfo);
                iterator.remove();
            } else if (messageInfo.getLanguageType() == 3) {
                List<ServiceMessageInfo> list = pushInfo.getJpMsgList();
                if (list == null) {
                    list = new ArrayList<>();
                    pushInfo.setJpMsgList(list);
                }
                list.add(messageInfo);
                iterator.remove();
            }
        }
    }

    /**
     * Sets the detail button label from the message's openType: 1 shows the PC-only text, and
     * every other value shows the read-all text.
     */
    public static void setTodoDetailBtnText(ToDoViewHolder holder, ServiceMessageInfo msg, ServicePushInfo pushInfo) {
        TextView btnDetail = holder.itemView.findViewById(R.id.btn_detail);
        if (msg.getOpenType() == 1) {
            btnDetail.setText(R.string.sn_only_pc);
        } else {
            btnDetail.setText(R.string.service_read_all);
        }
    }

    /**
     * Result for fetchSubscribe. On failure info is null and the Result carries code -100 with the
     * error message.
     */
    public interface GetServiceInfoCallBack {
        void callBack(ServiceInfo info, Result responseThrowable);
    }

    /**
     * Simple message dialog used when unsubscribing fails. The text lives in the fragment
     * arguments, so it is still there when the system recreates the fragment.
     */
    public static class TipDialog extends McDialogFragment {
        private final static String EXTRA_MSG = "msg";

        public static TipDialog newInstance(String message) {
            TipDialog dialog = new TipDialog();
            Bundle args = new Bundle();
            args.putString(EXTRA_MSG, message);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // requireArguments and requireContext throw if the fragment has no arguments or is not
            // attached; newInstance always supplies the arguments.
            return build(requireContext(), requireArguments().getString(EXTRA_MSG));
        }

        /** The message dialog, also built on an activity that cannot hold the fragment. */
        static Dialog build(Context context, String message) {
            return new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.sn_i_known, null)
                    .create();
        }
    }
}
