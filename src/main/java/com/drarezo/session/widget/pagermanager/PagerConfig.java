/*
 * Settings shared by the paged grids: the speed of the page-snap scroll (milliseconds per inch)
 * and the fling velocity that turns a page.
 */
package com.drarezo.session.widget.pagermanager;

public final class PagerConfig {
    private static float sMillisecondsPreInch = 60f;
    private static int sFlingThreshold = 1000;

    private PagerConfig() {
    }

    public static float getMillisecondsPreInch() {
        return sMillisecondsPreInch;
    }

    public static void setMillisecondsPreInch(float millisecondsPreInch) {
        sMillisecondsPreInch = millisecondsPreInch;
    }

    public static int getFlingThreshold() {
        return sFlingThreshold;
    }

    public static void setFlingThreshold(int flingThreshold) {
        sFlingThreshold = flingThreshold;
    }
}
