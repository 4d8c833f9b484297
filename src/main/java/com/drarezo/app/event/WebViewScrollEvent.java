/*
 * Mutable event that carries an action string, two integers h1 and h2, and a device pixel ratio,
 * all set in the constructor and changeable with setters.
 */
package com.drarezo.app.event;

public class WebViewScrollEvent {
    private String action;
    private int h1, h2;
    /**
     * Stored exactly as given; nothing here converts h1 or h2 with this ratio.
     */
    private float devicePixelRatio;

    public WebViewScrollEvent(String action, int h1, int h2, float devicePixelRatio) {
        this.action = action;
        this.h1 = h1;
        this.h2 = h2;
        this.devicePixelRatio = devicePixelRatio;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getH1() {
        return h1;
    }

    public void setH1(int h1) {
        this.h1 = h1;
    }

    public int getH2() {
        return h2;
    }

    public void setH2(int h2) {
        this.h2 = h2;
    }

    public float getDevicePixelRatio() {
        return devicePixelRatio;
    }

    public void setDevicePixelRatio(float devicePixelRatio) {
        this.devicePixelRatio = devicePixelRatio;
    }
}
