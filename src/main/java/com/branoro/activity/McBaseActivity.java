package com.branoro.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarezo.base.BaseActivity;
import com.drarezo.sdk.MxApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: the common activity of the base layer bound to the app's Application (MxApplication, a CommonApplication),
 * registered on EventBus while it exists.
 */
public abstract class McBaseActivity extends BaseActivity<MxApplication> {
    /** The app's Application, set when the screen is created. */
    protected MxApplication application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getApplication() instanceof MxApplication) {
            application = (MxApplication) getApplication();
        }
        super.onCreate(savedInstanceState);
        // the app's screens take their @Subscribe events from creation on; none registers itself
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(int event) {
    }

    public Context getContext() {
        return this;
    }
}
