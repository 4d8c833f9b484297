package com.branoro.events;

/** The receive mode (notify / mute) of a session changed. */
public class RecModeChangeEvent {
    private String sid;
    private int mode;

    public RecModeChangeEvent() {
    }

    public RecModeChangeEvent(String sid, int mode) {
        this.sid = sid;
        this.mode = mode;
    }

    public String getSid() { return sid; }
    public int getMode() { return mode; }
}
