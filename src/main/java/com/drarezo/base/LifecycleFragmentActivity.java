/*
 * FragmentActivity base that pins the font scale to 1, attaches the app locale through
 * LocaleHelper, and offers loading and tips dialogs plus RxLifecycle transformers. The dialog
 * delegate is created in onCreate. Every show and hide method posts onto the UI thread before
 * using it, so those calls expect onCreate to have run.
 */
package com.drarezo.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.drarezo.util.LocaleHelper;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;

/**
 * <p>
 *  activity统一类
 */
public abstract class LifecycleFragmentActivity extends FragmentActivity implements
        McLifecycleProvider, ITipsDialog {
    private TipsDialogDelegate delegate;
    private final LifecycleProvider<Lifecycle.Event> provider
            = AndroidLifecycle.createLifecycleProvider(this);

    /**
     * 重置字体缩放比例并应用本地语言
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Resets the font scale on the incoming context's resources in place, before wrapping. The
        // locale-wrapped context returned by LocaleHelper.onAttach becomes the base context.
        Resources resources = newBase.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Checked on every call, so a scale change that reaches the resources later is reset to 1
        // again before they are returned.
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores one delegate for the activity's lifetime. getTipsDialogDelegate builds a new one
        // on each call, so other code should use getDialogDelegate to reach the stored instance.
        delegate = getTipsDialogDelegate();
    }

    @Override
    public void showLoading() {
        // runOnUiThread runs at once on the main thread and otherwise queues the work; the
        // no-argument form shows a cancelable loading dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(true);
            }
        });
    }

    @Override
    public void showLoading(boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(cancelable);
            }
        });
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showLoading(msg, cancelable);
            }
        });
    }

    @Override
    public void showTips(int imgResId, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(imgResId, msg);
            }
        });
    }

    @Override
    public void showTips(int imgResId, String msg, boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(imgResId, msg, cancelable);
            }
        });
    }

    @Override
    public void showTips(int imgResId, String msg, long delay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.showTips(imgResId, msg, delay);
            }
        });
    }

    @Override
    public void hideTipsDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.hideTipsDialog();
            }
        });
    }

    @Override
    public boolean isShowing() {
        // Reads the stored delegate without switching threads.
        return delegate.isShowing();
    }

    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        // Returns a new delegate on every call; only the instance kept by onCreate backs the
        // dialog methods.
        return new TipsDialogDelegate(this);
    }

    public TipsDialogDelegate getDialogDelegate() {
        return delegate;
    }

    @Override
    @CallSuper
    @Nullable
    public Observable<Lifecycle.Event> lifecycle() {
        return provider.lifecycle();
    }

    @Override
    @CallSuper
    @NonNull
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return provider.bindUntilEvent(event);
    }

    @Override
    @CallSuper
    @NonNull
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return provider.bindToLifecycle();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context for McLifecycleProvider users.
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
