/*
 * Runs when the sticker database file is created fresh (first use, or after a destructive
 * migration): nothing is cached locally then, so it asks StickerCore to fetch the custom stickers
 * again.
 */
package com.drarezo.sticker.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.drarezo.log.MLog;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.sticker.model.Sticker;

public class BuildDatabaseCallback extends RoomDatabase.Callback {
    private final Context mContext;

    public BuildDatabaseCallback(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        MLog.i(Sticker.TAG, "sticker database created, version " + db.getVersion());
        if (StickerCore.isInitialized()) {
            StickerCore.getInstance().notifyForceUpdate();
        }
    }
}
