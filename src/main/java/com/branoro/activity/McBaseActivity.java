package com.branoro.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarezo.base.BaseActivity;
import com.drarezo.sdk.MxApplication;

/** Base of the app's screens: the common activity of the base layer bound to the app's Application (MxApplication, a CommonApplication). */
public abstract class McBaseActivity extends BaseActivity<MxApplication> {
    /** The app's Application, set when the screen is created. */
    protected MxApplication application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getApplication() instanceof MxApplication) {
            application = (MxApplication) getApplication();
        }
        super.onCreate(savedInstanceState);
    }

    public Context getContext() {
        return this;
    }
}
