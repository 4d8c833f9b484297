package com.branoro.events;

/** The task count of a module (empty identifier: of all modules) should be fetched again. */
public class RefreshModuleTaskCountEvent {
    private final String identifier;

    public RefreshModuleTaskCountEvent(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() { return identifier; }
}
