/*
 * Forwards lifecycle events from a LifecycleOwner to a Task so that its cancel method runs once
 * the owner reaches ON_DESTROY; every other event, and the onAny pass, does nothing.
 */
package com.drarezo.session.widget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Task_LifecycleAdapter implements GeneratedAdapter {
    final Task mReceiver;

    Task_LifecycleAdapter(Task receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With no logger, cancel is called directly; with one, it runs only if approveCall
            // allows it.
            if (!hasLogger || logger.approveCall("cancel", 1)) {
                mReceiver.cancel();
            }
        }
    }
}
