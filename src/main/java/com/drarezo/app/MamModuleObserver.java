/*
 * Watches the main screen: each time it starts while a user is signed in, the app-management (MAM)
 * client gets the current MUC credentials again, so module and version requests carry a valid
 * token after a re-login or token refresh.
 */
package com.drarezo.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;

public class MamModuleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!MucSdk.canLogin()) {
            return;
        }
        try {
            MamSdk.refresh(MucSdk.empId(), MucSdk.accessToken(), MucSdk.uid(), MucSdk.getInstance().lastPassword());
        } catch (Exception e) {
            MLog.e(e);
        }
    }
}
