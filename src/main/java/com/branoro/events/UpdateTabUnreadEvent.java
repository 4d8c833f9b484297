package com.branoro.events;

/** The unread badge of the home tab at index should show the task count of module identifier. */
public class UpdateTabUnreadEvent {
    private final int index;
    private final String identifier;

    public UpdateTabUnreadEvent(int index, String identifier) {
        this.index = index;
        this.identifier = identifier;
    }

    public int getIndex() { return index; }
    public String getIdentifier() { return identifier; }
}
