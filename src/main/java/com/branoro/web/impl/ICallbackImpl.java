/*
 * The callback a web process registers with WebService's binder pool, so the service holds it
 * in its RemoteCallbackList while the web process lives.
 */
package com.branoro.web.impl;

import com.branoro.web.cb.ICallback;

public class ICallbackImpl extends ICallback.Stub {
}
