/*
 * Bridges Cordova JavaScript calls to native Android features: execute matches the action string
 * and, in that branch, reads its JSON arguments, then does clipboard, navigation, dialog, intent,
 * preference, permission or module work and answers through a CallbackContext. Many branches
 * finish later rather than inside execute. They start an activity for a result, wait on EventBus,
 * subscribe to a permission Observable or pass an AIDL callback, and the answer then comes from
 * onActivityResult, an onEvent handler, a subscriber or the callback. Several of those late
 * answers go through mCallbackContext, which every execute call overwrites. onDestroy stops shake
 * detection and drops EventBus registration.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.drarezo.app.event.MainProgressWebViewEvent;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.plugin.CommonPluginImpl;
import com.drarezo.plugin.ImPluginImpl;
import com.drarezo.plugin.ImagePluginImpl;
import com.drarezo.plugin.PluginCallback;
import com.drarezo.plugin.ScreenshotObserver;
import com.drarezo.sdk.MxApplication;
import com.drarezo.share.McShareActivity;
import com.drarezo.share.McShareListener;
import com.drarezo.util.AppUtils;
import com.drarezo.util.FileProvider7;
import com.drarezo.util.FileUtils;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.util.MainThreadUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.IApplication;
import com.branoro.activity.ModuleWebActivity;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.ProcessType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.commonui.widget.WaterMarkDrawable;
import com.branoro.events.TitleBarEvent;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.plugin.MideaCommonListener;
import com.branoro.map.sdk.util.PreferencesUtil;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.utils.GalleryUtil;
import com.branoro.videorecord.record.CameraActivity;
import com.branoro.web.IModule;
import com.branoro.web.IPlugin;
import com.branoro.web.ISetting;
import com.branoro.web.WebAidlManger;
import com.branoro.web.cb.IAfterGetWidgets;
import com.branoro.web.cb.IShakeCallBack;
import com.branoro.web.inter.ICommon;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.io.IOUtils;

/**
 * Extends PermissionPlugin, whose inherited requestPermissions returns an Observable<Boolean> of
 * the grant result. The call, saveToGallery, videoRecord and watchScreenshot paths all chain on
 * that Observable.
 */
public class MideaCommonPlugin extends PermissionPlugin {
    /**
     * Request code for the video record activity started by videoRecord; onActivityResult turns
     * its picture or video result into JSON for mCallbackContext.
     */
    private static final int REQUEST_RECORD = 18232;
    /**
     * Request code for ServiceChatActivity started by openServiceNo; its result only produces an
     * error reply, and only when a "msg" extra is present.
     */
    private static final int REQUEST_SERVICE_NO = 18233;
    /**
     * Callback of the most recent execute call, replaced on every call. Late answers from
     * onActivityResult, the module onEvent handlers, call() and sendSms go here, so a newer
     * execute call that arrives before them receives their reply.
     */
    protected CallbackContext mCallbackContext;
    /**
     * Callback id of the pending openUrl request
     */
    private String mOpenUrlCallbackId;
    /**
     * Host activity cast to MideaCommonListener, set once by init and left null when the activity
     * does not implement it. Most branches check it for null before use.
     */
    protected MideaCommonListener listener;
    /**
     * Action of the first call only, because init runs once; onDestroy reads it to stop shake
     * detection when that first action was "shake".
     */
    protected String action;
    /**
     * Set by init and never reset. Only the very first execute call is refused when the host is
     * not a MideaCommonListener; every later call skips the check and runs with listener still
     * null.
     */
    protected boolean isInit = false;
    /**
     * Boolean extra read from the lock activity's result for FLAG_PATTERN; true makes authPassword
     * answer "1".
     */
    public static final String EXTRA_UNLOCK = "unlock";
    /**
     * Request code whose OK result carries a serializable "widgetInfo" ModuleInfo, which
     * onActivityResult turns into cname, wid and wname fields.
     */
    private static final int FLAG_WIDGET = 1;
    /**
     * Request code for the lock-pattern activity that authPassword starts when pattern lock is
     * enabled.
     */
    private static final int FLAG_PATTERN = 101;
    /**
     * Module looked up by getPackageRoot or filled in by AfterGetWidget. The two module onEvent
     * handlers compare event module ids against it, so only the most recent lookup gets a reply.
     */
    private ModuleInfo mModuleInfo;
    /**
     * Kept-open callback from showWidget in the main process. MainProgressWebViewEvent completes
     * it once and then clears it.
     */
    private CallbackContext mainProgressCallbackContext;
    /**
     * Created lazily by watchScreenshot after storage permission is granted. It is reused
     * afterwards with fresh params and stopped when screenshots are disabled or the call has no
     * arguments.
     */
    ScreenshotObserver mScreenshotObserver;

    /**
     * Hands the base class a single SocialSharePlugin instance as this plugin's only sub plugin.
     */
    @Override
    @Nullable
    protected List<CordovaPlugin> attachSubPluginList() {
        return Collections.singletonList(new SocialSharePlugin());
    }

    /**
     * Stores the callback and action and picks up the host activity as listener when it implements
     * MideaCommonListener. It marks the plugin as initialised even when listener stays null.
     */
    protected void init(CallbackContext callbackContext, String action) {
        this.mCallbackContext = callbackContext;
        this.action = action;
        if (cordova.getActivity() instanceof MideaCommonListener) {
            this.listener = (MideaCommonListener) cordova.getActivity();
        }
        this.isInit = true;
    }


    /**
     * Returns true for most handled actions and false for unknown ones. The screen, getCacheSize
     * and cleanCache branches answer and then reach the final return false, and so does
     * gotoSystemSetting with an empty setting. Exceptions such as JSONException from getString or
     * getJSONObject on missing arguments propagate to Cordova unless a branch catches them.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // First call only: a null callback or empty action is refused, and a host activity that is
        // not a MideaCommonListener refuses this one call.
        if (!isInit) {
            if (callbackContext != null && !TextUtils.isEmpty(action)) {
                init(callbackContext, action);
                if (this.listener == null) {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Every call replaces the shared callback so later asynchronous answers target the current
        // JavaScript request.
        this.mCallbackContext = callbackContext;

        // Test hook that echoes the first argument as a short toast and confirms receipt.
        // getString throws when the argument is missing.
        if (action.equals("remoteTestToast")) {
            String message = args.getString(0);
            ToastUtils.showShort(cordova.getActivity(), message);
            callbackContext.success("接收成功!");
        } else if (action.equals("copy")) {
            if (args != null) {
                String msg = args.getString(0);
                ClipboardManager cmb = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(msg);
                callbackContext.success();
            }

            return true;
        } else if (action.equals("paste")) {
            // Reads clipboard text, answering an empty string when the clipboard holds no text.
            ClipboardManager cmb = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clip = cmb.getText();
            String msg = clip == null ? "" : clip.toString();
            callbackContext.success(msg);
            return true;
        } else if (action.equals("showWidget")) {
            if (args != null) {
                try {
                    // showWidget needs a module identifier as its first argument; an empty one is
                    // answered with an error and nothing is opened.
                    final String identifier = args.optString(0);
                    if (TextUtils.isEmpty(identifier)) {
                        callbackContext.error(cordova.getActivity().getString(R.string.tips_module_id_null));
                        return true;
                    }
                    // Zero means "no colour given" and keeps the extra off the intent. A colour
                    // that parses to exactly 0, such as "#00000000", is therefore treated as
                    // absent.
                    int backgroundColor = 0;
                    int textColor = 0;
                    // Options are read only when exactly two arguments arrive. With one argument,
                    // or three or more, no extra is stored and no colours are applied.
                    if (args.length() == 2) {
                        Object object = args.opt(1);

                        if (object instanceof JSONObject) {
                            try {
                                String colorStr = ((JSONObject) object).optString("backgroundColor");
                                ((JSONObject) object).remove("backgroundColor");
                                // Color.parseColor throws on an empty or malformed string, and the
                                // empty catch leaves the colour at 0. For example, "#FF0000" gives
                                // 0xFFFF0000 and is passed on, while a missing key gives "" and is
                                // skipped. The key is removed first so the stored extra does not
                                // carry it.
                                backgroundColor = Color.parseColor(colorStr);
                            } catch (Exception e) {
                            }

                            try {
                                String colorStr = ((JSONObject) object).optString("textColor");
                                ((JSONObject) object).remove("textColor");
                                textColor = Color.parseColor(colorStr);
                            } catch (Exception e) {
                            }
                        }

                        JSONObject jsonObject = new JSONObject();
                        // The second argument, with any colour keys already removed, is wrapped
                        // under showWidgetKey. A non-object second argument is wrapped as it is.
                        jsonObject.put("showWidgetKey", object);

                        FragmentActivity activity = cordova.getActivity();
                        // When the page runs inside ModuleWebActivity, a non-empty
                        // H5CallBackFunction name from the options is handed to that activity.
                        if (activity instanceof ModuleWebActivity) {
                            if (object instanceof JSONObject) {
                                String callback = ((JSONObject) object).optString("H5CallBackFunction");
                                if (!TextUtils.isEmpty(callback)) {
                                    ((ModuleWebActivity) activity).setH5CallbackFunction(callback);
                                }
                            }
                        }

                        // Stores the wrapped options through AIDL keyed by identifier. The opened
                        // module's getExtra call reads them and then clears them.
                        WebAidlManger.getInterface().getIPlugin().setExtraByIdentifier(identifier, jsonObject.toString());

                    }

                    Intent intent = new Intent();
                    if (backgroundColor != 0)
                        intent.putExtra("backgroundColor", backgroundColor);
                    if (textColor != 0)
                        intent.putExtra("textColor", textColor);

                    // Opens the module by identifier with an update check, marked as started from
                    // the main entry.
                    new WebHelper.Builder(cordova.getActivity(), intent)
                            .identifier(identifier)
                            .updateCheck(true)
                            .from(From.MAIN)
                            .start();


                    // In the main process the callback stays open until MainProgressWebViewEvent
                    // arrives; in any other process it succeeds at once. The isRegistered check
                    // matters because EventBus throws when the same subscriber registers twice.
                    if (MxApplication.getInstance().getProcess() == ProcessType.MAIN) {
                        if (!EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().register(this);
                        }
                        mainProgressCallbackContext = callbackContext;
                        // An OK result with keepCallback leaves the JavaScript callback alive so
                        // onEvent can complete it later.
                        PluginResult result = new PluginResult(PluginResult.Status.OK);
                        result.setKeepCallback(true);
                        mainProgressCallbackContext.sendPluginResult(result);
                    } else {
                        callbackContext.success();
                    }
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }

            }

            return true;

        } else if (action.equals("sendSms")) {
            // Sends the SMS intent and reports success straight after it starts. A failure inside
            // sendSms is reported through mCallbackContext, which at this point is this same
            // callback.
            if (args != null) {
                String phone = args.optString(0);
                String content = args.optString(1);

                sendSms(phone, content);
                callbackContext.success();
            } else {
                callbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_send_sms_fail));
            }
            return true;
        } else if (action.equals("callPhone")) {
            // No reply is sent here; call() answers after the CALL_PHONE permission request, and
            // nothing at all is sent when permission is denied.
            if (args != null && args.length() > 0) {
                String cellPhone = args.optString(0);
                call(cellPhone);
            } else {
                callbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_call_phone_fail));
            }
            return true;
        } else if (action.equals("language")) {
            // Posted to the UI thread because CommonPluginImpl.obtain works with the activity's
            // FragmentManager; the language result comes back through the PluginCallback.
            MainThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonPluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager()).language(args, new PluginCallback(callbackContext));
                }
            });


            return true;
        } else if (action.equals("showMenu")) {
            // The menu is shown only when the host is a listener, but success is reported either
            // way.
            if (listener != null) {
                listener.showMenu();
            }

            callbackContext.success();
            return true;
        } else if (action.equals("showNav")) {
            // Without a listener, a sticky TitleBarEvent is posted so that a subscriber registered
            // later still receives the show request.
            if (listener != null) {
                listener.showTitle();
                listener.setFrom(false);
            } else {
                EventBus.getDefault().postSticky(new TitleBarEvent(true, null));
            }
            callbackContext.success();
            return true;
        } else if (action.equals("hideNav")) {
            // Success is sent first; inside MainActivity the title bar is never hidden. Otherwise
            // the listener hides it, or a sticky TitleBarEvent with false is posted.
            callbackContext.success();
            if (cordova.getActivity() instanceof MainActivity) {
                return true;
            }
            if (listener != null) {
                listener.hideTitle();
                listener.setFrom(true);
            } else {
                EventBus.getDefault().postSticky(new TitleBarEvent(false, null));
            }

            return true;
        } else if (TextUtils.equals(action, "exit") || TextUtils.equals(action, "exitPreWidgetWeb")) {
            // Both exit and exitPreWidgetWeb close through the listener, if one is set, and always
            // report success.
            if (listener != null) {
                listener.exit();
            }
            callbackContext.success();
            return true;
        } else if (action.equals("goBack")) {
            // The back step is left to the listener; success is reported even when no listener
            // exists.
            if (listener != null) {
                listener.goBack();
            }
            callbackContext.success();
            return true;
        } else if (action.equals("logout") || action.equals("h5logOutSucceed")) {
            // The reply is sent before listener.logout runs, so JavaScript gets its answer before
            // the host reacts.
            callbackContext.success();
            if (listener != null) {
                listener.logout();
            }
            return true;
        } else if (action.equals("webview")) {
            // Reports the default display size in pixels, not the WebView's own bounds, under the
            // keys webviewWidth and webviewHeigh.
            DisplayMetrics metrics = new DisplayMetrics();
            cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            JSONObject object = new JSONObject();
            object.put("webviewWidth", metrics.widthPixels);
            object.put("webviewHeigh", metrics.heightPixels);

            callbackContext.success(object);
            return true;
        } else if (action.equals("screen")) {
            // Same display metrics under width and height. This branch does not return here, so
            // execute ends with false after the reply.
            DisplayMetrics metrics = new DisplayMetrics();
            cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            JSONObject object = new JSONObject();
            object.put("width", metrics.widthPixels);
            object.put("height", metrics.heightPixels);
            callbackContext.success(object);
        } else if (action.equals("getExtra")) {
            try {

                // Passes the whole argument array as JSON text to getExtra2 and parses the answer
                // as a JSONObject; non-object text throws and becomes an error reply. After
                // replying, the extra stored for args[0] is cleared so it is delivered once.
                IPlugin pluginWeb = WebAidlManger.getInterface().getIPlugin();
                String extra = pluginWeb.getExtra2(args.toString());
                JSONObject jsonObject = new JSONObject(extra);
                callbackContext.success(jsonObject);
                pluginWeb.setExtraByIdentifier(args.optString(0), null);
            } catch (Exception e) {
                callbackContext.error(e.getMessage());
            }
            return true;
        } else if (action.equals("authPassword")) {
            // When pattern lock is enabled and isVerifyPwdPattern5Times is false, the lock
            // activity is opened in mode 6 and the answer comes from onActivityResult under
            // FLAG_PATTERN. Otherwise a password dialog is shown.
            ISetting iSetting = WebAidlManger.getInterface().getISetting();
            try {

                if (iSetting.isLockPatternEnable() && !iSetting.isVerifyPwdPattern5Times()) {
                    Intent intent = new Intent(cordova.getActivity().getPackageName() + ".LockActivity");
                    intent.putExtra("mode", 6);
                    cordova.startActivityForResult(this, intent, FLAG_PATTERN);

                } else {
                    View v = LayoutInflater.from(cordova.getActivity()).inflate(R.layout.view_plugin_dialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
                    builder.setTitle(R.string.midea_plugin_auth_password);
                    builder.setView(v);
                    builder.setCancelable(false);
                    // The dialog cannot be cancelled by back or outside touch, so only its buttons
                    // finish the request; Cancel answers the error "-1".
                    final EditText etPwd = v.findViewById(R.id.input_password);

                    builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> callbackContext.error("-1"));
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {


                        try {


                            IApplication iApplication = WebAidlManger.getInterface().getIApplication();
                            // With no user id the check fails with "0" before any password is
                            // compared.
                            if (TextUtils.isEmpty(iApplication.getMapUid())) {
                                callbackContext.error("0");
                                return;
                            }

                            // Compares the trimmed input with the stored password as plain
                            // strings. Empty input or no stored password gives "0"; a match calls
                            // setVerifyPwdPattern(false) and answers "1".
                            String inputPwd = etPwd.getEditableText().toString().trim();
                            String pwd = iApplication.getUserPassword();
                            if (TextUtils.isEmpty(inputPwd) || TextUtils.isEmpty(pwd)) {
                                callbackContext.error("0");
                                return;
                            }

                            if (inputPwd.equals(pwd)) {
                                iSetting.setVerifyPwdPattern(false);
                                callbackContext.success("1");
                            } else {
                                callbackContext.error("0");
                            }
                        } catch (RemoteException e) {
                            MLog.e(e);
                            callbackContext.error(e.getMessage());
                        }

                    });
                    AlertDialog alertDialog = builder.create();

                    alertDialog.show();
                }

            } catch (Exception e) {
                callbackContext.error(e.getMessage());
            }
            return true;
        } else if (action.equals("shake")) {
            try {
                // Starts shake detection through AIDL and completes the callback when the remote
                // side calls OnFinish. onDestroy stops detection only when the first action of
                // this plugin was "shake".
                WebAidlManger.getInterface().getIPlugin().shakeStart(new IShakeCallBack.Stub() {
                    @Override
                    public void OnFinish() throws RemoteException {
                        callbackContext.success();
                    }
                });

            } catch (Exception e) {
                callbackContext.error(e.getMessage());
            }

            return true;
        } else if (action.equals("shakeStop")) {
            try {
                // Stops shake detection and succeeds; a RemoteException or any other failure is
                // logged and returned as the error message.
                WebAidlManger.getInterface().getIPlugin().shakeStop();
                callbackContext.success();
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(e.getMessage());
            }
            return true;
        } else if (action.equals("selectWidget")) {

            Intent intent = new Intent();
            // Opens the app store activity by class name and sends no reply to JavaScript.
            intent.setComponent(new ComponentName(cordova.getActivity(), "com.drarezo.app.activity.AppStoreActivity"));
            cordova.getActivity().startActivity(intent);
            return true;


        } else if (action.equals("getDeviceInfo")) {
            //getDeviceInfo
            cordova.getActivity().runOnUiThread(() -> CommonPluginImpl.obtain(cordova.getActivity().getSupportFragmentManager()).getDeviceInfo(new PluginCallback(callbackContext)));

            return true;
        } else if (action.equals("orientation")) {
            // Maps 0 to portrait, 1 to landscape, 2 to sensor and 3 to no-sensor orientation, and
            // ignores any other value. No reply is sent, and a host that is not a BaseActivity
            // throws ClassCastException.
            if (args != null) {
                int orientation = args.optInt(0);
                if (orientation == 0) {
                    ((BaseActivity) cordova.getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == 1) {
                    ((BaseActivity) cordova.getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == 2) {
                    ((BaseActivity) cordova.getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else if (orientation == 3) {
                    ((BaseActivity) cordova.getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }
            }

            return true;

        } else if (action.equals("openSysBrowser")) {
            // Opens the URL with ACTION_VIEW; when nothing can handle it, startActivity throws out
            // of execute before success is sent.
            if (args != null) {
                String url = args.optString(0);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                cordova.getActivity().startActivity(intent);
                callbackContext.success();
            }

            return true;
        } else if (action.equals("showFloat")) {
            if (listener != null) {
                listener.showFloat();
            }
            callbackContext.success();
            return true;
        } else if (action.equals("hideFloat")) {
            if (listener != null) {
                listener.hideFloat();
            }
            callbackContext.success();
            return true;
        } else if (action.equals("apk")) {
            if (args != null) {
                // Answers the string "true" or "false" according to whether the package is
                // installed.
                String packageName = args.optString(0);
                boolean exit = AppUtils.isPkgInstalled(cordova.getActivity(), packageName);
                callbackContext.success(String.valueOf(exit));
            }

            return true;
        } else if (action.equals("startApp")) {
            return true;
        } else if (action.equals("showSetView")) {
            // Opens the settings screen through the implicit action formed from the app package
            // name plus ".SettingActivity".
            Intent intent = new Intent();
            intent.setAction(cordova.getActivity().getPackageName() + ".SettingActivity");
            cordova.getActivity().startActivity(intent);
            callbackContext.success();
            return true;
        } else if (action.equals("saveH5Info")) {
            try {
                if (args != null) {

                    // Saves a key/value pair from args[0] and args[1]; getH5Info and cleanH5Info
                    // read and remove the same key.
                    PreferencesUtil.setValue(cordova.getActivity(), args.optString(0), args.optString(1));
                    callbackContext.success();

                } else {

                    callbackContext.error("args can not be null");
                }
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(e.getMessage());
            }
            return true;
        } else if (action.equals("cleanH5Info")) {
            try {
                if (args != null) {
                    PreferencesUtil.removeValue(cordova.getActivity(), args.optString(0));
                    callbackContext.success();
                } else {
                    callbackContext.error("args can not be null");
                }
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(e.getMessage());
            }
            return true;
        } else if (action.equals("getH5Info")) {
            try {
                if (args != null) {

                    // Answers the saved value for args[0] as a string.
                    callbackContext.success(PreferencesUtil.getValue(cordova.getActivity(), args.optString(0)));

                } else {

                    callbackContext.error("args can not be null");
                }
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(e.getMessage());

            }
            return true;
        } else if (action.equals("showAppView")) {
            try {
                if (args != null) {
                    // Known codes are aboutView, messageView, messageListView and main;
                    // messageView does nothing, and unknown codes also reach success.
                    String code = args.optString(0);

                    if (TextUtils.equals(code, "aboutView")) {
                        Intent intent = new Intent();
                        intent.setAction(cordova.getActivity().getPackageName() + ".AboutActivity");
                        cordova.getActivity().startActivity(intent);
                    } else if (TextUtils.equals(code, "messageView")) {

                    } else if (TextUtils.equals(code, "messageListView")) {
                        String identifier = args.optString(1);
                        // The looked-up module is not used further here, and success follows.
                        WebAidlManger.getInterface().getIModule().queryForIdentifier(identifier);
                    } else if (TextUtils.equals(code, "main")) {
                        // The main screen opens only when logged in; otherwise the thrown
                        // IllegalStateException becomes the error reply through the catch below.
                        if (WebAidlManger.getInterface().getIApplication().isMapLogin()) {
                            Intent intent = new Intent();
                            intent.setAction(cordova.getActivity().getPackageName() + ".MainActivity");
                            cordova.getActivity().startActivity(intent);
                        } else {
                            throw new IllegalStateException("尚未登录");
                        }
                    }

                    callbackContext.success();
                } else {

                    callbackContext.error("args can not be null");
                }
            } catch (Exception e) {
                MLog.e(e);
                callbackContext.error(e.getMessage());

            }
            return true;
        } else if (action.equals("statusBarColor4Android") || action.equals("statusBarColor")) {
            // Ignored inside MainActivity. It needs exactly four arguments: red, green and blue as
            // 0 to 255, then alpha as 0 to 1, clamped. For example, alpha 0.5 gives (int)127.5,
            // which is 127. No reply is sent.
            if (cordova.getActivity() instanceof MainActivity)
                return true;
            if (args != null && args.length() == 4) {
                double a = Math.max(0d, Math.min(1d, args.optDouble(3)));
                int argb = Color.argb((int) (a * 255)
                        , args.optInt(0)
                        , args.optInt(1)
                        , args.optInt(2));

                if (cordova.getActivity() != null)
                    cordova.getActivity().runOnUiThread(() -> {
                        StatusBarUtil.setColorForSwipeBack(cordova.getActivity(), argb);
                        // Light status bar mode is used only when all three channels exceed 230.
                        // For example, 240,240,240 is light, and 240,240,200 is dark.
                        if (args.optInt(0) > 230 && args.optInt(1) > 230 && args.optInt(2) > 230) {
                            StatusBarUtil.setStatusBarLightMode(cordova.getActivity());
                        } else {
                            StatusBarUtil.setStatusBarDarkMode(cordova.getActivity());
                        }
                    });
            }

            return true;
        } else if (action.equals("toggleInput")) {

            // The keyboard actions act on the activity's soft input and send no reply.
            KeyboardUtils.toggleSoftInput(cordova.getActivity());
            return true;
        } else if (action.equals("showInput")) {
            KeyboardUtils.showSoftInput(cordova.getActivity());
            return true;
        } else if (action.equals("hideInput")) {

            KeyboardUtils.hideSoftInput(cordova.getActivity());
            return true;
        } else if (action.equals("getBase64s")) {
            // Answers {"base64":[...]} with one entry per path in argument order. Any read failure
            // turns the whole call into an error.
            if (args != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("base64", getBase64s(args));
                    callbackContext.success(object);
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
            }

            return true;
        } else if (action.equals("openMimeType")) {
            try {
                if (args != null) {

                    // Only the url field of the first object is used; an empty argument array
                    // still reports success.
                    if (args.length() > 0) {
                        JSONObject jsonObject = args.getJSONObject(0);
                        String url = jsonObject.optString("url");
                        openMimeType(url);
                    }
                    callbackContext.success();
                } else {

                    callbackContext.error("args can not be null");
                }
            } catch (Exception e) {
                MLog.e(e);
                // On failure the error is an object with result false and the exception itself
                // under msg.
                JSONObject object = new JSONObject();
                object.put("result", false);
                object.put("msg", e);
                callbackContext.error(object);

            }
            return true;

        } else if (action.equals("gotoSystemSetting")) {
            // The name is matched case-insensitively against WIFI, CellularNetWork, GPS and
            // Development; any other name is answered with an error. A successful launch sends no
            // reply, and an empty name reaches the final return false.
            String setting = args.optString(0);
            if (!TextUtils.isEmpty(setting)) {
                Intent intent = null;
                setting = setting.toUpperCase();
                if ("WIFI".equalsIgnoreCase(setting)) {
                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS); // wifi
                } else if ("CellularNetWork".equalsIgnoreCase(setting)) {
                    intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS); // 网络
                } else if ("GPS".equalsIgnoreCase(setting)) {
                    intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); // gps
                } else if ("Development".equalsIgnoreCase(setting)) {
                    intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS); // 开发者选项
                }
                if (intent == null) {
                    callbackContext.error("unsupported setting");
                    return true;
                }
                cordova.getActivity().startActivity(intent);
                return true;
            }
        } else if ("openServiceNo".equals(action)) {
            // Opens the service chat for a numeric sid; the only possible answer is an error
            // carrying the chat's "msg" result extra.
            int sid = args.optInt(0);
            Intent intent = new Intent(cordova.getActivity(), ServiceChatActivity.class);
            intent.putExtra("sid", sid);
            cordova.startActivityForResult(this, intent, REQUEST_SERVICE_NO);
            return true;
        } else if (action.equals("openUrl")) {
            // Stores this call's id so that onActivityResult for request 1001 can rebuild a
            // CallbackContext for it, even after mCallbackContext has moved on to a newer call.
            mOpenUrlCallbackId = callbackContext.getCallbackId();
            String url = args.optString(0);
            JSONObject params = args.optJSONObject(1);
            if (params == null) {
                params = new JSONObject();
            }
            // title 0 opens the page without a title bar and any other value, including the
            // default 1, with one. shareRange defaults to 2, and mtitle becomes the share page
            // title only when non-empty.
            int showTitle = params.optInt("title", 1);
            int shareRange = params.optInt("shareRange", 2);
            String title = params.optString("mtitle", "");
            FragmentActivity activity = cordova.getActivity();
            if (activity instanceof ModuleWebActivity) {
                String callback = params.optString("H5CallBackFunction");
                if (!TextUtils.isEmpty(callback)) {
                    ((ModuleWebActivity) activity).setH5CallbackFunction(callback);
                }
            }

            WebHelper.Builder webBuilder = WebHelper.intent(cordova.getActivity()).url(url);
            if (showTitle == 0) {
                webBuilder.from(From.WEB_NO_TITLE);
            } else {
                webBuilder.from(From.WEB);
            }
            if (!TextUtils.isEmpty(title)) {
                webBuilder.sharePageTitle(title);
            }
            webBuilder.shareRange(shareRange);
            Intent intent = webBuilder.startDirectlyIntent();
            // Request code 1001 is the one onActivityResult uses for openUrl replies; the opened
            // page answers through openUrlResult.
            cordova.startActivityForResult(this, intent, 1001);
            return true;
        } else if (action.equals("openUrlResult")) {
            // Used by a page opened through openUrl. A first argument sets RESULT_OK with a
            // "result" extra; no argument sets RESULT_CANCELED.
            try {
                if (args != null && args.length() > 0) {
                    Intent data = new Intent();
                    String result = args.optString(0);
                    data.putExtra("result", result);
                    cordova.getActivity().setResult(Activity.RESULT_OK, data);
                } else {
                    cordova.getActivity().setResult(Activity.RESULT_CANCELED, null);
                }
                callbackContext.success();
            } catch (Exception e) {
                callbackContext.error(e.getMessage());
            } finally {
                // Runs whether or not setting the result succeeded: the host is cast to
                // MideaCommonListener and asked to exit, which returns control to the page that
                // called openUrl.
                MideaCommonListener listener = (MideaCommonListener) cordova.getActivity();
                if (listener != null) {
                    listener.exit();
                }
            }
            return true;
        } else if (action.equals("openSchemeUrl")) {
            String url = args.optString(0);
            try {
                Uri uri = Uri.parse(url);
                String scheme = uri.getQueryParameter("scheme");
                if (!TextUtils.isEmpty(scheme)) {
                    Intent intent = Intent.parseUri(url.substring(url.indexOf(scheme)), Intent.URI_INTENT_SCHEME);
                    // Component and selector are cleared so the parsed intent resolves only by its
                    // action, data and categories and cannot name a specific component.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    cordova.getActivity().startActivity(intent);
                } else if (!TextUtils.isEmpty(uri.getScheme()) && !uri.getScheme().startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    cordova.getActivity().startActivity(intent);

                } else {
                    WebHelper.Builder webBuilder = WebHelper.intent(cordova.getActivity()).url(url);
                    Intent intent = webBuilder.startDirectlyIntent();
                    cordova.getActivity().startActivity(intent);
                }
                callbackContext.success();
            } catch (Exception e) {
                // Any failure is reported as an error and the URL is still opened in the in-app
                // web page.
                callbackContext.error(e.getMessage());
                WebHelper.Builder webBuilder = WebHelper.intent(cordova.getActivity()).url(url);
                Intent intent = webBuilder.startDirectlyIntent();
                cordova.getActivity().startActivity(intent);
            }

            return true;
        } else if (action.equals("showShare")) {
            try {
                // showShare catches its own exceptions, so this catch handles only failures
                // outside it.
                showShare(args, callbackContext);
            } catch (Exception e) {
                callbackContext.error("分享出错");
                ToastUtils.showShort(cordova.getActivity(), "分享出错:" + e.getMessage());
                MLog.e(e);
            }
            return true;
        } else if (action.equals("setBounces")) {

            // Accepted with no effect and answered with success.
            callbackContext.success();
            return true;
        } else if (action.equals("saveToGallery")) {
            // Requests storage permission; a denial becomes the error "-1". The image is
            // downloaded through Glide on the io scheduler, where submit().get() blocks. It is
            // then saved to the gallery on the main thread, and success is sent without the saved
            // path.
            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .concatMap(granted -> granted ? Observable.just(args.getString(0)) : Observable.error(new Exception("-1")))
                    .observeOn(Schedulers.io()).map(url -> Glide.with(cordova.getActivity().getApplicationContext()).download(Uri.parse(url)).submit().get())
                    .observeOn(AndroidSchedulers.mainThread()).map(file -> GalleryUtil.saveImageToGallery(cordova.getActivity(), file.getAbsolutePath()))
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(absolutePath -> {
                                callbackContext.success();
                            }
                            , throwable -> {
                                callbackContext.error(throwable.getMessage());
                            });
            return true;
        } else if (action.equals("videoRecord")) {
            // optInt returns 0 when no duration is given, so the limit extra is then 0; only a
            // negative duration leaves the extra off.
            int duration = args.optInt(0);
            Observable<Boolean> observable = requestPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            observable.observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                // Recording starts when every permission was granted, or when camera and audio are
                // held even though storage was refused. The activity result is handled under
                // REQUEST_RECORD.
                if (!aBoolean && !(cordova.hasPermission(Manifest.permission.CAMERA)
                        && cordova.hasPermission(Manifest.permission.RECORD_AUDIO))) {
                    callbackContext.error("permission denied");
                    return;
                }
                Intent intent = new Intent(cordova.getActivity().getPackageName() + ".VideoRecordActivity");
                if (duration >= 0) {
                    intent.putExtra("record_time_limit", (long) duration);
                }
                cordova.startActivityForResult(this, intent, REQUEST_RECORD);
            }, throwable -> callbackContext.error(throwable.getMessage()));
            return true;
        } else if (TextUtils.equals(action, "uploadUserActionData")) {
            try {
                // Forwards the action text through AIDL; any failure is reported with a fixed
                // message.
                WebAidlManger.getInterface().getIMop().h5ExtraAction(args.optString(0));
                callbackContext.success();
            } catch (Exception e) {
                callbackContext.error("report h5action error");
            }
            return true;
        } else if (action.equals("launchExternalAPP")) {
            // An empty package name is refused here; the launcher lookup is done by
            // doStartApplicationWithPackageName.
            String packageName = args.optString(0);
            if (TextUtils.isEmpty(packageName)) {
                callbackContext.error("请传递包名");
            } else {
                doStartApplicationWithPackageName(callbackContext, packageName);
            }
            return true;
        } else if (action.equals("photoBrowser")) {

            // Takes an array of image URLs and a start index; an empty array is answered with an
            // error and returns false. An index at or beyond the length resets to 0, so 5 with 3
            // images starts at 0. No success reply is sent.
            JSONArray jsonArray = args.optJSONArray(0);
            int position = args.optInt(1);
            if (jsonArray.length() <= 0) {
                callbackContext.error("请传入图片");
                return false;
            }
            if (position >= jsonArray.length()) {
                position = 0;
            }
            String[] urls = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                urls[i] = jsonArray.optString(i);
            }
            Intent intent = new Intent(cordova.getActivity().getPackageName() + ".UrlImageViewer");
            intent.putExtra("urlList", urls);
            intent.putExtra("position", position);
            cordova.getActivity().startActivity(intent);
            return true;
        } else if ("getCacheSize".equals(action)) {
            try {
                // Answers the total size of the cache directory as a decimal string, then reaches
                // the final return false.
                String size = String.valueOf(FileUtils.getDirLength(URL.CACHE_PATH));
                callbackContext.success(size);
            } catch (Exception e) {
                MLog.e(e.getMessage());
                callbackContext.error(e.getMessage());
            }
        } else if ("cleanCache".equals(action)) {
            try {
                // Deletes only the files directly matched by the filter, clears Glide's disk
                // cache, and measures the directory again. The reply is the size that remains, not
                // the amount freed; memory cache is cleared last.
                FileUtils.deleteFilesInDirWithFilter(URL.CACHE_PATH, pathname -> pathname.isFile());
                GlideApp.get(cordova.getActivity()).clearDiskCache();
                long size = FileUtils.getDirLength(URL.CACHE_PATH);
                GlideApp.get(cordova.getActivity()).clearMemory();
                callbackContext.success(size + "");
            } catch (Exception e) {
                MLog.e(e.getMessage());
                callbackContext.error(e.getMessage());
            }
        } else if ("addWaterMark".equals(action)) {
            // The waterMark key is required; without it an error is sent and false returned. The
            // defaults are colour "#1E010101" and size 14, and textSize is read as an integer. No
            // reply is sent on success.
            JSONObject param = args.getJSONObject(0);
            if (!param.has("waterMark")) {
                callbackContext.error("no necessary parma: waterMark");
                return false;
            }
            String waterMarkColor = "#1E010101";
            float waterMarkSize = 14.0f;
            if (param.has("textColor")) {
                waterMarkColor = param.getString("textColor");
            }
            if (param.has("textSize")) {
                waterMarkSize = param.getInt("textSize");
            }
            addWaterMark(param.getString("waterMark"), waterMarkColor, waterMarkSize);
            return true;

        } else if ("getPackageRoot".equals(action)) {
            // Registers for module refresh events before any lookup, because update() below
            // answers only through onEvent.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            String identifier = args.optString(0);
            // The package root is the app's external files directory plus /www/<identifier>/. The
            // same path is built in both onEvent handlers and in AfterGetWidget.
            String modulePath = cordova.getActivity().getExternalFilesDir("").getAbsolutePath() + "/www/" + identifier + "/";

            IModule iModule = WebAidlManger.getInterface().getIModule();
            try {
                mModuleInfo = iModule.queryForIdentifier(identifier);
                // An unknown module triggers a widget fetch, and AfterGetWidget finishes the
                // request with the callback captured now.
                if (mModuleInfo == null) {
                    IAfterGetWidgets afterGetWidgets = new AfterGetWidget(this, identifier, iModule, callbackContext);
                    iModule.getWidgets(afterGetWidgets, true);
                } else {
                    // widget type 0: local H5 package
                    if (mModuleInfo.getWidgetType() == 0) {
                        // A local package that is updatable or absent on disk is refreshed, and
                        // onEvent answers after the refresh. Otherwise the path is answered at
                        // once.
                        if (mModuleInfo.isUpdatable() || !iModule.isExits(mModuleInfo)) {
                            iModule.update(mModuleInfo);
                        } else {
                            callbackContext.success(modulePath);
                        }

                    } else {
                        callbackContext.error("不支持");
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }


            return true;
        } else if (action.equals("onBackPressed")) {
            // 模拟按Home键
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Sends a home intent so the app moves to the background instead of closing the page;
            // no reply is sent.
            intent.addCategory(Intent.CATEGORY_HOME);
            cordova.getActivity().startActivity(intent);
            return true;
        } else if (action.equals("compress")) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    JSONArray imageUrls = args;
                    List<Uri> paths = new ArrayList<>();
                    // Two argument forms. A list of URL strings uses fixed arguments 1, 200 and 2.
                    // An object uses image_paths, a size defaulting to 200, and trailing argument
                    // 3, and its returnBase64 of 1 maps to 0 while any other value maps to 1.
                    if (imageUrls.opt(0) instanceof String) {
                        for (int i = 0; i < args.length(); i++) {
                            String url = args.optString(i);
                            Uri uri = Uri.parse(url);
                            paths.add(uri);
                        }
                        ImagePluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager())
                                .compress(paths, new PluginCallback(callbackContext), 1, 200, 2);
                    } else if (imageUrls.opt(0) instanceof JSONObject) {
                        JSONObject params = (JSONObject) imageUrls.opt(0);
                        JSONArray urls = params.optJSONArray("image_paths");
                        int size = params.optInt("size", 200);
                        int return_type = params.optInt("returnBase64");
                        int length = urls == null ? 0 : urls.length();
                        for (int i = 0; i < length; i++) {
                            String url = urls.optString(i);
                            Uri uri = Uri.parse(url);
                            paths.add(uri);
                        }
                        ImagePluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager())
                                .compress(paths, new PluginCallback(callbackContext), return_type == 1 ? 0 : 1, size, 3);

                    }
                }
            });

            return true;

        } else if ("navigationRightButtons".equals(action)) {//设置导航按钮点亮状态

            // Each of the two arguments turns its navigator button on when it equals 1; no reply
            // is sent here.
            cordova.getActivity().runOnUiThread(() -> CommonPluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager())
                    .showNavigatorButtonGroup(args.optInt(0) == 1, args.optInt(1) == 1));

            return true;
        } else if ("watchScreenshot".equals(action)) {//监听截屏

            // Always ends by sending {"code":0} with keepCallback, so the same callback can later
            // receive {"code":1} for each detected screenshot. A first argument that is not an
            // object changes nothing but still gets that reply.
            cordova.getActivity().runOnUiThread(() -> {
                if (args.length() > 0) {
                    JSONObject params = args.optJSONObject(0);
                    if (params != null) {
                        // disableScreenshot true sets FLAG_SECURE on the window, which blocks
                        // screenshots, and stops any running observer.
                        if (params.optBoolean("disableScreenshot", false)) {//禁止截屏
                            cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            if (mScreenshotObserver != null) {
                                mScreenshotObserver.onDestroy();
                            }
                        } else {
                            cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            // Otherwise FLAG_SECURE is cleared and storage permission is
                            // requested. A denial answers an error object with code -1, which ends
                            // the kept-open callback.
                            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        if (mScreenshotObserver == null) {
                                            mScreenshotObserver = new ScreenshotObserver(cordova.getActivity(), params, new Function0<Unit>() {
                                                @Override
                                                public Unit invoke() {
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("code", 1);
                                                    } catch (JSONException e) {
                                                    }

                                                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
                                                    pluginResult.setKeepCallback(true);
                                                    callbackContext.sendPluginResult(pluginResult);
                                                    return Unit.INSTANCE;
                                                }
                                            }, new Handler());
                                        } else {
                                            mScreenshotObserver.setParams(params);
                                        }
                                        // Unregistering before registering keeps a reused observer
                                        // from being registered twice when watchScreenshot is
                                        // called again.
                                        mScreenshotObserver.onDestroy();
                                        mScreenshotObserver.register();
                                    } else {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("code", -1);
                                            jsonObject.put("msg", "permission denied");
                                        } catch (JSONException e) {
                                        }
                                        callbackContext.error(jsonObject);
                                    }
                                }
                            });

                        }
                    }
                } else {
                    // No arguments: screenshots are allowed again and any observer is stopped.
                    cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    if (mScreenshotObserver != null) {
                        mScreenshotObserver.onDestroy();
                    }

                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 0);
                } catch (JSONException e) {
                }

                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);

            });

            return true;
        } else if ("queryEmployeeNamesWithUids".equals(action)) {
            JSONObject jsonObject = (JSONObject) args.opt(0);
            // The IM query actions pass the raw arguments to ImPluginImpl on the UI thread, and it
            // answers through the PluginCallback.
            MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager()).queryEmployeeNamesWithUids(args, new PluginCallback(callbackContext)));

            return true;
        } else if ("queryGroupNamesWithGroupIds".equals(action)) {
            MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager()).queryGroupNamesWithGroupIds(args, new PluginCallback(callbackContext)));

            return true;
        } else if ("getIMAuthority".equals(action)) {
            MainThreadUtils.runOnUiThread(() -> ImPluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager()).getImAppAccess(args, new PluginCallback(callbackContext)));

            return true;
        } else if ("getAppFontScale".equals(action)) {


            // Font scale and dark-theme queries are delegated the same way, so the FragmentManager
            // is used on the UI thread.
            MainThreadUtils.runOnUiThread(() -> CommonPluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager()).getAppFontScale(new PluginCallback(callbackContext)));


            return true;
        } else if ("isDarkTheme".equals(action)) {

            MainThreadUtils.runOnUiThread(() -> CommonPluginImpl.obtain(((FragmentActivity) cordova.getActivity()).getSupportFragmentManager()).isDarkTheme(new PluginCallback(callbackContext)));
            return true;
        }

        return false;
    }

    /**
     * Answers getPackageRoot once its module refresh reports state 3. Events for other modules, or
     * other states, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {

        if (mModuleInfo != null && mModuleInfo.getIdentifier().equals(event.getModuleId())) {
            // state 3: the module package is ready
            if (event.getState() == 3) {
                String modulePath = cordova.getActivity().getExternalFilesDir("").getAbsolutePath() + "/www/" + mModuleInfo.getIdentifier() + "/";
                // Replies on mCallbackContext, so a different execute call made during the refresh
                // receives this path instead.
                mCallbackContext.success(modulePath);
            }


        }
    }

    /**
     * A failed refresh of the tracked module still answers success with its package path, not an
     * error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {

        if (mModuleInfo != null && mModuleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {

            String modulePath = cordova.getActivity().getExternalFilesDir("").getAbsolutePath() + "/www/" + mModuleInfo.getIdentifier() + "/";
            mCallbackContext.success(modulePath);

        }
    }

    /**
     * Delivered on a background thread. It completes showWidget's kept-open callback once, then
     * unregisters the whole object, which also ends module event delivery for a pending
     * getPackageRoot.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MainProgressWebViewEvent event) {
        if (mainProgressCallbackContext != null) {
            mainProgressCallbackContext.success();
            mainProgressCallbackContext = null;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Copies the share fields from the first argument into a Bundle. It opens the implicit
     * packageName + ".share" activity for result 2020, where onActivityResult answers.
     */
    private void showShare(JSONArray args, CallbackContext callbackContext) {
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = args.getJSONObject(0);
            bundle.putString("title", jsonObject.optString("title"));
            bundle.putString("content", jsonObject.optString("subTitle"));
            bundle.putString("action", jsonObject.optString("action"));
            bundle.putString("widgetId", jsonObject.optString("widgetId"));
            bundle.putString("widgetExtra", jsonObject.optString("widgetExtra"));

            bundle.putString("url", jsonObject.optString("url"));
            String imageUrl = jsonObject.optString("imageUrl");
            bundle.putString("imageUrl", imageUrl);

            bundle.putInt("actionType", jsonObject.optInt("actionType"));
            bundle.putInt("shareRange", jsonObject.optInt("shareRange"));
            bundle.putString("sharePageTitle", jsonObject.optString("sharePageTitle"));
            bundle.putString("sid", jsonObject.optString("sid"));
            // For actionType 5 an image is required; a value without "http" is treated as base64
            // data and must not exceed 300 KB, that is 307200 bytes as estimated by
            // base64ImageSize.
            if (jsonObject.optInt("actionType") ==  5) {
                if (TextUtils.isEmpty(imageUrl)) {
                    callbackContext.error("图片地址不对");
                    return;
                }

                if (!imageUrl.contains("http")) {
                    //base64
                    int imgSize = base64ImageSize(imageUrl);
                    if (imgSize > 1024 * 300) {
                        callbackContext.error("图片大小不能超过300KB");
                        return;
                    }
                }
            }


            Intent shareIntent = new Intent(cordova.getActivity().getPackageName() + ".share");
            shareIntent.putExtras(bundle);
            cordova.startActivityForResult(this, shareIntent, 2020);
            return;
        } catch (JSONException e) {
            ToastUtils.showShort(cordova.getActivity(), "参数格式有误");
            callbackContext.error("参数格式有误");
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * The URL-decoded path is used only to look up the MIME type; the intent data is the trimmed
     * raw path. For example, "a%20b.pdf" decodes to "a b.pdf", and its extension chooses the type.
     * No app for the type makes startActivity throw to the caller.
     */
    private void openMimeType(String path) {
        if (path == null) // 传递进来的文件为null，不予处理
            return;

        path = path.trim();
        try {
            String docPath = URLDecoder.decode(path, "utf-8");
            // 获取文件的打开类型
            String type = getMimeType(docPath);
            /* 调用手机的外部应用打开docPath */
            Intent intent = new Intent("android.intent.action.VIEW");

            intent.addCategory("android.intent.category.DEFAULT");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            /* 设置intent的data和Type属性 */
            intent.setDataAndType(Uri.parse(path), type);

            /* 跳转 */
            cordova.getActivity().startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            MLog.e(e);
        }

    }

    /**
     * Looks up the content type by file extension in the platform's file name map, and returns
     * null when the extension is unknown.
     */
    public static String getMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(path);
    }

    /**
     * Routes results by request code. The record, service chat and openUrl codes return early;
     * share result 2020 continues into the result-code block below. FLAG_WIDGET and FLAG_PATTERN
     * are handled only on RESULT_OK, and any other non-OK result ends in chooseError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_RECORD) {
            if (resultCode == CameraActivity.RESULT_PICTURE) {

                if (intent != null) {
                    // Both file paths become FileProvider content URIs so the page receives URIs
                    // rather than raw paths; the duration defaults to 10 when missing.
                    String picturePath = intent.getStringExtra("data_picture");

                    JSONObject object = new JSONObject();
                    try {
                        File pictureFile = new File(picturePath);
                        Uri pictureUri = FileProvider7.getUriForFile(cordova.getActivity(), pictureFile);
                        object.put("picture", pictureUri.toString());

                        mCallbackContext.success(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (resultCode == CameraActivity.RESULT_RECORD) {

                if (intent != null) {
                    String picturePath = intent.getStringExtra("data_picture");
                    String videoPath = intent.getStringExtra("data_video");
                    int duration = intent.getIntExtra("data_duration", 10);
                    JSONObject object = new JSONObject();
                    try {
                        File pictureFile = new File(picturePath);
                        File videoFile = new File(videoPath);
                        Uri pictureUri = FileProvider7.getUriForFile(cordova.getActivity(), pictureFile);
                        Uri videoUri = FileProvider7.getUriForFile(cordova.getActivity(), videoFile);
                        object.put("picture", pictureUri.toString());
                        object.put("video", videoUri.toString());
                        object.put("duration", duration);
                        mCallbackContext.success(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            return;
        } else if (requestCode == REQUEST_SERVICE_NO) {
            if (intent != null && intent.hasExtra("msg")) {

                mCallbackContext.error(intent.getStringExtra("msg"));


            }

            return;
        } else if (requestCode == 1001) {
            if (!TextUtils.isEmpty(mOpenUrlCallbackId)) {
                // Rebuilds a callback for the stored openUrl id on this WebView, so the reply
                // reaches the original openUrl call.
                CallbackContext callbackContext = new CallbackContext(mOpenUrlCallbackId, webView);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String data = intent.getStringExtra("result");
                        if (TextUtils.isEmpty(data)) {
                            callbackContext.error("empty agrs");
                        } else {
                            JSONObject jsonObject = null;
                            // The result text "{...}" is answered as an object, "[...]" as its
                            // first element when that is an object, and anything else as a plain
                            // string. For example, "[{\"a\":1}]" answers {"a":1} and "ok" answers
                            // "ok".
                            if (data.startsWith("{")) {
                                jsonObject = new JSONObject(data);
                            } else if (data.startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(data);
                                jsonObject = jsonArray.optJSONObject(0);
                            }
                            if (jsonObject != null) {
                                callbackContext.success(jsonObject);
                            } else {
                                callbackContext.success(data);
                            }
                        }
                    } catch (JSONException e) {
                        callbackContext.error(e.getMessage());
                    }
                } else {
                    callbackContext.error("empty agrs");
                }
            }
            return;
        } else if (requestCode == 2020) {
            // McShareActivity decodes the result and reports shareResult; a cancelled share or a
            // missing intent is answered with "share failed".
            if (resultCode == Activity.RESULT_OK && intent != null) {
                McShareActivity.parseResult(intent, new McShareListener() {
                    public void onShareResult(Intent data) {
                        if (data.getBooleanExtra("shareResult", false)) {
                            if (mCallbackContext != null)
                                mCallbackContext.success();

                        } else if (mCallbackContext != null)
                            mCallbackContext.error("share failed");
                    }
                });
            } else {

                if (mCallbackContext != null)
                    mCallbackContext.error("share failed");
            }

        }
        // 2020 falls through to here, so a non-OK share result also reaches chooseError after the
        // error above.
        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == FLAG_WIDGET) {
                try {
                    if (intent.hasExtra("widgetInfo")) {
                        ModuleInfo moduleInfo = (ModuleInfo) intent.getSerializableExtra("widgetInfo");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cname", moduleInfo.getCategoryName());
                        jsonObject.put("wid", moduleInfo.getIdentifier());
                        jsonObject.put("wname", moduleInfo.getName());
                        if (mCallbackContext != null)
                            mCallbackContext.success(jsonObject);
                    }
                } catch (Exception e) {
                    MLog.e(e);
                    chooseError();
                }

            } else if (requestCode == FLAG_PATTERN) {
                if (mCallbackContext != null) {

                    // The lock activity reports success only through a true unlock extra; a
                    // missing intent or false answers "0".
                    if (intent != null && intent.getBooleanExtra(EXTRA_UNLOCK, false)) {
                        mCallbackContext.success("1");
                    } else {
                        mCallbackContext.error("0");
                    }
                }
            }

        } else {
            chooseError();
        }

    }

    /**
     * Ends the current request with an empty error message, if a callback exists.
     */
    private void chooseError() {
        if (mCallbackContext != null) {
            mCallbackContext.error("");
        }
    }

    private void addWaterMark(String text, String textColor, float textSize) {
        // Assumes the host activity implements ICommon; a non-empty text is drawn through a
        // WaterMarkDrawable with the given colour and size.
        ICommon iCommon = (ICommon) cordova.getActivity();

        if (!TextUtils.isEmpty(text))
            iCommon.showWaterMark(new WaterMarkDrawable(text, textColor, textSize, cordova.getActivity()));
    }

    private void sendSms(String phoneNumber, String content) {
        try {

            // Opens the SMS composer for the number with the body prefilled; it does not send the
            // message itself.
            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            sendIntent.putExtra("sms_body", content);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cordova.getActivity().startActivity(sendIntent);
        } catch (Exception e) {
            mCallbackContext.error("no support sms");
        }
    }

    private void call(String cellPhone) {
        // ACTION_CALL dials straight away and needs CALL_PHONE. The reply goes through
        // mCallbackContext: success after dialling, an error when the permission stream fails, and
        // nothing when permission is denied.
        requestPermissions(Manifest.permission.CALL_PHONE).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cellPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cordova.getActivity().startActivity(intent);
                mCallbackContext.success();
            }
        }, throwable -> mCallbackContext.error(throwable.getMessage()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the id means a late openUrl result after destruction rebuilds no callback.
        mOpenUrlCallbackId = null;
        if (!TextUtils.isEmpty(action) && action.equals("shake")) {
            try {
                WebAidlManger.getInterface().getIPlugin().shakeStop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Drops any EventBus registration made by showWidget or getPackageRoot, so events after
        // destruction are not delivered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private JSONArray getBase64s(JSONArray path) throws IOException {
        int count = path.length();
        JSONArray res = new JSONArray();
        String filePath;
        // Reads each argument entry in order as a file path or URI and appends its base64 text, or
        // null when nothing could be read.
        for (int i = 0; i < count; ++i) {
            filePath = path.optString(i);
            String base64 = readFile(cordova.getActivity(), filePath);
            res.put(base64);
        }
        return res;
    }

    @Nullable
    private static String readFile(Context context, String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            Uri uri = Uri.parse(path);
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                if (inputStream != null) {
                    return Base64.encodeToString(IOUtils.toByteArray(inputStream), android.util.Base64.NO_WRAP);
                }
            }
        } else {
            try (InputStream inStream = new FileInputStream(file)) {
                // The buffer is sized to the file length and filled by a single read call; the
                // encoded result covers the whole buffer.
                byte[] buffer = new byte[(int) file.length()];
                int lenght = inStream.read(buffer);
                if (lenght > -1) {
                    return Base64.encodeToString(buffer, android.util.Base64.NO_WRAP);
                }
            }
        }
        return null;
    }

    private void doStartApplicationWithPackageName(CallbackContext context, String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;

        // Repeats the caller's empty check; here an empty name returns without any reply.
        if (TextUtils.isEmpty(packagename)) {
            return;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an uninstalled package, which leaves
            // packageinfo null and produces the not-installed error.
            packageinfo = cordova.getActivity().getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            context.error("找不到程序，请确认是否已安装");
            return;
        }
        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = cordova.getActivity().getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Takes the first launcher activity of the package and starts it in a new task; a package
        // without one is answered with an error.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cordova.getActivity().startActivity(intent);
            context.success();
        } else {
            context.error("找不到程序的启动页");
        }

    }

    /**
     * Estimates the decoded byte size of a data URL. The first 22 characters are skipped, the
     * length of a "data:image/png;base64," prefix, and the text is cut at the first '=' padding.
     * The remaining length L gives L - (L/8)*2 bytes; for example, 400 characters give 300 bytes.
     */
    public static int base64ImageSize(String base64) {
        String encoded = base64.substring(22);
        int equalIndex = encoded.indexOf('=');
        if (encoded.indexOf('=') > -1) {
            encoded = encoded.substring(0, equalIndex);
        }

        int strLength = encoded.length();

        return strLength - (strLength / 8) * 2;
    }

    /**
     * Resolves the module path once the widget list has been fetched.
     */
    private class AfterGetWidget extends IAfterGetWidgets.Stub {
        /**
         * Weak reference, so a widget fetch that outlives the plugin only skips its work. As a
         * non-static inner class it still holds the enclosing plugin.
         */
        private final WeakReference<MideaCommonPlugin> pluginRef;
        private final String identifier;
        private final IModule iModule;
        CallbackContext callback;
        private final String modulePath;

        public AfterGetWidget(MideaCommonPlugin plugin, String identifier, IModule iModule, CallbackContext callback) {
            this.pluginRef = new WeakReference<>(plugin);
            this.identifier = identifier;
            this.iModule = iModule;
            this.callback = callback;
            // The path is computed at construction through the outer plugin's activity, so the
            // answer uses the activity that made the request.
            this.modulePath = cordova.getActivity().getExternalFilesDir("").getAbsolutePath()
                    + "/www/" + identifier + "/";
        }

        /**
         * Called through AIDL after the widget list is fetched, and repeats getPackageRoot's
         * decision with the captured callback. A module still not found gets an error, a ready
         * local package gets its path, and an update leaves the answer to onEvent via
         * mCallbackContext. Exceptions are only logged.
         */
        @Override
        public void doAfter() {
            try {
                if (pluginRef == null || pluginRef.get() == null) {
                    return;
                }
                ModuleInfo moduleInfo = iModule.queryForIdentifier(identifier);
                if (pluginRef.get() != null) {
                    pluginRef.get().mModuleInfo = moduleInfo;
                    if (moduleInfo == null) {
                        callback.error("没权限");
                    } else if (moduleInfo.getWidgetType() == 0) {
                        if (!moduleInfo.isUpdatable() && iModule.isExits(moduleInfo)) {
                            callback.success(modulePath);
                        } else {
                            iModule.update(moduleInfo);
                        }
                    } else {
                        callback.error("不支持");
                    }
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }
    }
}
