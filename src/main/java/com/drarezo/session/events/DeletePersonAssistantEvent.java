/*
 * Posted when the user removes the personal assistant entry from the contacts list; carries the
 * assistant's session id.
 */
package com.drarezo.session.events;

public class DeletePersonAssistantEvent {
    private final String sid;

    public DeletePersonAssistantEvent(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}
