/*
 * Registers ContactsView with React Native as a native UI component named "ContactsView", building
 * a fresh view bound to the themed context for each use.
 */
package com.drarezo.react;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.drarezo.sdk.ContactsView;

public class DrarezoContactsManager extends SimpleViewManager<ContactsView> {


    @Override
    protected ContactsView createViewInstance(ThemedReactContext reactContext) {
        return new ContactsView(reactContext);
    }

    @Override
    public String getName() {
        return "ContactsView";
    }
}
