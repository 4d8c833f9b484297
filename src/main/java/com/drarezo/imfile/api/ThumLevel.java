package com.drarezo.imfile.api;

/**
 * Thumbnail levels the file server makes for an uploaded image (upload action "tn1,tn5").
 */
public final class ThumLevel {

    public static final int[] LEVELS = {1, 5};

    private ThumLevel() {
    }

    /**
     * The largest made level not above level; the smallest made level when there is none.
     */
    public static int getSecondaryLevel(int level) {
        int result = LEVELS[0];
        for (int l : LEVELS) {
            if (l <= level) {
                result = l;
            }
        }
        return result;
    }
}
