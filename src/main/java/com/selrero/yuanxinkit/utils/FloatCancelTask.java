package com.selrero.yuanxinkit.utils;

import android.os.AsyncTask;

/** Waits the banner's time interval (ms) off the UI thread, then removes the floating banner. */
@SuppressWarnings("deprecation")
public class FloatCancelTask extends AsyncTask<Void, Void, Void> {
    private final long delayMillis;

    public FloatCancelTask(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Thread.sleep(Math.max(0, delayMillis));
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // A newer show replaced this task: only the current task takes the banner down.
        if (FloatViewUtil.floatCancelTask == this) FloatViewUtil.cancelFloatView();
    }
}
