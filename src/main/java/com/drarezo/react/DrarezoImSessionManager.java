/*
 * Registers ImSessionView with React Native as a native UI component named "ImSessionView",
 * building a fresh view bound to the themed context for each use.
 */
package com.drarezo.react;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.drarezo.rn.ImSessionView;

public class DrarezoImSessionManager extends SimpleViewManager<ImSessionView> {


    @Override
    protected ImSessionView createViewInstance(ThemedReactContext reactContext) {
        return new ImSessionView(reactContext);
    }

    @Override
    public String getName() {
        return "ImSessionView";
    }
}
