/*
 * Holds a mutable flag saying whether day mode is on, set at construction and changeable
 * afterwards.
 */
package com.drarezo.sinoocean.event;

public class DayNightEvent {
    private boolean dayMode;

    public DayNightEvent(boolean isDayMode){
        this.dayMode = isDayMode;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }
}
