package com.drarezo.mop.internal;

/**
 * App life-cycle events the operation-platform (MOP) reporting records.
 */
public interface MopAppCallbacks {
    void onInstall();

    void onAppStartup();

    void onAppForeground(String appPkgName, long prevSessionEndTime);

    void onAppBackground(long foregroundDuration);
}
