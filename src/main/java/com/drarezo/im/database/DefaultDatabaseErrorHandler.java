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
        // Damage found while the file is being opened comes with a database that is not open yet;
        // closing it would release the object the open goes on with once the file is set aside.
        try {
            if (dbObj.isOpen()) dbObj.close();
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
