/*
 * Forwards the ON_RESUME and ON_PAUSE lifecycle events to the matching methods of a CardPagerView.
 * Calls made for any other event, and calls flagged onAny, do nothing.
 */
package com.drarezo.app.card;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CardPagerView_LifecycleAdapter implements GeneratedAdapter {

    final CardPagerView mReceiver;

    CardPagerView_LifecycleAdapter(CardPagerView receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is supplied, the receiver's method runs only if the logger approves
            // this call.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
    }
}
