package com.branoro.activity;

import android.content.Context;

import com.branoro.commonui.CommonApplication;
import com.drarezo.base.BaseActivity;

/** Base of the app's screens: the common activity of the base layer bound to the app's Application. */
public abstract class McBaseActivity extends BaseActivity<CommonApplication> {
    public Context getContext() {
        return this;
    }
}
