package com.drarezo.lifecycle;

/** App-wide lifecycle: start of the app, and moves between foreground and background. */
public interface McAppCallbacks {
    /** The first activity of the app was created. */
    void onAppStartup();

    /**
     * The app came to the foreground with [activityName]; [activeMillis] is how long it was in
     * the background (0 when unknown).
     */
    void onAppForeground(String activityName, long activeMillis);

    /** The app went to the background after [activeMillis] in the foreground. */
    void onAppBackground(long activeMillis);
}
