/*
 * Wraps the IM REST API for the app. It builds ImRestClient instances over OkHttp through
 * HttpClientFactory, caches app access JSON in MMKV and exposes group, department, share-file and
 * group-type calls. Roaming chat history flows the same way each time: a query is built from the
 * session's original sid and roaming appkey, the page is fetched, sorted and handed to
 * insertRoamingMsg. insertRoamingMsg filters the page, normalises each message with
 * recoverMsgStatus and creates or partially updates rows keyed by mid. It throws
 * RemoteMsgSyncDoneException on an empty or short page. The paging Observables keep either a
 * mutable query object or a stored "roaming"+sid setting as their cursor and resubscribe until
 * that signal.
 */
package com.drarezo.im.rest;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImHttpException;
import com.drarezo.im.api.exception.RemoteMsgSyncDoneException;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.MmkvManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.GroupTypeDetail;
import com.drarezo.im.api.model.GroupTypeInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.api.model.ImBizMessage;
import com.drarezo.im.api.model.MessageBase;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.model.TeamShareFile;
import com.drarezo.im.api.model.UserCfgNetwork;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImReceiveMsg;
import com.drarezo.im.core.request.AddTeamShareFileReq;
import com.drarezo.im.core.request.RemoveTeamShareFileReq;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.filter.MsgFilter;
import com.drarezo.im.model.DepartmentGroup;
import com.drarezo.im.model.MonthMsgQuery;
import com.drarezo.im.model.MsgQuery;
import com.drarezo.im.utils.GsonHelper;
import com.j256.ormlite.dao.Dao;
import com.drarezo.util.LocaleHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lazy singleton. Runtime state is the instance and the cached client; anything that persists goes
 * through MMKV, the IUserHelper DAOs and SettingManager.
 */
public class ImRestHelper {

    private static ImRestHelper instance;
    /**
     * Set once by getRestClient; getImmReservedClient never stores its client here.
     */
    private ImRestClient client;
    /**
     * Cache lifetime in seconds: 24 * 60 * 60 = 86400. It is multiplied by 1000 before being
     * compared with a millisecond age.
     */
    private final static Long UA_EXPIRED_TIME = 24 * 60 * 60L;
    /**
     * MMKV keys read and written as a pair by getAppAccess: the first holds the last successful
     * access JSON as text, the second the wall-clock millis when it was saved.
     */
    private static final String PREF_UA = "user_app_access";
    private static final String PREF_UA_TIME = "user_app_access_cache_time";

    private static final int DEFAULT_RETRY_COUNT = 2;

    private ImRestHelper() {
    }

    /**
     * Created on the first call and reused afterwards; there is no locking around the null check.
     */
    public static ImRestHelper getInstance() {
        if (instance == null) {
            instance = new ImRestHelper();
        }
        return instance;
    }

    public ImRestClient getRestClient() {
        // Built once, so the immHost read from MIMClient's builder at that moment stays fixed for
        // this client's lifetime.
        if (client == null) {
            // Certificates and host names are checked; the 30 s timeouts stay as before.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            // Registered as a network interceptor, so in OkHttp ImInterceptor runs for each
            // request actually sent over the wire, redirects included, not once per call.
            clientBuilder.addNetworkInterceptor(new ImInterceptor());
            client = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(clientBuilder)
                    .url(MIMClient.getBuilder().immHost)
                    .build(ImRestClient.class);
        }
        return client;
    }

    /**
     * Unlike getRestClient, this builds a fresh client on every call, aimed at the reserved host;
     * in this class only getUserAppAccessByUid uses it.
     */
    public ImRestClient getImmReservedClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.addNetworkInterceptor(new ImInterceptor());

        return new HttpClientFactory.Builder()
                .okHttpClientBuilder(clientBuilder)
                .url(MIMClient.getBuilder().immReservedHost)
                .build(ImRestClient.class);
    }

    /**
     * Sends the file at path as multipart part "file", named by the file's name, together with the
     * group id as a second form part. Unlike the other Observables here, it subscribes on
     * AndroidManager's io scheduler itself.
     */
    public Observable<String> uploadGroupHead(String gid, String path) {
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody groupId =
                RequestBody.create(MediaType.parse("multipart/form-data"), gid);
        // result.getData() is JSON text here: it is parsed, and the "url" string inside the nested
        // "data" object is what gets emitted.
        return getRestClient().uploadGroupHead(groupId, body)
                .map(result -> GsonHelper.getString(new JsonParser().parse(result.getData()).getAsJsonObject().getAsJsonObject("data"), "url"))
                .subscribeOn(AndroidManager.get().io());
    }

    /**
     * Fetches access data with up to three attempts in total. A successful result is cached and
     * emitted. If every attempt errors, the fallback serves the cache while it is younger than 24
     * hours, else JsonNull. The fallback catches everything, so this stream does not end in error.
     */
    public Observable<JsonElement> getAppAccess() {
        return getRestClient()
                .getAppAccess()
                .retry(2) //2次重试
                .map(new Function<ImResult<JsonElement>, JsonElement>() {
                    @Override
                    public JsonElement apply(ImResult<JsonElement> r) throws Exception {
                        if (r.isSuccess()) {
                            //保存到本地
                            MmkvManager.get().myMmkv().putString(PREF_UA, r.getData().toString());
                            // Cache age is measured from this moment.
                            MmkvManager.get().myMmkv().putLong(PREF_UA_TIME, System.currentTimeMillis());
                            return r.getData();
                        }
                        // A non-success reply is neither cached nor answered from the cache; the
                        // fallback below runs only on errors.
                        return JsonNull.INSTANCE;
                    }
                })
                .onErrorResumeNext(Observable.fromCallable(new Callable<JsonElement>() {
                    @Override
                    public JsonElement call() throws Exception {
                        try {
                            // With no saved time, the default 0 makes delta the whole epoch age,
                            // far past the limit, so JsonNull is returned.
                            long savedTime = MmkvManager.get().myMmkv().getLong(PREF_UA_TIME, 0);
                            // Example: a delta of 3,600,000 ms is below 86,400,000 and the cache
                            // is used; a delta of 90,000,000 ms is not.
                            long delta = (System.currentTimeMillis() - savedTime);

                            //取本地缓存，24小时的缓存时间
                            if (delta < UA_EXPIRED_TIME * 1000) {
                                // When nothing was saved, the null string makes the parse throw,
                                // and the catch turns that into JsonNull.
                                String savedAccessList = MmkvManager.get().myMmkv().getString(PREF_UA, null);
                                return new JsonParser().parse(savedAccessList);
                            }
                        } catch (Throwable t) {
                            return JsonNull.INSTANCE;
                        }
                        //排除异常处理，其它返回空
                        return JsonNull.INSTANCE;

                    }
                }));
    }

    /**
     * Goes to the reserved host and maps straight to the data field, without the ImFunction step
     * the other calls apply.
     */
    public Observable<JsonElement> getUserAppAccessByUid(String uid, String uis) {
        return getImmReservedClient()
                .getUserAppAccessByUid(uid, uis)
                .map(ImResult::getData);
    }

    /**
     * The members array and groupType are passed through unchanged; the TeamInfo is unwrapped
     * after ImFunction.
     */
    public Observable<TeamInfo> createByDepart(String departId, String title, Integer groupType, String... members) {
        return getRestClient()
                .createByDepart(departId, members, title, groupType)
                .concatMap(new ImFunction<>())
                .map(ImResult::getData);
    }

    /**
     * Blocking network call, so it must run off the Android main thread. It returns up to max
     * plain chat messages from beginTs onward, oldest first, without the excluded subtypes.
     */
    public List<ImBizMessage> getRoamingMessage(String sessionId, long beginTs, int max, int... excludeSubTypes) throws Exception {
        return getRoamingMessage(sessionId, max, beginTs, null, "asc", MessageType.MESSAGE_CHAT.getTypeValue(), excludeSubTypes);
    }

    /**
     * Example: max 20 requests 21 messages and drops index 0, leaving at most 20.
     */
    public List<ImBizMessage> getRoamingMessageByBeginId(String sessionId, final String beginId, int max, int... excludeSubTypes) throws Exception {
        // 结果包含beginId对应的消息本身，多取一条后去掉
        List<ImBizMessage> data = getRoamingMessage(sessionId, max + 1, null, beginId, "asc", MessageType.MESSAGE_CHAT.getTypeValue(), excludeSubTypes);
        if (!data.isEmpty()) {
            return data.subList(1, data.size());
        }
        return data;
    }

    public List<ImBizMessage> getRoamingMessageByEndId(String sessionId, String endId, int max, int... excludeSubTypes) throws Exception {
        // MiXin sessions use the MiXin chat type for both the request and the subtype list; other
        // sessions use plain chat. order false makes the result newest first.
        if (MiXinManagerKt.isMiXinWithSid(SidManager.get().getOriginalSid(sessionId))) {
            return callQueryRoamingMessage(getRestClient().getRoamingChatMessagesByEndId(SidManager.get().getOriginalSid(sessionId), MessageType.MESSAGE_MIXIN_CHAT.getTypeValue(), endId, max, getRequestSubType(MessageType.MESSAGE_MIXIN_CHAT.getTypeValue(), excludeSubTypes), SidManager.get().getRoamSessionAppkey(sessionId)), false);
        } else {
            return callQueryRoamingMessage(getRestClient().getRoamingChatMessagesByEndId(SidManager.get().getOriginalSid(sessionId), MessageType.MESSAGE_CHAT.getTypeValue(), endId, max, getRequestSubType(MessageType.MESSAGE_CHAT.getTypeValue(), excludeSubTypes), SidManager.get().getRoamSessionAppkey(sessionId)), false);
        }
    }

    /**
     * Shared by both forward lookups. It maps the local session id back to its original sid and
     * roaming appkey, and the result is always sorted ascending.
     */
    private List<ImBizMessage> getRoamingMessage(String sessionId, int max, Long beginTs, String beginId, String order, int type, int... excludeSubTypes) throws Exception {
        MsgQuery msgQuery = new MsgQuery(SidManager.get().getOriginalSid(sessionId), beginId, null, beginTs, null, type, order, getRequestSubType(type, excludeSubTypes), max, SidManager.get().getRoamSessionAppkey(sessionId));
        return callQueryRoamingMessage(getRestClient().callQueryRoamingChatMessages(msgQuery), true);
    }

    /**
     * Blocking. An HTTP failure or a missing body throws HttpException; a body reporting failure
     * throws ImHttpException with the server's code and message. recoverMsgStatus runs before
     * sorting, so the sort compares millisecond timestamps, with timestamp_u breaking ties. A null
     * data list is returned as null.
     */
    private List<ImBizMessage> callQueryRoamingMessage(Call<ImResult<List<ImBizMessage>>> call, final boolean order) throws Exception {
        Response<ImResult<List<ImBizMessage>>> response = call.execute();

        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }

        if (!response.body().isSuccess()) {
            throw new ImHttpException(response.body().getCode(), response.body().getMsg());
        }

        if (response.body().getData() != null) {

            for (ImBizMessage message : response.body().getData()) {
                recoverMsgStatus(message);
            }

            // Despite the swapped parameter names, b is the first argument, so a factor of 1 sorts
            // ascending and -1 sorts descending.
            Collections.sort(response.body().getData(), (b, a) -> {
                if (b.getTimestamp() == a.getTimestamp()) {
                    return Long.compare(b.getTimestamp_u(), a.getTimestamp_u()) * (order ? 1 : -1);
                }
                return Long.compare(b.getTimestamp(), a.getTimestamp()) * (order ? 1 : -1);
            });
        }

        return response.body().getData();
    }

    private void recoverMsgStatus(ImBizMessage message) {
        // Replaces the server sid with the local unique sid built from it, fApp and the app key.
        message.setSId(SidManager.get().createUniqueSid(message.getSId(), message.getfApp(), message.getApp_key()));
        if (message.getEmotionReply()) {
            message.addFlags(MessageBase.FLAG_REPLY_STICKER | MessageBase.FLAG_PULL_REPLY_STICKER);
        }

        // @了自己且自己尚未读过的消息标记为@我
        if (message.getAtIds() != null && message.getAtIds().contains("\"" + MIMClient.getUsername() + "\"")) {
            // atIds is matched as text against the username wrapped in quotes. If either read list
            // is missing, the mention counts as unread. Otherwise it counts only when readIds
            // lacks the username and readAppkeys lacks the app key.
            if (message.getReadIds() == null || message.getReadAppkeys() == null) {
                message.setIsAtMe(1);
            } else if (!message.getReadIds().contains(MIMClient.getUsername()) && !message.getReadAppkeys().contains(MIMClient.getAppKey())) {
                message.setIsAtMe(1);
            }
        }
        // A recalled message gets the recall delivery state and a row in the recall table. A
        // failed insert is only logged, so the rest of the normalisation still runs.
        if (message.isCancel()) {
            message.setMsgDeliveryState(IMMessage.DeliveryState.MSG_RECALL.getState());
            try {
                IUserHelper.get().getRecallMsgDao().insertRecallMsg(message.getMid(), message.getMillisTimestamp());
            } catch (Throwable e) {
                LogManager.get().e(e);
            }
        }

        // From here on, timestamp holds milliseconds. Every roamed message is marked read locally
        // and remotely with msgState "3".
        message.setTimestamp(message.getMillisTimestamp());
        message.setIsLocalRead(1);
        message.setMsgIsRemoteRead(1);
        message.setMsgState("3");
    }

    /**
     * Builds a comma-separated list of the type's subtype values that are not excluded. Example:
     * if the subtypes are 1, 2 and 3 and 2 is excluded, the result is "1,3".
     */
    private String getRequestSubType(int type, int... excludeSubTypes) {
        StringBuilder subTypeString = new StringBuilder();
        for (MessageType.SubType subType : MessageType.SubType.getSubType(type)) {
            if (!ArraysKt.contains(excludeSubTypes, subType.getValue())) {
                if (subTypeString.length() > 0) {
                    subTypeString.append(",");
                }
                subTypeString.append(subType.getValue());
            }
        }
        return subTypeString.toString();
    }

    /**
     * Removes matches from data in place, so the caller's list shrinks and the same instance is
     * returned. A null or empty filter leaves it untouched.
     */
    private <T extends IMMessage> List<T> filterSubType(List<T> data, int... filterSubType) {
        if (filterSubType != null && filterSubType.length > 0) {
            Iterator<T> iterator = data.iterator();
            while (iterator.hasNext()) {
                IMMessage message = iterator.next();
                for (int subType : filterSubType) {
                    if (subType == message.getSubType()) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Fetches one blocking page ending at endId and persists it. insertRoamingMsg throws
     * RemoteMsgSyncDoneException on an empty page or one under 100 items, even after saving it.
     * Subscribers receive that as an error and have to read it as completion.
     */
    public Observable<List<ImBizMessage>> syncRoamingMessage(final String sId, final String endId, final int max, final int... excludeSubTypes) {
        return Observable.fromCallable(() -> getRoamingMessageByEndId(sId, endId, max, excludeSubTypes))
                .doOnNext(iMMessages -> {
                    insertRoamingMsg(iMMessages, excludeSubTypes);
                });
    }

    /**
     * Pages forward with one mutable MsgQuery as the cursor. Without endId, the start is midnight
     * offsetDay days back, sent in seconds. With endId, it fills the slot the other builder uses
     * for beginId and no timestamp is sent. repeatUntil resubscribes with the same query object
     * after each page until max is set to -1.
     */
    public Observable<ImResult<List<ImBizMessage>>> syncRoamingMessage(int offsetDay, String endId, final String sId, int... filterSubType) {
        //默认1970年一月一日
        long roamTimeBegin = 0;
        if (endId == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -offsetDay);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Example: offsetDay 7 zeroes the hour, minute and second of the day seven days back.
            // The milliseconds field is left as it is and disappears in the division by 1000
            // below.
            roamTimeBegin = calendar.getTimeInMillis();
        }
        MsgQuery msgQuery = new MsgQuery(SidManager.get().getOriginalSid(sId), endId, null, endId == null ? roamTimeBegin / 1000 : null, null, MessageType.MESSAGE_CHAT.getTypeValue(), "asc", getRequestSubType(MessageType.MESSAGE_CHAT.getTypeValue(), filterSubType), 100, SidManager.get().getRoamSessionAppkey(sId));
        return getRestClient().queryRoamingChatMessages(msgQuery)
                .concatMap(new ImFunction<>())
                .doOnNext(result -> {
                    // A missing data list stops paging without persisting anything.
                    if (result.getData() == null) {
                        msgQuery.setMax(-1);
                        return;
                    }
                    Collections.sort(result.getData(), (a, b) -> {
                        if (a.getTimestamp() == b.getTimestamp()) {
                            //按升序排列
                            return Long.compare(a.getTimestamp_u(), b.getTimestamp_u());
                        }
                        return Long.compare(a.getTimestamp(), b.getTimestamp());
                    });
                    // Read before insertRoamingMsg, which filters the same list in place and could
                    // otherwise drop this element.
                    final IMMessage lastOne = CollectionsKt.lastOrNull(result.getData());
                    //no more roaming msg
                    try {
                        insertRoamingMsg(result.getData());
                    } catch (RemoteMsgSyncDoneException e) {
                        // The done signal stops the repeat after this page, but the cursor below
                        // is still moved. Any other exception propagates and ends the stream with
                        // an error.
                        msgQuery.setMax(-1);
                    }
                    if (lastOne != null) {
                        msgQuery.setBeginId(lastOne.getMid());
                        msgQuery.setBeginTimestamp(null);
                    }
                }).repeatUntil(() -> {
                    // Evaluated after each page completes; a null max also counts as stop.
                    if (msgQuery.getMax() == null || msgQuery.getMax() < 0) {
                        return true;
                    }
                    return false;
                });
    }

    /**
     * Pages a session from a cursor kept in the local setting "roaming"+sid: value is a
     * millisecond time and extra the last mid. The floor is midnight 30 days back, and a missing
     * cursor starts there. repeatWhen resubscribes from just(sid), so map rereads the setting that
     * insertRoamingMsg saved and each request continues from it. The stream ends only with an
     * error, normally RemoteMsgSyncDoneException.
     */
    public Observable<ImResult<List<IMMessage>>> syncRoamingMessage(final String sid, int... filterSubType) {
        return Observable.just(sid).
                map(s -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, -30);//默认一月
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    long roamTimeBegin = calendar.getTimeInMillis();
                    IMSetting setting = SettingManager.get().getLocalSetting("roaming" + s);
                    if (setting == null) {
                        setting = new IMSetting();
                        setting.setKey("roaming" + s);
                        setting.setValue(String.valueOf(roamTimeBegin));
                    } else {
                        long oldValue = Long.valueOf(setting.getValue());
                        // A cursor older than the floor is moved up to it and its mid cleared, so
                        // the next request is timestamp-based.
                        if (oldValue < roamTimeBegin) {
                            setting.setValue(String.valueOf(roamTimeBegin));
                            setting.setExtra(null);
                        }
                    }
                    return setting;
                })
                .concatMap(setting -> {
                    // substring(7) strips the seven-character "roaming" prefix to recover the sid.
                    // With no stored mid, the value is sent in seconds; otherwise the mid is sent
                    // in its place.
                    if (ImTextUtils.isEmpty(setting.getExtra())) {
                        return getRestClient().queryRoamingChatMessages(setting.getKey().substring(7), Long.valueOf(setting.getValue()) / 1000, 100, null);
                    } else {
                        return getRestClient().queryRoamingChatMessages(setting.getKey().substring(7), setting.getExtra(), 100, null);
                    }
                }).doOnNext(new Consumer<ImResult<List<IMMessage>>>() {
                    @Override
                    public void accept(ImResult<List<IMMessage>> result) throws Exception {
                        insertRoamingMsg(sid, result, filterSubType);
                    }
                })
                .repeatWhen(objectObservable -> objectObservable);
    }

    /**
     * 查询漫游消息的另外一种方式，用时间戳查询，需要排除已经存在的消息，只保存补充部分
     *
     * @param timeStamp 按时间戳查询，只需获取后面的消息
     */
    public Observable<ImResult<List<ImBizMessage>>> syncRoamingMessage(int year, int month, Long timeStamp, String sid, int... filterSubType) {
        // The month key is the year followed by a two-digit month, so month 3 is formatted as
        // "03". Each page is sorted newest first and persisted. Its oldest mid then becomes endId
        // and the end timestamp is cleared, so paging walks backward until max is -1.
        MonthMsgQuery msgQuery = new MonthMsgQuery(sid, String.format("%d%02d", year, month), 100, SidManager.get().getRoamSessionAppkey(sid), getRequestSubType(MessageType.MESSAGE_CHAT.getTypeValue(), filterSubType), null, timeStamp);
        return getRestClient().queryRoamingChatMessages(msgQuery)
                .concatMap(new ImFunction<>())
                .doOnNext(result -> {
                    if (result.getData() == null) {
                        msgQuery.setMax(-1);
                        return;
                    }
                    Collections.sort(result.getData(), (a, b) -> {
                        if (a.getTimestamp() == b.getTimestamp()) {
                            //按降序排列
                            return Long.compare(b.getTimestamp_u(), a.getTimestamp_u());
                        }
                        return Long.compare(b.getTimestamp(), a.getTimestamp());
                    });
                    // After the descending sort, the last element is the oldest message of the
                    // page.
                    final IMMessage lastOne = CollectionsKt.lastOrNull(result.getData());
                    //no more roaming msg
                    try {
                        insertRoamingMsg(result.getData());
                    } catch (RemoteMsgSyncDoneException e) {
                        msgQuery.setMax(-1);
                    }
                    if (lastOne != null) {
                        msgQuery.setEndId(lastOne.getMid());
                        msgQuery.setEndTimestamp(null);
                    }
                }).repeatUntil(() -> {
                    if (msgQuery.getMax() == null || msgQuery.getMax() < 0) {
                        return true;
                    }
                    return false;
                });
    }

    /**
     * Persists one page into the message table. limit is the page size captured before the
     * in-place subtype filter shrinks the list. A page under 100 items, the size the paging
     * callers request, is saved first and then reported as the last page.
     */
    private void insertRoamingMsg(List<ImBizMessage> data, int... filterSubType) throws Exception {
        if (data == null || data.isEmpty()) {
            throw new RemoteMsgSyncDoneException("No more roaming msg");
        }
        final int limit = data.size();
        List<ImBizMessage> persist = filterSubType(data, filterSubType);
        Dao<IMMessage, Integer> userMessageDao = IUserHelper.get().getMessageDao();
        final int size = persist.size();
        for (int i = 0; i < size; i++) {
            ImBizMessage msg = persist.get(i);
            // Only disposable subtypes are stored, and any registered MsgFilter that returns true
            // skips the message.
            if (msg.getMessageSubType().isDisposable()) {
                boolean filterMsg = false;
                for (MsgFilter filter : ImReceiveMsg.getInstance().getMsgFilters()) {
                    if (filter.filter(msg)) {
                        filterMsg = true;
                        break;
                    }
                }
                if (!filterMsg) {
                    recoverMsgStatus(msg);
                    // mid identifies an already stored message. New messages are created whole;
                    // existing ones get a column-wise update of only the fields chosen below.
                    IMMessage oldMsg = userMessageDao.queryBuilder().where().eq("mid", msg.getMid()).queryForFirst();
                    if (oldMsg == null) {
                        userMessageDao.create(msg);
                    } else {
                        // keys and values are parallel lists: the nth key names the column for the
                        // nth value, so every add must stay paired.
                        ArrayList<String> keys = new ArrayList<>();
                        ArrayList values = new ArrayList();
                        //隐藏消息与本地消息做比对，展示消息直接存储
                        if ((oldMsg.getFlags() & 0x10) == 0x10 && oldMsg.getVisible() == 0) {
                            msg.setVisible(1);
                            keys.add("visible");
                            values.add(msg.getVisible());
                        }

                        // Read-tracked or recalled messages copy the read lists and the state set
                        // by recoverMsgStatus onto the stored row.
                        if (!ImTextUtils.isEmpty(msg.getReadIds()) || msg.isCancel()) {
                            //根据拉取的消息，更新本地已读，未读，阅读状态和状态栏消息信息等
                            keys.add("readIds");
                            keys.add("readAppkeys");
                            keys.add("isLocalRead");
                            keys.add("msgIsRemoteRead");
                            keys.add("msgState");
                            keys.add("msgDeliveryState");
                            values.add(msg.getReadIds());
                            values.add(msg.getReadAppkeys());
                            values.add(msg.getIsLocalRead());
                            values.add(msg.getMsgIsRemoteRead());
                            values.add(msg.getMsgState());
                            values.add(msg.getMsgDeliveryState());
                        }
                        if (msg.getEmotionReply()) {
                            // The sticker-reply flags are ORed with the stored flags, so bits
                            // already set locally are kept.
                            int oldFlags = msg.getFlags();
                            msg.setFlags(oldFlags | oldMsg.getFlags());
                            keys.add("flags");
                            values.add(msg.getFlags());
                        }
                        // Nothing is written when no condition matched.
                        if (!keys.isEmpty()) {
                            MessageManager.get().updateMessage(msg.getMid(), keys.toArray(new String[]{}), values.toArray());
                        }
                    }
                }
            }
        }
        // Example: a page of 100 returns normally and the caller asks for more; a page of 37 is
        // saved and then ends the sync.
        if (limit < 100) {
            //数据不足100条，则判定为最后一次拉取到远程消息，直接结束本次同步
            throw new RemoteMsgSyncDoneException("No more roaming msg");
        }

    }

    /**
     * Variant used by the setting-cursor sync. It persists the page and saves the last item's
     * millisecond time and mid under "roaming"+sId, which the next repeat reads back as its
     * cursor.
     */
    private void insertRoamingMsg(String sId, ImResult<List<IMMessage>> result, int... filterSubType) throws Exception {
        if (result.getData() == null || result.getData().size() <= 0) {
            throw new RemoteMsgSyncDoneException("No more roaming msg");
        }
        final int limit = result.getData().size();
        List<IMMessage> persist = filterSubType(result.getData(), filterSubType);
        Dao<IMMessage, Integer> userMessageDao = IUserHelper.get().getMessageDao();

        try {
            int size = persist.size();
            for (int i = 0; i < size; i++) {
                IMMessage msg = persist.get(i);
                boolean filterMsg = false;
                for (MsgFilter filter : ImReceiveMsg.getInstance().getMsgFilters()) {
                    if (filter.filter(msg)) {
                        filterMsg = true;
                        break;
                    }
                }
                if (!filterMsg) {
                    // A stored sid that is contained in the requested sId is replaced by sId, so
                    // the message lands under the session that was asked for.
                    if (!TextUtils.isEmpty(sId) && !TextUtils.isEmpty(msg.getSId()) && !TextUtils.equals(sId, msg.getSId())) {
                        //相互包含，是临时sessionId
                        if (sId.contains(msg.getSId())) {
                            msg.setSId(sId);
                        }
                    }
                    // Example: timestamp 12 seconds with timestamp_u 345 gives 12 * 1000 + 345 =
                    // 12345 ms; only the last three digits of timestamp_u are used.
                    msg.setTimestamp(msg.getTimestamp() * 1000 + msg.getTimestamp_u() % 1000);
                    IMMessage oldMsg = userMessageDao.queryBuilder().where().eq("mid", msg.getMid()).queryForFirst();
                    if (oldMsg == null) {
                        msg.setIsLocalRead(1);
                        msg.setMsgIsRemoteRead(1);
                        msg.setMsgState("3");
                        userMessageDao.create(msg);
                    } else {
                        //已存在且本地为隐藏的消息，更新为可见
                        if ("3".equals(oldMsg.getMsgState()) && oldMsg.getVisible() == 0) {
                            msg.setVisible(1);
                            // Unlike the list variant, this writes the whole message back rather
                            // than selected columns.
                            userMessageDao.update(msg);
                        }
                    }
                }
                // Runs for the last element of the filtered list even if a MsgFilter skipped it. A
                // skipped message never had its timestamp converted, so the conversion is repeated
                // here.
                if (i == size - 1) {
                    //取最后一条消息的时间为本地同步的时间
                    long syncTime = filterMsg ? msg.getTimestamp() * 1000 + msg.getTimestamp_u() % 1000 : msg.getTimestamp();
                    SettingManager.get().saveLocal("roaming" + sId, String.valueOf(syncTime), msg.getMid());
                }
            }
        } catch (Exception e) {
            throw e;
        }
        if (limit < 100) {
            //数据不足100条，则判定为最后一次拉取到远程消息，直接结束本次同步
            throw new RemoteMsgSyncDoneException("No more roaming msg");
        }
    }

    /**
     * Returns the raw ImResult, without the ImFunction step or unwrapping.
     */
    public Observable<ImResult<UserCfgNetwork>> getCfgNetwork() {
        return getRestClient().checkCfgNetwork();
    }

    public Observable<List<DepartmentGroup>> getDeptGroupList() {
        return getRestClient().getDeptGroupList()
                .concatMap(new ImFunction<>())
                .map(ImResult::getData);
    }

    public Observable<TeamInfo> createDeptGroup(String departId) {
        return getRestClient().createDeptGroup(departId)
                .concatMap(new ImFunction<>())
                .map(ImResult::getData);
    }

    /**
     * Blocking, with the same HTTP and server-error checks as callQueryRoamingMessage. The
     * "sharefilelist" field of the data object is read as text and parsed by Gson into an array;
     * Gson returns null for null text.
     */
    public TeamShareFile[] getGroupShareFile(String sessionId, String parentId, int skip, int top) throws Exception {
        Response<ImResult<JsonObject>> response = getRestClient().getGroupShareFile(sessionId, parentId, skip, top).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }

        if (!response.body().isSuccess()) {
            throw new ImHttpException(response.body().getCode(), response.body().getMsg());
        }

        return new Gson().fromJson(GsonHelper.getString(response.body().getData(), "sharefilelist"), new TypeToken<TeamShareFile[]>() {
        }.getType());
    }

    public TeamShareFile saveGroupShareFile(AddTeamShareFileReq message) throws Exception {
        Response<ImResult<TeamShareFile>> response = getRestClient().saveGroupShareFile(message).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }

        if (!response.body().isSuccess()) {
            throw new ImHttpException(response.body().getCode(), response.body().getMsg());
        }

        return response.body().getData();
    }

    /**
     * Only transport failures throw; a server-side failure comes back as false instead of
     * ImHttpException.
     */
    public boolean deleteGroupShareFile(RemoveTeamShareFileReq message) throws Exception {
        Response<ImResult> response = getRestClient().deleteGroupShareFile(message).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }

        return response.body().isSuccess();
    }

    /**
     * Sends a single request entity for typeId and version, with the language that LocaleHelper
     * reports for the context.
     */
    public Observable<List<GroupTypeDetail>> groupTypeDetails(Context context, int typeId, String version) {
        List<GroupTypeDetail.RequestEntity> requestEntities = new ArrayList<>(1);
        requestEntities.add(new GroupTypeDetail.RequestEntity(typeId, version));
        GroupTypeDetail.Request request = new GroupTypeDetail.Request(requestEntities);
        return getRestClient().getTypeInfoForApp(LocaleHelper.getLanguage(context), request).concatMap(new ImFunction<>())
                .map(ImResult::getData);
    }

    public Observable<List<GroupTypeInfo>> groupTypeInfos(Context context) {
        return getRestClient().getTypeInfo(true, LocaleHelper.getLanguage(context)).concatMap(new ImFunction<>()).map(ImResult::getData);
    }

    /**
     * typeInfos is passed through unchanged, and the emitted Boolean is the unwrapped data.
     */
    public Observable<Boolean> groupTypeExist(String typeInfos) {
        return getRestClient()
                .groupTypeExist(typeInfos)
                .concatMap(new ImFunction<>())
                .map(ImResult::getData);
    }
}
