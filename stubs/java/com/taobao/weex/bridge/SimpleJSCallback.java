// Stand-in for com.taobao.weex.bridge.SimpleJSCallback (Weex SDK): a callback id of a page; keeps the answers it was given.
package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.List;

public class SimpleJSCallback implements JSCallback {
    private final String instanceId, callbackId;
    private final List<Object> answers = new ArrayList<>();
    private boolean done;

    public SimpleJSCallback(String instanceId, String callbackId) { this.instanceId = instanceId; this.callbackId = callbackId; }

    public String getInstanceId() { return instanceId; }

    public String getCallbackId() { return callbackId; }

    public List<Object> getAnswers() { return answers; }

    @Override public synchronized void invoke(Object data) { if (!done) { answers.add(data); done = true; } }

    @Override public synchronized void invokeAndKeepAlive(Object data) { if (!done) answers.add(data); }
}
