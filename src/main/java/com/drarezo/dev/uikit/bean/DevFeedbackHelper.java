package com.drarezo.dev.uikit.bean;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.drarezo.dev.DevActivity;

/**
 * The hidden way into the developer screen: tapping the bound view (the About / Feedback title)
 * seven times in quick succession (each tap within a second of the previous one) opens DevActivity.
 */
public class DevFeedbackHelper {
    private static final int TAPS = 7;
    private static final long MAX_GAP_MS = 1000;

    private int count;
    private long lastTap;

    public static DevFeedbackHelper newInstance() {
        return new DevFeedbackHelper();
    }

    public void bindListener(Activity activity, View view) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            count = now - lastTap <= MAX_GAP_MS ? count + 1 : 1;
            lastTap = now;
            if (count >= TAPS) {
                count = 0;
                DevActivity.Companion.start(activity);
            }
        });
    }
}
