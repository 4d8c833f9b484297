/*
 * Routes calls from mini-program pages, received through the mPaaS H5 container, to native code:
 * local broadcasts, the React Native module, the custom scanner, a web view, and WeChat sharing.
 * onPrepare registers the three action names and creates the broadcast manager, so it must run
 * before handleEvent can use either. Each tinyToNative call first saves its bridge context in the
 * module's shared callback map. callbackResult later answers that id once and removes it. A WeChat
 * share stores its id in wxCallbackId, and onResp answers it when the WeChat SDK reports back.
 */
package com.milelix.mpaas;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.milelix.MainApplication;
import com.mpaas.aar.scan.custom.ScanHelper;
import com.mpaas.framework.adapter.api.MPFramework;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.theweflex.react.WeChatPackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts both as the H5 plugin and as the WeChat response handler, so the share request and its
 * response meet in one instance through wxCallbackId.
 */
public class JSApiPlugin extends H5SimplePlugin implements IWXAPIEventHandler {

    /**
     * Action names that onPrepare adds to the filter; handleEvent compares them ignoring case.
     */
    public static final String TINY_TO_NATIVE = "tinyToNative";
    public static final String TINY_TO_NATIVE_CONTACTS = "tinyToNativeContacts";
    public static final String ACTION_SHARE = "shareTinyAppMsg";



    /**
     * Stays null until onPrepare runs; the channel branch uses it to send broadcasts.
     */
    public LocalBroadcastManager lbm;
    /**
     * Holds only the id of the most recent native-wx-share call, so a newer share overwrites an
     * older one that is still waiting.
     */
    private String wxCallbackId;

    /**
     * Without these addAction calls the container would not deliver the actions to handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(TINY_TO_NATIVE);
        filter.addAction(TINY_TO_NATIVE_CONTACTS);
        filter.addAction(ACTION_SHARE);
        lbm = LocalBroadcastManager.getInstance(MainApplication.getInstance().getApplicationContext());
    }


    /**
     * Looks the id up in the map shared with the React Native module and sends the result at most
     * once. An unknown or already answered id is ignored.
     */
    private void callbackResult(String callbackId, JSONObject newData) {
        HashMap<String, H5BridgeContext> callbacks = MainApplication.rnmPaasPackage.getModule().callbacks;
        H5BridgeContext h5BridgeContext = callbacks.get(callbackId);
        if (h5BridgeContext != null) {
            h5BridgeContext.sendBridgeResult(newData);
            // Removing the entry makes a second reply for the same id a no-op.
            callbacks.remove(callbackId);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (TINY_TO_NATIVE.equalsIgnoreCase(action)) {
            // Every tinyToNative call is expected to carry a JSON object with an api string that
            // picks the branch below.
            JSONObject param = (JSONObject) event.getParam();
            String api = param.getString("api");
            //在RN、小程序相互调用的时候，将当前小程序的回调保存起来
            String callbackId = MainApplication.rnmPaasPackage.getModule().saveCallback(bridgeContext, param);
            //1、channel方式
            if (api.equalsIgnoreCase("channel")) {
                // A missing channelId skips both sends but still gets a reply, with result false.
                String channelId = param.getString("channelId");
                if (channelId != null) {
                    Intent intent = new Intent();
                    intent.setAction(channelId);
                    // The JSON round trip turns the fastjson object into a HashMap, which is
                    // Serializable and so can go into the Bundle.
                    HashMap hashMaps = JSON.parseObject(JSON.toJSONString(param), HashMap.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", hashMaps);
                    intent.putExtras(bundle);
                    // Only local receivers registered for an action equal to channelId get this
                    // intent; the same payload then also goes to React Native.
                    lbm.sendBroadcast(intent);
                    MainApplication.rnmPaasPackage.getModule().sendChannelMessageToRN(channelId, bridgeContext, param);
                }
                JSONObject object = new JSONObject();
                // The reply goes out right away and reports only whether channelId was present,
                // not whether anyone received the message.
                object.put("result", channelId != null ? true : false);
                callbackResult(callbackId, object);
                return true;
            }
            //2、发送给RN
            if (api.startsWith("rn-")) {
                // No reply is sent here for rn- calls; the callback saved above stays in the
                // shared map under callbackId.
                MainApplication.rnmPaasPackage.getModule().sendMessageToRN(callbackId, bridgeContext, param);
            }
            // A native- api that matches none of the cases below still returns true and gets no
            // reply.
            if (api.startsWith("native-")) {
                //显示或隐藏导航栏
                if (api.equalsIgnoreCase("native-hideNavigationBar")) {
                    // hidden true maps to GONE and false to VISIBLE on the title view content.
                    boolean flag = param.getBoolean("hidden");
                    MainApplication.rnmPaasPackage.getModule().newH5TitleView.content.setVisibility(flag ? View.GONE : View.VISIBLE);
                }
                //退出当前小程序
                if (api.equalsIgnoreCase("native-exitTiny")) {
                    MainApplication.rnmPaasPackage.getModule().backTinyApp();
                }
                //扫一扫
                if (api.equalsIgnoreCase("native-scanCode")) {
                    scanWithCustomUI(callbackId, param);
                }
                if (api.equalsIgnoreCase("native-wx-share")) {
                    // Stored before sharing so that onResp can answer this call when WeChat
                    // responds.
                    wxCallbackId = callbackId;
                    Log.e("JSApiPlugin", "JSApiPlugin native-wx-share api=" + api);
                    WritableMap args = Arguments.createMap();
                    args.putString("type", param.getString("type"));
                    args.putString("title", param.getString("title"));
                    args.putString("description", param.getString("description"));
                    args.putString("webpageUrl", param.getString("webpageUrl"));
                    args.putString("thumbImage", param.getString("thumbImage"));
                    String scene = param.getString("scene");
                    // A scene other than these two sends nothing, and the saved callback is never
                    // answered.
                    if (scene.equals("WXSceneTimeline")) {
                        shareToTimeline(args);
                    } else if (scene.equals("WXSceneSession")) {
                        shareToSession(args);
                    }
                }
                if (api.equalsIgnoreCase("native-open-fourAddEight-WebView")) {
                    String title = param.getString("title");
                    String url = param.getString("url");
                    String userAgent = param.getString("userAgent");
                    String waterStr = param.getString("waterStr");
                    // An empty or null url only shows a toast; no web view is opened.
                    if (!TextUtils.isEmpty(url)) {
                        MainApplication.rnmPaasPackage.getModule().startWebView(title, url, userAgent, waterStr);
                    }else {
                        Toast.makeText(MainApplication.getInstance(),"url不能为空",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Every tinyToNative call counts as handled, whichever branch ran.
            return true;
        }

        // Only logs and claims the event; no reply is sent.
        if (TINY_TO_NATIVE_CONTACTS.equalsIgnoreCase(action)) {
            Log.e("JSApiPlugin", "小程序调用原生");
            return true;
        }

        if (ACTION_SHARE.equalsIgnoreCase(action)) {
            // Renames the incoming keys for the share module: desc becomes description and
            // imageUrl becomes thumbImage. Unlike native-wx-share, no callback id is saved or set
            // here.
            JSONObject param = (JSONObject) event.getParam();
            String title = param.getString("title");
            String description = param.getString("desc");
            param.getString("path");

            String webpageUrl = param.getString("webpageUrl");
            String thumbImage = param.getString("imageUrl");
            String scene = param.getString("scene");
            String type = param.getString("type");
            WritableMap args = Arguments.createMap();
            args.putString("type", type);
            args.putString("title", title);
            args.putString("description", description);
            args.putString("webpageUrl", webpageUrl);
            args.putString("thumbImage", thumbImage);
            Log.e("JSApiPlugin", "小程序调用原生 type="+type+"=title=="+title+"==description=="+description+"==webpageUrl=="+webpageUrl+"==thumbImage="+thumbImage);
            if (scene.equals("WXSceneTimeline")) {
                shareToTimeline(args);
            } else if (scene.equals("WXSceneSession")) {
                shareToSession(args);
            }
            return true;
        }

        // Returning false leaves actions not listed above to other plugins.
        return false;
    }

    /**
     * Passes the whole request to the scanner and answers callbackId with a result list. Scanner
     * events are pushed to the top page and leave the callback untouched.
     */
    public void scanWithCustomUI(final String callbackId, final JSONObject param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", param);
        ScanHelper.getInstance().scan(MainApplication.getInstance(), bundle, new ScanHelper.ScanCallback() {
            @Override
            public void onScanResult(boolean success, Intent data) {
                JSONObject newData = new JSONObject();
                // The default empty list means a cancel, a failure or missing extras all reply
                // with result [].
                newData.put("result", new ArrayList<>());
                //非结果返回
                if (!success) {
                    callbackResult(callbackId, newData);
                    return;
                }
                //处理结果
                if (data == null || data.getExtras() == null) {
                    callbackResult(callbackId, newData);
                    return;
                }
                //扫描结果返回
                ArrayList<String> resultList = data.getExtras().getStringArrayList("result");
                newData.put("result", resultList);
                callbackResult(callbackId, newData);
            }

            @Override
            public void onEvent(String event, Intent data) {
                //事件
                Serializable result = data.getExtras().getSerializable("result");
                HashMap<String, String> hashMap = (HashMap<String, String>) result;
                //通知JS去更新UI
                H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                H5Page topH5Page = h5Service.getTopH5Page();
                // With no page on top, the event is dropped.
                if (topH5Page != null) {
                    JSONObject jsonObject = new JSONObject(new HashMap<String, Object>(hashMap));
                    topH5Page.getBridge().sendDataWarpToWeb(event, jsonObject, null);
                }
            }
        });
    }

    /**
     * The WeChat module's callback only logs its arguments; the result for the page comes through
     * onResp.
     */
    public void shareToSession(WritableMap args) {
        WeChatPackage.weChatModule.shareToSession(args, new Callback() {
            @Override
            public void invoke(Object... args) {
                Log.e("JSApiPlugin", "===" + args.toString());
            }
        });
    }

    /**
     * The callback does nothing; as with session shares, only onResp replies to the page.
     */
    public void shareToTimeline(WritableMap args) {
        WeChatPackage.weChatModule.shareToTimeline(args, new Callback() {
            @Override
            public void invoke(Object... args) {
            }
        });
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming WeChat requests are only logged.
        Log.i("JSApiPlugin", "onReq.errCode=");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("JSApiPlugin", "baseResp.errCode="+baseResp.errCode);
        Log.i("JSApiPlugin", "baseResp.errStr="+baseResp.errStr);
        JSONObject object = new JSONObject();
        object.put("success", true);
        callbackResult(wxCallbackId, object);
    }
}
