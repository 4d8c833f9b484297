/*
 * The default emoticon page: every face registered with EmojiconHandler, in order.
 */
package com.drarezo.sticker.emojicon;

import java.util.List;

public final class Normal {
    public static final List<Emoticon> DATA = EmojiconHandler.ALL;

    private Normal() {
    }
}
