package com.branoro.commonui.event;

/** The messages of session sid were read elsewhere: update its unread state. */
public class SessionUpdateReadEvent {
    private final String sid;

    public SessionUpdateReadEvent(String sid) {
        this.sid = sid;
    }

    public String getSid() { return sid; }
}
