package com.branoro.events;

/** Shows or hides the home screen's bottom bar. */
public class BottomBarEvent {
    private final boolean visible;

    public BottomBarEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() { return visible; }
}
