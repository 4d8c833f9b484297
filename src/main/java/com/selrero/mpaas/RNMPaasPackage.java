/* Registers RNMPaasModule ("RNMpaas") with the React Native host and keeps the instance it built, so that the
 * mini-program container's JSApiPlugin can reach it (MainApplication.rnmPaasPackage.getModule()). */
package com.selrero.mpaas;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNMPaasPackage implements ReactPackage {
    private RNMPaasModule module;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext ctx) {
        module = new RNMPaasModule(ctx);
        return Collections.singletonList(module);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext ctx) {
        return Collections.emptyList();
    }

    public RNMPaasModule getModule() {
        return module;
    }
}
