/*
 * A unicode emoji of the emoticon panel with the drawable used where the platform font is not.
 */
package com.drarezo.sticker.emojicon.emoji;

import com.drarezo.sticker.emojicon.Emoticon;

public class Emojicon implements Emoticon {
    private final String emoji;
    private final int icon;

    public Emojicon(String emoji, int icon) {
        this.emoji = emoji;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public int res() {
        return icon;
    }

    @Override
    public String value() {
        return emoji;
    }
}
