/*
 * Describes one entry of the chat extension panel by its name string, its icon and a sort
 * position, and sorts entries by that position.
 */
package com.drarezo.session.chat;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

class ChatExt implements Comparable<ChatExt>{

    private final int iconRes;
    private final int nameRes;
    private final int seq;

    ChatExt(@StringRes int nameRes,@DrawableRes int iconRes,int seq) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.seq = seq;
    }

    int getIconRes() {
        return iconRes;
    }

    int getNameRes() {
        return nameRes;
    }

    public int getSeq() {
        return seq;
    }

    @Override
    public int compareTo(@NonNull ChatExt o) {
        // Smaller seq sorts first; seq 1 against seq 3 gives -2, so the first entry comes earlier.
        return seq - o.seq;
    }
}
