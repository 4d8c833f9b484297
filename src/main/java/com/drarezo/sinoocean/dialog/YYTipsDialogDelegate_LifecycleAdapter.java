/*
 * Dispatches lifecycle events to a YYTipsDialogDelegate. On ON_DESTROY it calls hideTipsDialog and
 * then onDestroy, so the visible dialog is dismissed and any pending timed hide is removed. Calls
 * made for any event are ignored.
 */
package com.drarezo.sinoocean.dialog;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class YYTipsDialogDelegate_LifecycleAdapter implements GeneratedAdapter {

    final YYTipsDialogDelegate mReceiver;

    YYTipsDialogDelegate_LifecycleAdapter(YYTipsDialogDelegate receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // When a MethodCallsLogger is supplied, each method runs only if approveCall agrees;
            // without a logger both run unconditionally.
            if (!hasLogger || logger.approveCall("hideTipsDialog", 1)) {
                mReceiver.hideTipsDialog();
            }
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
        }
    }
}
