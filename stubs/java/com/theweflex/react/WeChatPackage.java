// Stand-in for com.theweflex.react.WeChatPackage (react-native-wechat-lib's Android part, npm source only): gives the WeChatModule.
package com.theweflex.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.List;

public class WeChatPackage implements ReactPackage {
    public static WeChatModule weChatModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        weChatModule = new WeChatModule(reactContext);
        return Collections.singletonList(weChatModule);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
