package com.branoro.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.branoro.commonui.CommonApplication;

/** SharedPreferences of each user (file "user_<uid>"). */
public final class PreferencesBean {
    private static final PreferencesBean INSTANCE = new PreferencesBean();

    private PreferencesBean() {
    }

    public static PreferencesBean getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getUserPreferences(String uid) {
        return CommonApplication.getApp().getSharedPreferences("user_" + (uid == null ? "" : uid), Context.MODE_PRIVATE);
    }
}
