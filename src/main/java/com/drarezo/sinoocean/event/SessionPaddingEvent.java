/*
 * Sticky padding (px) that React Native asks the native session list to keep at its top and bottom.
 */
package com.drarezo.sinoocean.event;

public class SessionPaddingEvent {
    private final int top;
    private final int bottom;

    public SessionPaddingEvent(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
