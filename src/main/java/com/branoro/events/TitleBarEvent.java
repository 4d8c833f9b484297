package com.branoro.events;

/** A web page asks to show or hide the title bar. */
public class TitleBarEvent {
    public final boolean show;
    public final String title;

    public TitleBarEvent(boolean show, String title) {
        this.show = show;
        this.title = title;
    }
}
