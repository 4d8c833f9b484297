package com.drarezo.im.database;

import com.drarezo.im.api.manager.LogManager;
import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;

/**
 * On corruption, moves the database file and its companions (SUFFIX_TO_BACKUP) into a
 * "corrupted" folder beside it, where ImRepairKit finds them; the next open starts a fresh file.
 */
public class DefaultDatabaseErrorHandler implements DatabaseErrorHandler {

    public static final String[] SUFFIX_TO_BACKUP = {"", "-journal", "-wal", "-shm", "-mbak"};

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        String path = dbObj.getPath();
        LogManager.get().e("Corruption reported by sqlite on database: " + path);
        try {
            dbObj.close();
        } catch (Exception ignore) {
        }
        if (path == null || ":memory:".equalsIgnoreCase(path.trim())) {
            return;
        }
        File db = new File(path);
        File dir = new File(db.getParentFile(), "corrupted");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        for (String suffix : SUFFIX_TO_BACKUP) {
            File from = new File(path + suffix);
            if (from.exists()) {
                File to = new File(dir, db.getName() + suffix);
                deleteFile(to.getPath());
                if (!from.renameTo(to)) {
                    deleteFile(from.getPath());
                }
            }
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
