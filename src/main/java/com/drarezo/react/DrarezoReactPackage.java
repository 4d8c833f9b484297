/* Registers this library's native modules and view managers with the React Native host (MainApplication's package list). */
package com.drarezo.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class DrarezoReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext ctx) {
        return Arrays.asList(new DrarezoJsToNativeModule(ctx), new DrarezoNativeToJsModule(ctx));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext ctx) {
        return Arrays.asList(new DrarezoContactsManager(), new DrarezoImSessionManager());
    }
}
