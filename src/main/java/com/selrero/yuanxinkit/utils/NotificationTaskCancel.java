package com.selrero.yuanxinkit.utils;

import android.os.AsyncTask;

/** Cancels the notification with the given string id once its duration (ms) has passed. */
@SuppressWarnings("deprecation")
public class NotificationTaskCancel extends AsyncTask<Void, Void, Void> {
    private final long durationMillis;
    private final String id;

    public NotificationTaskCancel(long durationMillis, String id) {
        this.durationMillis = durationMillis;
        this.id = id;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Thread.sleep(Math.max(0, durationMillis));
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        NotificationUtil.cancelNotification(id);
    }
}
