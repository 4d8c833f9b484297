package com.branoro.events;

/** A group share file was removed; body is the raw notice. */
public class ShareFileDeleteEvent {
    private final String body;

    public ShareFileDeleteEvent(String body) {
        this.body = body;
    }

    public String getBody() { return body; }
}
