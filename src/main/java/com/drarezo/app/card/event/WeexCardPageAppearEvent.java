/*
 * Tells every Weex card whether the card page became visible (true) or hidden (false).
 */
package com.drarezo.app.card.event;

public class WeexCardPageAppearEvent {
    private final boolean visible;

    public WeexCardPageAppearEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
