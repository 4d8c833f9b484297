/*
 * Keeps at most one YYTipsDialog per activity, replacing the previous one on each show, and hides
 * timed tips through a main-thread Handler. Every public overload ends in the private showTips.
 * Loading uses icon type 1 with Integer.MAX_VALUE, meaning no auto-hide, and tips default to
 * cancelable with one second. onDestroy removes the pending hide.
 */
package com.drarezo.sinoocean.dialog;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarezo.base.TipsDialogDelegate;

public class YYTipsDialogDelegate extends TipsDialogDelegate {
    private static final long DEFAULT_DURATION = 1000L;

    private YYTipsDialog dialog;
    /**
     * Uses the main looper, so the delayed dismissal runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest scheduled hide is tracked; the earlier one is removed before a new one is
     * posted.
     */
    private Runnable delayJob;

    public YYTipsDialogDelegate(FragmentActivity activity) {
        super(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (delayJob != null) {
            handler.removeCallbacks(delayJob);
        }
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showLoading(boolean cancelable) {
        showLoading(null, cancelable);
    }

    @Override
    public void showLoading(String message, boolean cancelable) {
        showTips(1, message, cancelable, Integer.MAX_VALUE);
    }

    @Override
    public void showTips(int iconType, String message) {
        showTips(iconType, message, true);
    }

    @Override
    public void showTips(int iconType, String message, boolean cancelable) {
        showTips(iconType, message, cancelable, DEFAULT_DURATION);
    }

    @Override
    public void showTips(int iconType, String message, long duration) {
        showTips(iconType, message, true, duration);
    }

    private void showTips(int iconType, String message, boolean cancelable, long duration) {
        // Nothing is shown once context() reports that it is finishing.
        if (context().isFinishing()) return;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new YYTipsDialog.Builder(context())
                .setIconType(iconType)
                .setTipWord(message)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        // Integer.MAX_VALUE means show until hidden explicitly
        if (duration != Integer.MAX_VALUE) {
            if (delayJob != null) {
                handler.removeCallbacks(delayJob);
            }
            delayJob = this::hideTipsDialog;
            // Durations below DEFAULT_DURATION are raised to it: 300 ms becomes 1000 ms, while
            // 2500 ms stays 2500 ms.
            handler.postDelayed(delayJob, Math.max(duration, DEFAULT_DURATION));
        }
    }

    @Override
    public void hideTipsDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // False before the first show and after any dismissal.
        return dialog != null && dialog.isShowing();
    }

    public YYTipsDialog getDialog() {
        return dialog;
    }
}
