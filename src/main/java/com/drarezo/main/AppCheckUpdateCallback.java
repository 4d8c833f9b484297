/*
 * Answer of AppUpdateTask.checkUpdate: whether the server offers a newer app version.
 */
package com.drarezo.main;

public interface AppCheckUpdateCallback {
    void onSuccess(boolean hasNewVersion);
}
