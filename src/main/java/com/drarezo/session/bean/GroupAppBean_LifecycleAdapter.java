/*
 * Forwards lifecycle events from a LifecycleOwner to the GroupAppBean it wraps, reacting only to
 * ON_DESTROY.
 */
package com.drarezo.session.bean;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GroupAppBean_LifecycleAdapter implements GeneratedAdapter {

	final GroupAppBean mReceiver;

	GroupAppBean_LifecycleAdapter(GroupAppBean receiver) {
		this.mReceiver = receiver;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
							boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;

		// The receiver has no any-event handler, so the any-event pass is ignored and onDestroy
		// cannot be called twice.
		if (onAny) {
			return;
		}

		if (event == Lifecycle.Event.ON_DESTROY) {
			// When a logger is given, it decides whether the call was already made for this event.
			if (!hasLogger || logger.approveCall("onDestroy", 1)) {
				mReceiver.onDestroy();
			}
			return;
		}
	}
}
