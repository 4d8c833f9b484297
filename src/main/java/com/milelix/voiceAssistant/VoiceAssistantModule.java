/*
 * React Native bridge that lets JavaScript open a native voice assistant screen after requesting
 * microphone, phone-state, storage and location permissions, then relays each response from that
 * screen back to JavaScript as a "VoiceAssistant_Resp" event. Closing is not a direct call: it
 * posts "close" on the default EventBus for whatever subscriber handles it. One notice dialog is
 * created lazily, reused across calls, shown while permissions are missing and dismissed on either
 * permission outcome.
 */
package com.milelix.voiceAssistant;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.reactlibrary.FloatNoticeDialog;
import com.reactlibrary.PermissionUtil;
import com.soltezo.voiceassistant.VoiceAssistantActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceAssistantModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    private FloatNoticeDialog noticeDialog;
    private Activity noticeDialogActivity;

    public VoiceAssistantModule(@androidx.annotation.NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void openVoiceAssistant(ReadableMap commandMap) {
        // This check only decides whether to show the explanation dialog; the AndPermission
        // request below runs in every case, so onGranted also fires when the permissions were
        // already held.
        if (!PermissionUtil.checkPermission(reactContext,
                new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"})) {
            // Explain why the permissions are needed while the system prompt is shown
            Activity activity = getCurrentActivity();
            if (noticeDialog == null || noticeDialogActivity != activity) {
                // The dialog is built only when an activity is in the foreground; without one, no
                // explanation appears but the permission request still proceeds.
                noticeDialog = activity != null ? new FloatNoticeDialog(activity) : null;
                noticeDialogActivity = activity;
            }
            if (noticeDialog != null) {
                noticeDialog.setContent("智能语音助手权限使用说明：\n录音(麦克风)权限和存储权限用于语音对话功能的实现，读取手机状态权限用于获取手机状态标识和身份信息，定位权限用于获取用户当前位置，提供当地天气和一些智能建议。");
                noticeDialog.show();
            }
        }
        AndPermission.with(getReactApplicationContext())
                .permission("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION")
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> result) {
                        if (noticeDialog != null && noticeDialog.isShowing())
                            noticeDialog.dismiss();
                        // The current activity is read when the grant arrives, not when
                        // openVoiceAssistant was called, so it reflects whatever activity is in
                        // front at that moment.
                        VoiceAssistantActivity.startActivity(getCurrentActivity(), new VoiceAssistantActivity.Callback() {
                            @Override
                            public void onResp(String payload) {
                                // Each response from the assistant screen is forwarded separately,
                                // so JavaScript can receive several events per opening.
                                emit(payload);
                            }
                        });
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> result) {
                        if (noticeDialog != null && noticeDialog.isShowing())
                            noticeDialog.dismiss();
                        Toast.makeText(getReactApplicationContext(), "请前往设置给应用授权", Toast.LENGTH_SHORT).show();
                    }
                }).start();
    }

    @ReactMethod
    public void closeVoiceAssistant() {
        // Only subscribers on the default bus that accept String events receive this, and nothing
        // here confirms that any screen is open.
        EventBus.getDefault().post("close");
    }

    private void emit(String payload) {
        Log.i(this.getName(), payload);
        // JavaScript must subscribe to this exact event name through the app event emitter to
        // receive payloads.
        getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class)
                .emit("VoiceAssistant_Resp", payload);
    }

    @androidx.annotation.NonNull
    @Override
    public String getName() {
        // JavaScript looks up this module by this name in NativeModules, so renaming it breaks
        // existing callers.
        return "VoiceAssistant";
    }
}
