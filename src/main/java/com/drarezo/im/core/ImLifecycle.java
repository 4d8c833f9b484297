/*
 * Singleton lifecycle callback for the IM core. On init it keeps the highest app version code seen
 * so far in local common settings, and on disconnect it sets the shared status to DISCONNECT; the
 * other callbacks do nothing.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.UserProfile;
import com.drarezo.im.api.listener.ImLifecycleListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.api.utils.ImTextUtils;

public class ImLifecycle implements ImLifecycleListener {
    private static ImLifecycle sInstance;

    private ImLifecycle() {
    }

    /**
     * Creates the single instance lazily on first call; later calls return the same object.
     */
    public static ImLifecycle getInstance() {
        if (null == sInstance) sInstance = new ImLifecycle();
        return sInstance;
    }

    @Override
    public void onInit() {
        // 记录当前应用的最高版本号
        try {
            long versionCode = AndroidManager.get().longVersionCode();
            String localVersionCode = SettingManager.get().getLocalCommon("common_version_code");
            // The stored value only moves up: with "5" stored, version 7 saves "7" while version 3
            // leaves "5". A missing value is always overwritten, and a stored value that cannot be
            // parsed throws, is logged below, and nothing is saved.
            if (ImTextUtils.isEmpty(localVersionCode) || versionCode > Long.parseLong(localVersionCode)) {
                SettingManager.get().saveLocalCommon("common_version_code", String.valueOf(versionCode));
            }
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    @Override
    public void disconnect() {
        ImStatus.getInstance().setStatusCode(StatusCode.DISCONNECT);
    }

    @Override
    public void onCloseConnect() {

    }

    @Override
    public void onConnect(UserProfile userProfile) {

    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onLoginSuccess() {

    }
}
