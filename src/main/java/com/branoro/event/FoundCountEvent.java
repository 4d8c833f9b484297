package com.branoro.event;

/** Total task count of the "found" menu entries. */
public class FoundCountEvent {
    private final int count;

    public FoundCountEvent(int count) {
        this.count = count;
    }

    public int getCount() { return count; }
}
