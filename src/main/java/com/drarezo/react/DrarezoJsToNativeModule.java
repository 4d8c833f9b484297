/*
 * Exposes native actions to JavaScript as a React Native module. Each @ReactMethod does one of
 * three things: opens a native screen from the current activity, posts an EventBus event for other
 * subscribers, or runs IM, settings and cache work on RxJava background threads and returns to the
 * main thread for UI effects. Results go back through React Native callbacks passed in by
 * JavaScript. For user selection, the result goes through a callback parked in
 * DrarezoNativeToJsModule. The static hasInit and cacheMessage fields are process-wide state that
 * getCacheMessage reads and clears. Most methods do nothing when no activity is in the foreground.
 */
package com.drarezo.react;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.drarezo.base.AppManager;
import com.drarezo.base.DarkModeHelper;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.hybird.CookieExtBean;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.me.activity.FeedbackActivity;
import com.drarezo.me.activity.SettingMessageActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.core.MucStore;
import com.drarezo.scan.MideaScanCallback;
import com.drarezo.sdk.MxApplication;
import com.drarezo.sdk.MxManager;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.activity.DepartGroupActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.sinoocean.event.SessionFilterEvent;
import com.drarezo.sinoocean.event.SessionPaddingEvent;
import com.drarezo.sinoocean.event.SessionTopDataChangeEvent;
import com.drarezo.sinoocean.newchoose.ChooseActivityNew;
import com.drarezo.sinoocean.test.TestLoginActivity;
import com.drarezo.sinoocean.test.TestMainActivity;
import com.drarezo.util.FileUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.commonui.CommonApplication;
import com.branoro.core.impl.Organization;
import com.branoro.glide.GlideApp;
import com.branoro.model.OrganizationUser;
import com.branoro.model.ShareInfo;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.event.ServiceNoToRnEvent;
import com.branoro.transfer.Transfer;
import com.branoro.utils.AppUtil;
import com.milelix.MainApplication;
import com.milelix.R;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DrarezoJsToNativeModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {

    private ReactApplicationContext reactContext;
    /**
     * Static, so the flag is shared by every module instance; here it is only ever set to true, by
     * getCacheMessage.
     */
    public static boolean hasInit = false;
    /**
     * Pending payload for getCacheMessage; a non-empty value is posted once as a sticky
     * ServiceNoToRnEvent and then reset to the empty string.
     */
    public static String cacheMessage = "";

    public DrarezoJsToNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registers for host lifecycle and activity-result callbacks; the handlers in this class
        // only log or do nothing.
        reactContext.addLifecycleEventListener(this);//监听生命周期
        this.reactContext.addActivityEventListener(this);// 添加 ActivityResult 监听器
    }

    //-------------------------------- ReactMethod 开始 -----------------------------------

    @ReactMethod
    public void openSessionList() {
        // Launches TestLoginActivity; the null check makes the call a no-op when no activity is in
        // the foreground.
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), TestLoginActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void startTestMain() {
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), TestMainActivity.class);
            getCurrentActivity().startActivity(intent);
        }

    }

    //打开或关闭深色模式
    @ReactMethod
    public void nightMode(boolean isOn) {
        MLog.d("nightMode:" + isOn);

        // Following the system theme is switched off first so the explicit isOn choice becomes the
        // stored setting; both calls run the same way whether isOn is true or false.
        DarkModeHelper.setDarkModeIsFollowSystem(false);
        DarkModeHelper.setDarkModeIsSelected(isOn);
    }

    @ReactMethod
    public void setQuickEntryData(ReadableArray sessionTopDataList) {
        // A null array is ignored; otherwise its string form is kept on the application object and
        // a sticky event is posted, so subscribers that register later still receive the change
        // notice.
        if (sessionTopDataList != null) {
            MxApplication.getInstance().sessionTopDataJson = sessionTopDataList.toString();
            EventBus.getDefault().postSticky(new SessionTopDataChangeEvent());
        }
    }

    // 创建群聊
    @ReactMethod
    public void createGroupChat() {
        // Needs a logged-in user as well as a foreground activity; the chooser is set to forced
        // multi-select with at least two people, and the action type and group extras are passed
        // as given.
        if (getCurrentActivity() != null && MucSdk.curUserInfo() != null) {
            Intent intent = ChooseActivity.intent(getCurrentActivity())
                    .actionType(SelectActionType.CREATE_GROUP)
                    .supportCustomerTitle(true)
                    .minSelectedCount(2)
                    .forceMulti(true)
                    .get();

            intent.putExtra("group_business_type", 0);
            intent.putExtra("group_type_id", "1");
            getCurrentActivity().startActivity(intent);
        }
    }

    // 文件传输助手
    @ReactMethod
    public void fileAssistant() {
        if (getCurrentActivity() != null) {
            String currentUserId = MxApplication.getInstance().getLastUid();
            String userId = currentUserId; // 文件传输助手的话，id 为当前登陆用户
            // The chat sid pairs the current user with themselves, e.g. uid "u1" gives "u1|u1",
            // and the uid passed to the chat is also the current user.
            String chatSid = currentUserId + "|" + currentUserId;
            V5ChatActivity.intent(getCurrentActivity())
                    .sid(chatSid)
                    .name(getCurrentActivity().getString(R.string.p_contacts_file_transfer))
                    .uid(userId)
                    .start();
        }
    }

    @ReactMethod
    public void createDepartGroupChat() {
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), DepartGroupActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void sessionFilter(Integer i) {
        // Posted non-sticky, so only subscribers registered at that moment receive the filter
        // value; a null Integer is passed through as is.
        EventBus.getDefault().post(new SessionFilterEvent(i));
    }


    //选择用户
    @ReactMethod
    public void selectUsers(ReadableMap extraParams, Callback callback) {
        // The callback is stored before the activity check, and DrarezoNativeToJsModule invokes
        // it when a SelectUsersReturnEvent arrives with the chosen users; extraParams must not be
        // null because its string form is put in the intent.
        DrarezoNativeToJsModule.selectUsersCallback = callback;
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), ChooseActivityNew.class);
            intent.putExtra("extraParams", extraParams.toString());
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void shareToDrarezo(String title, String content, String iconPath, String path) {
        if (getCurrentActivity() != null) {
            // The ShareInfo values are positional; besides title and content, only the icon path
            // and path come from the caller, next to the fixed "openUrl" action.
            ShareInfo shareInfo = new ShareInfo(title, content, "openUrl", null, null, iconPath, path, 1, "", 2, null);
            // Started for a result with request code 0, while this module's onActivityResult does
            // nothing with results.
            getCurrentActivity().startActivityForResult(ChooseActivity.intent(getCurrentActivity()).share(shareInfo).actionType(SelectActionType.SHARE).get(), 0);
        }
    }

    @ReactMethod
    public void openFeedback() {
        if (getCurrentActivity() == null) return;
        Intent intent = new Intent(getCurrentActivity(), FeedbackActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openMessageSetting() {
        if (getCurrentActivity() == null) {
            return;
        }
        Intent intent = new Intent(getCurrentActivity(), SettingMessageActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void searchRemoteGroup() {
        if (getCurrentActivity() == null) return;
        V5SearchActivity.searchRemoteGroup(getCurrentActivity());
    }

    @ReactMethod
    public void clearCache() {
        if (getCurrentActivity() == null) {
            return;
        }
        // File deletion runs on the IO scheduler because it includes Glide's disk cache, which
        // Glide requires off the main thread; the memory cache is cleared afterwards on the main
        // thread, where Glide requires it.
        Observable.fromCallable(() -> {
            clearFileCache();
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    GlideApp.get(getCurrentActivity()).clearMemory();
                }, throwable -> {
                    // Failures are only logged; JavaScript receives no result either way.
                    MLog.e(throwable);
                });

    }

    @ReactMethod
    public void clearMessageCache() {
        // Clears MIMClient and ServiceBean data off the main thread, then on success refreshes
        // sessions and shows a toast on the main thread; errors are only logged.
        Observable.fromCallable(() -> {
            MIMClient.clearData();
            ServiceBean.getInstance().clearData();
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    SessionManager.get().notifyChanged();
                    ToastUtils.showShort(getCurrentActivity(), R.string.success_setting_clear);
                }, throwable -> {
                    MLog.e(throwable);
                });
    }

    // 打开单人会话
    @ReactMethod
    public void openP2PChat(String uid) {
        // Fetches the user's organisation profile on the app pool and opens the P2P chat on the
        // main thread; a user with neither getCn nor getEn set opens nothing, and onFailed ignores
        // lookup errors.
        if (getCurrentActivity() == null) return;
        String appKey = CommonApplication.getApp().getBaseAppKey();
        Organization organization = Organization.getInstance(getCurrentActivity().getApplicationContext());
        OrgRequestHeaderBuilder orgRequestHeaderBuilder = OrgRequestHeaderBuilder.min();

        organization.getUser(orgRequestHeaderBuilder, uid, appKey).subscribeOn(AppUtil.appPool()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrgObserver<OrganizationUser>(getCurrentActivity().getApplicationContext()) {
            @Override
            public void onSuccess(OrganizationUser organizationUser) throws Exception {
                if (organizationUser != null && (organizationUser.getCn() != null || organizationUser.getEn() != null)) {
                    // The sid comes from the target and current uids and is then made unique with
                    // the base app key supplied for both key arguments.
                    String sid = SidManager.get().getChatSid(organizationUser.getUid(), CommonApplication.getApp().getLastUid());
                    sid = SidManager.get().createUniqueSid(sid, appKey, appKey);
                    Intent intent = new Intent(getCurrentActivity(), V5ChatActivity.class);
                    intent.putExtra("sid", sid);
                    intent.putExtra("uid", organizationUser.getUid());
                    intent.putExtra("rollback", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getCurrentActivity().startActivity(intent);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }


    //打开群聊
    @ReactMethod
    public void openGroupChat(String teamId) {

        // The team is fetched with LOCAL_REMOTE on the app pool rather than the caller's thread,
        // and the chat opens on the main thread with the team id used as both sid and uid. The
        // doOnError is empty and the subscribe error handler logs errors.
        Observable.just(teamId)
                .subscribeOn(AppUtil.appPool())
                .map(s -> GroupManager.get().getTeam(s, DataFetchType.LOCAL_REMOTE))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {

                })
                .subscribe(teamInfo -> {
                    if (teamInfo != null) {
                        Intent intent = new Intent(getCurrentActivity(), V5ChatActivity.class);
                        intent.putExtra("sid", teamInfo.getTeam_id());
                        intent.putExtra("uid", teamInfo.getTeam_id());
                        intent.putExtra("rollback", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getCurrentActivity().startActivity(intent);
                    }
                }, throwable -> {
                    MLog.e(throwable);
                });
    }

    @ReactMethod
    public void parseQRCodeText(String codeText) {

        if (getCurrentActivity() != null) {
            // Wraps the text as a QR_CODE ZXing result with no raw bytes or result points and
            // hands it to the scan callback as a successful analysis, so text from JavaScript is
            // handled like a scanned code.
            Result result = new Result(codeText, null, null, BarcodeFormat.QR_CODE);
            new MideaScanCallback(getCurrentActivity()).onAnalyzeSuccess(null, result);
        }
    }

    @ReactMethod
    public void imLogin(String uid, String token, Callback success, Callback error) {
        MLog.d("imLogin");
        // The crash reporter's device id is set to the uid before login, so it is tagged even if
        // login fails; the listener calls success with no arguments or error with the code and
        // message.
        CrashReport.setDeviceId(reactContext, uid);
        MxManager.login(uid, token, new MxManager.LoginListener() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                success.invoke();
            }

            @Override
            public void onFailed(int code, String message) {
                error.invoke(code, message);
            }
        });
    }

    @ReactMethod
    public void imLogout() {
        // With no stored login info there is no session to end, so the password is cleared at
        // once; otherwise it is cleared only when the logout listener reports a result.
        if (MucStore.lastLoginInfo() == null) {
            MucStore.clearPW();
        } else {
            MxManager.logout(new MxManager.LogoutListener() {
                @Override
                public void onResult() {
                    MucStore.clearPW();
                }
            });
        }
    }

    @ReactMethod
    public void reactNativeBack() {
        MLog.d("reactNativeBack");
        // Moves the task to the background only when AppManager's stack holds more than one
        // activity; with one or none the call does nothing.
        if (AppManager.getActivityStack().size() > 1) {
            if (getCurrentActivity() != null) {
                MLog.d("activity name:" + getCurrentActivity().getComponentName());
                getCurrentActivity().moveTaskToBack(true);
            }
        }
    }

    @ReactMethod
    public void getCacheMessage() {
        MLog.d("getCacheMessage");
        // Marks JavaScript as ready before draining the cache. The message is posted sticky so
        // DrarezoNativeToJsModule receives it even if it registers later, and it is cleared so
        // the same payload is not delivered twice.
        hasInit = true;
        if (!TextUtils.isEmpty(cacheMessage)) {
            String msg = cacheMessage;
            EventBus.getDefault().postSticky(new ServiceNoToRnEvent("serviceNoToRn", msg, getCurrentActivity()));

            cacheMessage = "";
        }
    }

    @ReactMethod
    public void setSessionListPadding(int top, int buttom) {
        MLog.d("change setSessionListPadding:top=" + top + "  bottom=" + buttom);
        // Sticky, so a session list created later still picks up the latest padding; values are
        // passed as given.
        EventBus.getDefault().postSticky(new SessionPaddingEvent(top, buttom));
    }

    /**
     * The host lifecycle callbacks only log here.
     */
    @Override
    public void onHostResume() {
        MLog.d("onHostResume");
    }

    @Override
    public void onHostPause() {
        MLog.d("onHostPause");
    }

    @Override
    public void onHostDestroy() {
        MLog.d("onHostDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    @ReactMethod
    public void setPcAndMobileAlert(boolean isOpen) {

        Observable.fromCallable(() -> {
            // The flag is inverted, so isOpen true stores muteAlerts false; the write runs on the
            // IO scheduler with no result or error handling.
            SettingManager.get().setMuteAlerts(!isOpen);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @ReactMethod
    public void getPcMobileAlertState(Callback callback) {
        // Answers the inverse of the mute flag, e.g. muteAlerts false gives true, and answers
        // false without reading the setting whenever MucSdk.canLogin() is false.
        if (MucSdk.canLogin()) {
            callback.invoke(!SettingManager.get().isMuteAlerts());
        } else {
            callback.invoke(false);
        }
    }

    private void clearFileCache() {
        // Called from clearCache's IO-thread callable; each step below clears one cache area, and
        // having no foreground activity skips them all.
        if (getCurrentActivity() == null) {
            return;
        }

        //内部存储缓存
        FileUtils.deleteAllInDir(getCurrentActivity().getCacheDir());

        //外部存储缓存
        FileUtils.deleteAllInDir(getCurrentActivity().getExternalCacheDir());

        //文件下载缓存
        Transfer.clearFileCache();

        //图片磁盘缓存
        GlideApp.get(getCurrentActivity()).clearDiskCache();

        //h5缓存
        CookieExtBean.forceClearWebViewCache(getCurrentActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    //--------------------------------------辅助方法------------------------------------------------


    private WritableMap parseMap(JSONObject jsonObject) throws Exception {
        // Copies a JSONObject into a WritableMap key by key, recursing through parseArray for
        // nested values. Values of other types, such as Long or JSONObject.NULL, are dropped, and
        // an empty object gives an empty map.
        JSONArray names = jsonObject.names();
        WritableMap map = Arguments.createMap();
        if (names != null && names.length() > 0) {
            for (int i = 0; i < names.length(); i++) {
                String k = names.getString(i);
                Object v = jsonObject.opt(k);
                if (v instanceof Integer) {
                    map.putInt(k, (Integer) v);
                } else if (v instanceof Double) {
                    map.putDouble(k, (Double) v);
                } else if (v instanceof Boolean) {
                    map.putBoolean(k, (Boolean) v);
                } else if (v instanceof String) {
                    map.putString(k, (String) v);
                } else if (v instanceof JSONObject) {
                    map.putMap(k, parseMap((JSONObject) v));
                } else if (v instanceof JSONArray) {
                    WritableArray writableArray = parseArray((JSONArray) v);
                    map.putArray(k, writableArray);
                }
            }
        }
        return map;
    }

    private WritableArray parseArray(JSONArray jsonArray) throws Exception {
        // Array counterpart of parseMap with the same type rules; a null or empty array yields an
        // empty WritableArray.
        WritableArray writableArray = Arguments.createArray();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object v = jsonArray.get(i);
                if (v instanceof Integer) {
                    writableArray.pushInt((Integer) v);
                } else if (v instanceof Double) {
                    writableArray.pushDouble((Double) v);
                } else if (v instanceof Boolean) {
                    writableArray.pushBoolean((Boolean) v);
                } else if (v instanceof String) {
                    writableArray.pushString((String) v);
                } else if (v instanceof JSONObject) {
                    writableArray.pushMap(parseMap((JSONObject) v));
                } else if (v instanceof JSONArray) {
                    writableArray.pushArray(parseArray((JSONArray) v));
                }
            }
        }
        return writableArray;
    }


    @Override
    public String getName() {
        // JavaScript reaches the methods above through NativeModules under this name.
        return "IMNativeModule";
    }

    @ReactMethod
    public void initThirdSDK()  {
        // Any exception from third-party SDK init is rethrown unchecked, so it surfaces on the
        // bridge's native module thread instead of being swallowed.
        try {
            MainApplication.initThirdSDK();
        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

}
