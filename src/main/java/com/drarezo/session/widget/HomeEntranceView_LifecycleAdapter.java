/*
 * Routes lifecycle events to HomeEntranceView: ON_DESTROY calls remove() and ON_RESUME calls
 * onResume(owner). An onAny dispatch, and every other event, does nothing.
 */
package com.drarezo.session.widget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HomeEntranceView_LifecycleAdapter implements GeneratedAdapter {

    final HomeEntranceView mReceiver;

    HomeEntranceView_LifecycleAdapter(HomeEntranceView receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger, each method runs only if approveCall accepts its name and call type,
            // so one event does not call it twice.
            if (!hasLogger || logger.approveCall("remove", 1)) {
                mReceiver.remove();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                mReceiver.onResume(owner);
            }
        }
    }
}
