/*
 * An event for React Native: DrarezoNativeToJsModule emits params (a JSONObject or JSONArray with
 * actionName and data) under the event name, resending up to 4 times while the bridge is not up.
 */
package com.drarezo.sinoocean.event;

import com.drarezo.sinoocean.RNConstants;

public class RNJsEmitEvent {
    private final String eventName;
    private final Object params;
    private int resendCount;

    public RNJsEmitEvent(Object params) {
        this(RNConstants.RN_EMIT_EVENT, params);
    }

    public RNJsEmitEvent(String eventName, Object params) {
        this.eventName = eventName;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public Object getParams() {
        return params;
    }

    public int getResendCount() {
        return resendCount;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }
}
