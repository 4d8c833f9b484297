/*
 * Hands out the sticker DAOs of the current user's StickerDatabase.
 */
package com.drarezo.sticker.database;

import android.content.Context;

public final class StickerDaoFactory {
    private StickerDaoFactory() {
    }

    public static StickerDao getStickerDao(Context context) {
        return StickerDatabase.getInstance(context).stickerDao();
    }

    public static StickerPackageDao getStickerPackageDao(Context context) {
        return StickerDatabase.getInstance(context).packageDao();
    }

    public static ReplyStickerDao getReplyStickerDao(Context context) {
        return StickerDatabase.getInstance(context).replyStickerDao();
    }
}
