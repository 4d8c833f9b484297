package com.branoro.events;

/** Progress (0-100) and step text of the org-directory sync. */
public class SyncOrganizationEvent {
    private final int progress;
    private final String message;

    public SyncOrganizationEvent(int progress, String message) {
        this.progress = progress;
        this.message = message;
    }

    public int getProgress() { return progress; }

    public String getMessage() { return message; }
}
