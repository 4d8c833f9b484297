package com.branoro.model;

/** A tool of the developer screen: its text and what it does. */
public class DeveloperModeAction {
    private final String text;
    private final Runnable action;

    public DeveloperModeAction(String text, Runnable action) {
        this.text = text;
        this.action = action;
    }

    public String getText() { return text; }

    public void run() {
        if (action != null) action.run();
    }
}
