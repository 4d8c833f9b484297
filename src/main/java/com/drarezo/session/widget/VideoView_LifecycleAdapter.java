/*
 * Routes lifecycle callbacks from a LifecycleOwner to a VideoView so that its onDestroy runs when
 * the owner is destroyed. Every other event, including the onAny pass, returns without effect.
 */
package com.drarezo.session.widget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VideoView_LifecycleAdapter implements GeneratedAdapter {
    final VideoView mReceiver;

    VideoView_LifecycleAdapter(VideoView receiver) {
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
            // With no logger, onDestroy is called directly; with one, the call goes ahead only if
            // approveCall permits it.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
        }
    }
}
