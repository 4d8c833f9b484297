/*
 * Bridges a React Native app to the mPaaS mini-program container: it launches mini programs by
 * name or QR URI, opens plain web pages, sets the logging user id and triggers a bulk mini-program
 * update. Before each launch, setCustomView installs providers that build the mini program's title
 * bar, option menu and back-key handling. The providers and the module share the static hideTitle
 * flag and the static pageList of title bars. Messages from a mini program reach JS as "tinyToRn"
 * or "tinyToRnChannel" events, and JS answers through callbackTiny or callbackTinyChannel, keyed
 * by an id stored in callbacks.
 */
package com.selrero.mpaas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.provider.TinyOptionMenuViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;
import com.selrero.mpaas.view.TinyNavigationBar;
import com.selrero.mpaas.view.TinyOptionMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class RNMPaasModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    private SharedPreferences sp;
    /**
     * Every title bar the container creates since the last launch, in creation order; its size
     * drives the back-key logic in setCustomView.
     */
    public static List<TinyNavigationBar> pageList = new ArrayList<>();
    /**
     * Read when a title bar is created, so it must be set before the container builds the page's
     * title view.
     */
    public static boolean hideTitle;
    /**
     * Maps a callback id to the bridge context waiting for an answer from JS; saveCallback fills
     * it and callbackTiny drains it.
     */
    public HashMap<String, H5BridgeContext> callbacks = new HashMap<>();

    /**
     * The most recently created title bar; back navigation is routed through it.
     */
    public TinyNavigationBar newH5TitleView;

    public RNMPaasModule(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;
        sp = reactContext.getSharedPreferences("mpaasFlag", Context.MODE_PRIVATE);
    }

    ///  小程序名称 入参 是否隐藏标题栏
    @ReactMethod
    public void LaunchMini(String s, ReadableMap map, boolean isHideTitle, Callback callBack) {
        Log.i(getName(), "123321--启动小程序" + s);
        // Set before setCustomView and startApp, because createTitleView reads it when the
        // container builds the page.
        hideTitle = isHideTitle;
        HashMap<String, Object> hashMap = map.toHashMap();
        Bundle bundle = new Bundle();
        StringBuffer query = new StringBuffer();
        // Every top-level entry becomes a string in the launch Bundle, and the nested "query" map
        // is flattened into a URL-style string.
        for (String key : hashMap.keySet()) {
            if (key.equals("query")) {
                HashMap<String, Object> queryMap = (HashMap<String, Object>) hashMap.get(key);
                for (String queryKey : queryMap.keySet()) {
                    // Values are URL-encoded and each pair ends with "&". For example {name: "a
                    // b", id: 7} becomes "name=a%20b&id=7&", with the pairs in the map's iteration
                    // order.
                    Object queryValue = queryMap.get(queryKey);
                    query.append(queryKey + "=" + Uri.encode(queryValue == null ? "" : queryValue.toString()) + "&");
                }
                bundle.putString(key, query.toString());
                Log.i(getName(), "123321--启动小程序 key=" + key);
                Log.i(getName(), "123321--启动小程序 key-value=" + query.toString());
            } else {
                // Values other than "query" are stored with toString, so numbers and booleans
                // reach the container as text.
                Object value = hashMap.get(key);
                bundle.putString(key, value == null ? null : value.toString());
                Log.i(getName(), "123321--启动小程序 key=" + key);
                Log.i(getName(), "123321--启动小程序 key-value=" + value);
            }
        }
        Log.i(getName(), "123321--启动小程序 pageString=" + bundle.toString());
        // The providers must be installed before startApp so that the new page picks up this title
        // bar and this callback.
        setCustomView(callBack);
        MPNebula.startApp(s, bundle);
    }

    ///  小程序二维码 入参 回调，标题栏始终隐藏
    @ReactMethod
    public void ScanQRLaunchMini(String s, ReadableMap map, Callback callBack) {
        Log.i(getName(), "123321--启动小程序");
        // A QR launch always hides the title bar.
        hideTitle = true;
        HashMap<String, Object> hashMap = map.toHashMap();
        Bundle bundle = new Bundle();
        StringBuffer query = new StringBuffer();
        // Unlike LaunchMini, only the "query" entry is copied into the Bundle, and all other keys
        // are ignored.
        for (String key : hashMap.keySet()) {
            if (key.equals("query")) {
                HashMap<String, Object> queryMap = (HashMap<String, Object>) hashMap.get(key);
                for (String queryKey : queryMap.keySet()) {
                    query.append(queryKey + "=" + Uri.encode(queryMap.get(queryKey).toString()) + "&");
                }
                bundle.putString(key, query.toString());
                Log.i(getName(), "123321--启动小程序 key=" + key);
                Log.i(getName(), "123321--启动小程序 key-value=" + query.toString());
            }
        }
        Log.i(getName(), "123321--启动小程序 query.toString()=" + bundle.toString());
        setCustomView(callBack);
        // The string s is parsed as the QR code's URI, and the container resolves the app from it
        // rather than from a name.
        MPTinyHelper.getInstance().launchIdeQRCode(Uri.parse(s), bundle);
    }

    ///回调消息到小程序  使用回调函数
    @ReactMethod
    public void callbackTiny(String s, ReadableMap map) {
        // Unknown or already answered ids are ignored silently.
        H5BridgeContext bc = callbacks.get(s);
        if (bc != null) {
            ReadableNativeMap snap = (ReadableNativeMap) map;
            HashMap<String, Object> hashMap = snap.toHashMap();
            // Serializing to a JSON string and parsing it back turns the nested Java maps and
            // lists into fastjson objects for the bridge result.
            bc.sendBridgeResult(com.alibaba.fastjson.JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(hashMap)));
            // Removed after one answer, so each stored context receives at most one result.
            callbacks.remove(s);
        }
    }

    ///回调消息到小程序  使用监听函数
    @ReactMethod
    public void callbackTinyChannel(String s, ReadableMap map) {
        // The id is only checked here and is never removed, so one channel can carry many
        // messages.
        H5BridgeContext bc = callbacks.get(s);
        if (bc != null) {
            ReadableNativeMap snap = (ReadableNativeMap) map;
            HashMap<String, Object> hashMap = snap.toHashMap();
            Object tinyService = MPFramework.getExternalService(H5Service.class.getName());
            // The message goes to whichever mini-program page is on top now, not to the page that
            // registered the id.
            H5Page topPage = ((H5Service) tinyService).getTopH5Page();
            if (topPage != null) {
                JSONObject jsonObject = new JSONObject(hashMap);
                // The id doubles as the event name that the web page listens for.
                topPage.getBridge().sendDataWarpToWeb(s, jsonObject, null);
            }
        }
    }


    @ReactMethod
    public void registerID(String s) {
        Log.e("JSApiPlugin", "registerID=" + s);
        MPLogger.setUserId(s);
    }

    @ReactMethod
    public void loginOUt() {
        Log.e("JSApiPlugin", "loginOUt");
        MPLogger.setUserId(null);
    }

    @ReactMethod
    public void startWebView(String title, String url, String userAgent, ReadableMap readableMap) {
        Log.e("JSApiPlugin", "startUrl");
        Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("userAgent", userAgent);
        // waterStr is optional, and the activity draws a watermark only when it receives a
        // non-empty one.
        if (readableMap.hasKey("waterStr")){
            intent.putExtra("waterStr",readableMap.getString("waterStr"));
        }
        getCurrentActivity().startActivity(intent);
    }

    /**
     * A Java-side overload with the same intent extras, for callers that already hold the
     * watermark text; JS does not see it.
     */
    public void startWebView(String title, String url, String userAgent, String waterStr) {
        Log.e("JSApiPlugin", "startUrl");
        Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("waterStr",waterStr);
        getCurrentActivity().startActivity(intent);
    }

    /**
     * Does nothing if no title bar has been created yet.
     */
    public void backTinyApp(){
        if (newH5TitleView != null){
            newH5TitleView.backTinyApp();
        }
    }

    @ReactMethod
    public void updateAllApp() {
        Log.e("JSApiPlugin", "updateAllApp");
        MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean success, boolean isLimit) {
                super.onResult(success, isLimit);
                // The update result is shown with a toast, and the toast is posted to the UI
                // thread. The first flag picks the success or failure message.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success){
                            Toast.makeText(reactContext,"更新成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(reactContext,"更新失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    public String saveCallback(H5BridgeContext bc, JSONObject param) {
        // The mini program may supply its own "callbackid". Otherwise a random UUID is generated
        // and returned, so the caller can pass it on to JS. A reused id replaces the earlier
        // context.
        String callbackid = param.getString("callbackid");
        if (callbackid == null) {
            callbackid = UUID.randomUUID().toString();
        }
        callbacks.put(callbackid, bc);
        return callbackid;
    }

    public void sendMessageToRN(String callbackid, H5BridgeContext bc, JSONObject param) {
        WritableMap event = Arguments.createMap();
        event.putMap("data", JsonConvert.jsonToReact(param));
        // Appending an empty string turns a null id into the text "null" instead of putting a null
        // value.
        event.putString("callbackid", callbackid + "");
        this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("tinyToRn", event);
    }

    public void sendChannelMessageToRN(String channelId, H5BridgeContext bc, JSONObject param) {
        WritableMap event = Arguments.createMap();
        // Without a channel id no event is emitted at all.
        if (channelId != null) {
            event.putMap("data", JsonConvert.jsonToReact(param));
            event.putString("channelId", channelId + "");
            this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("tinyToRnChannel", event);
        }
    }


    @Override
    public String getName() {
        return "RNMpaas";
    }

    private void setCustomView(final Callback callBack) {
        // Clearing at launch keeps the back-key count limited to the title bars of the app being
        // started.
        pageList.clear();
        MPNebula.setCustomViewProvider(new H5ViewProvider() {

            @Override
            public H5TitleView createTitleView(Context context) {
                // Each new page gets its own title bar, which carries the JS callback passed to
                // this launch.
                newH5TitleView = new TinyNavigationBar(context, callBack);
                pageList.add(newH5TitleView);
                // The title bar is hidden or shown from the flag value that is current when the
                // page is created.
                newH5TitleView.getContentView().setVisibility(hideTitle ? View.GONE : View.VISIBLE);
                Log.e("JSApiPlugin", "createTitleView pageList.size()==" + pageList.size());
                return newH5TitleView;
            }

            @Override
            public H5NavMenuView createNavMenu() {
                // Returning null here and below leaves those views to the container.
                return null;
            }

            @Override
            public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
                return null;
            }

            @Override
            public H5WebContentView createWebContentView(Context context) {
                return null;
            }
        });
        H5Utils.setProvider(TinyOptionMenuViewProvider.class.getName(), new TinyOptionMenuViewProvider() {
            @Override
            public AbsTinyOptionMenuView createView(Context context) {
                TinyOptionMenuView optionsMenuView = new TinyOptionMenuView(context);
                // The option menu is created already hidden.
                optionsMenuView.hideOptionMenu();
                return optionsMenuView;
            }
        });
        H5Utils.setProvider(MPH5OnKeyDownProvider.class.getName(), new MPH5OnKeyDownProvider() {
            @Override
            public boolean onKeyDown(H5Page h5page, int keyCode, KeyEvent event) {
                // A back key-down is forwarded as a back request to the latest title bar once at
                // least one exists. Returning false does not consume the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && pageList.size() > 0) {
                    newH5TitleView.backTinyApp();
                }
                return false;
            }

            @Override
            public boolean needIntercept(H5Page h5page, int keyCode, KeyEvent event) {
                Log.e("JSApiPlugin", "needIntercept pageList.size()==" + pageList.size());
                // With three or more title bars recorded, the newest is dropped and false is
                // returned. For example, with 3 bars the list drops to 2 and the call returns
                // false, and the next press finds 2 and returns true.
                if (pageList.size() > 2) {
                    pageList.remove(pageList.size() - 1);
                    return false;
                } else {
                    return true;
                }
            }
        });
    }
}
