/*
 * Bridges lifecycle events to a ScreenshotBroadcastReceiver: ON_START calls register and ON_STOP
 * calls unregister, so the receiver listens only while its owner is started. Each call first goes
 * through the optional MethodCallsLogger, which can veto a repeated call of the same method. The
 * onAny pass and all other events do nothing.
 */
package com.drarezo.biz;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MxScreenshotObserver_ScreenshotBroadcastReceiver_LifecycleAdapter implements GeneratedAdapter {
    final MxScreenshotObserver.ScreenshotBroadcastReceiver mReceiver;

     MxScreenshotObserver_ScreenshotBroadcastReceiver_LifecycleAdapter(MxScreenshotObserver.ScreenshotBroadcastReceiver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("register", 1)) {
                mReceiver.register();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("unregister", 1)) {
                mReceiver.unregister();
            }
            return;
        }
    }
}
