/*
 * Carries native events to JavaScript. On construction it subscribes to EventBus, converts
 * RNJsEmitEvent payloads into React Native maps or arrays and emits them through the device event
 * emitter, retrying while the JS runtime is not ready. Service-number and IM message events are
 * wrapped as RNJsEmitEvents with actionName and data and reposted, so they take the same emit
 * path. User selection results go to the callback that selectUsers stores in the static field.
 * Registration ends in onHostDestroy and is restored in onHostResume.
 */
package com.drarezo.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.drarezo.log.MLog;
import com.drarezo.sinoocean.YYAppManager;
import com.drarezo.sinoocean.event.RNJsEmitEvent;
import com.drarezo.sinoocean.event.SelectUsersReturnEvent;
import com.branoro.serviceno.event.MessageToRnEvent;
import com.branoro.serviceno.event.ServiceNoToRnEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrarezoNativeToJsModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {

    private ReactApplicationContext reactContext;

    public DrarezoNativeToJsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addLifecycleEventListener(this);//监听生命周期
        this.reactContext.addActivityEventListener(this);// 添加 ActivityResult 监听器
        // Events reach this instance from construction until onHostDestroy unregisters it, and
        // again once onHostResume registers it anew.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RNJsEmitEvent event) {

        // Payloads other than JSONObject or JSONArray, or ones that fail to convert, are emitted
        // as null rather than dropped.
        Object params = null;
        try {
            if (event.getParams() instanceof JSONObject) {
                params = parseMap((JSONObject) event.getParams());
            } else if (event.getParams() instanceof JSONArray) {
                params = parseArray((JSONArray) event.getParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MLog.d("send rn event");
        // Emitting needs an active catalyst instance. Without one, the event is reposted from a
        // new thread after 500 ms, and MAIN mode brings it back to the main thread. A count
        // starting at 0 allows reposts at counts 0 through 3, four retries over about two seconds,
        // after which the event is dropped.
        if (reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event.getEventName(), params);
        } else if (event.getResendCount() <= 3) {
            MLog.e("reactContext is not init");
            // 500毫秒后重新发送事件
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    MLog.e("resend event " + event.getResendCount());
                    event.setResendCount(event.getResendCount() + 1);
                    EventBus.getDefault().post(event);
                }
            }).start();
        }
    }


    /**
     * Set by DrarezoJsToNativeModule.selectUsers and read by the SelectUsersReturnEvent handler;
     * static so both modules share it.
     */
    public static Callback selectUsersCallback = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectUsersReturnEvent event) {

        // A conversion failure leaves params null, and the callback is still invoked with it.
        WritableArray params = null;
        try {
            params = parseArray(event.getParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectUsersCallback != null) {
            selectUsersCallback.invoke(params);
        }
    }

    // 服务号消息跳转 RN 页面
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceNoToRnEvent event) {
        // Sticky subscription, so an event posted by getCacheMessage before this module registered
        // is still delivered on registration.
        jumpRnPage("serviceNoToRn", event.getExtras(), event.getContext());
        EventBus.getDefault().removeStickyEvent(event);
    }

    // IM 消息页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageToRnEvent event) {
        jumpRnPage("imMsgToRn", event.getExtras(), event.getContext());
    }

    /**
     * Builds {"actionName": actionName, "data": parsed extras}, e.g. "imMsgToRn" with extras
     * "{\"id\":2}" gives {"actionName":"imMsgToRn","data":{"id":2}}. Invalid JSON leaves out data
     * but still posts the event, which then runs through the RNJsEmitEvent handler before other
     * activities are finished relative to the context.
     */
    private void jumpRnPage(String actionName, String extras, Context context) {
        JSONObject params = new JSONObject();

        try {
            params.put("actionName", actionName);
            JSONObject result = new JSONObject(extras);
            params.put("data", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RNJsEmitEvent(params));
        YYAppManager.finishOtherActivity(context);
    }

    // ---------------------------------- LifecycleEventListener ------------------------


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {
        MLog.d("onHostResume");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHostPause() {
        MLog.d("onHostPause");
    }

    @Override
    public void onHostDestroy() {
        MLog.d("onHostDestroy");
        // Matches the register call in the constructor; after host destroy no events reach this
        // instance until the next host resume.
        EventBus.getDefault().unregister(this);
    }

    // ---------------------------------- end LifecycleEventListener ------------------------


    @Override
    public String getName() {
        // JavaScript subscribes to events using this module name.
        return "IMNativeEventEmitter";
    }


    /**
     * Copies only Integer, Double, Boolean, String and nested object or array values; other value
     * types are skipped.
     */
    private WritableMap parseMap(JSONObject jsonObject) throws Exception {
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

    /**
     * Array version of parseMap; unsupported element types are skipped, so the result can be
     * shorter than the input.
     */
    private WritableArray parseArray(JSONArray jsonArray) throws Exception {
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
}
