// Stand-in for com.theweflex.react.WeChatModule (react-native-wechat-lib, npm source only): registers with and shares through the WeChat OpenSDK (served jar).
package com.theweflex.react;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatModule extends ReactContextBaseJavaModule {
    private IWXAPI api;

    public WeChatModule(ReactApplicationContext context) { super(context); }

    @Override public String getName() { return "RCTWeChat"; }

    @ReactMethod
    public void registerApp(String appId, String universalLink, Callback callback) {
        api = WXAPIFactory.createWXAPI(getReactApplicationContext().getBaseContext(), appId, true);
        boolean ok = api.registerApp(appId);
        if (callback != null) callback.invoke(ok ? null : "registerApp failed", ok);
    }

    @ReactMethod
    public void isWXAppInstalled(Callback callback) {
        callback.invoke(null, api != null && api.isWXAppInstalled());
    }

    @ReactMethod
    public void shareToSession(ReadableMap data, Callback callback) { share(data, SendMessageToWX.Req.WXSceneSession, callback); }

    @ReactMethod
    public void shareToTimeline(ReadableMap data, Callback callback) { share(data, SendMessageToWX.Req.WXSceneTimeline, callback); }

    private static String str(ReadableMap m, String key) { return m != null && m.hasKey(key) && !m.isNull(key) ? m.getString(key) : null; }

    /** Shares a web page when webpageUrl is given, else the text (or description). */
    private void share(ReadableMap data, int scene, Callback callback) {
        if (api == null) { if (callback != null) callback.invoke("registerApp required."); return; }
        WXMediaMessage msg = new WXMediaMessage();
        String url = str(data, "webpageUrl"), text = str(data, "text");
        if (url != null) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            msg.mediaObject = page;
        } else {
            WXTextObject t = new WXTextObject();
            t.text = text != null ? text : str(data, "description");
            msg.mediaObject = t;
        }
        msg.title = str(data, "title");
        msg.description = str(data, "description") != null ? str(data, "description") : text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        boolean sent = api.sendReq(req);
        if (callback != null) callback.invoke(sent ? null : "sendReq failed", sent);
    }
}
