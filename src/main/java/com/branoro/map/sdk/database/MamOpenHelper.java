/*
 * Opens a per-employee encrypted WCDB database through ORMLite, built the same way as
 * MSSqliteOpenHelper. getByEmpId builds one static instance, the DAOs for the same four entities
 * are cached on first use, and close() clears the static. Its schema version count is its own,
 * separate from the older helper's. When its file is first created, it removes the older helper's
 * database files from the same directory. The file name and, outside debug builds, the passphrase
 * come from the employee id.
 */
package com.branoro.map.sdk.database;

import android.content.Context;
import android.util.StringBuilderPrinter;

import com.drarezo.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drarezo.log.MLog;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.repair.RepairKit;

import java.io.File;
import java.sql.SQLException;

public class MamOpenHelper extends OrmLiteCipherSqliteOpenHelper {
    /**
     * Version for this file's own schema history; a bump needs a matching oldVersion < N step in
     * onUpgrade.
     */
    private static final int VERSION = 4;
    private static final String DEF_DATABASE_NAME = "mam_%s.db";
    private static MamOpenHelper helper;
    private String mPassphrase;
    private Dao<ModuleHistoryInfo, Integer> moduleHistoryDao;
    private Dao<ModuleInfo, String> newModuleDao;
    private Dao<CategoryInfo, String> newCategoryDao;
    private Dao<MapUserInfo, String> UserDao;

    private MamOpenHelper(Context ctx, String databaseName, String passphrase) {
        // The passphrase and cipher spec must match those the file was written with, or existing
        // files cannot be opened.
        super(ctx, databaseName, passphrase.getBytes(), new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, VERSION, null);
        this.mPassphrase = passphrase;
    }

    public static MamOpenHelper getByEmpId(Context context, String empId) {
        // The helper is reused across calls whatever empId is passed, until close() sets it back
        // to null.
        if (null == helper) {
            synchronized (MamOpenHelper.class) {
                if (null != helper) {
                    return helper;
                }
                boolean isSDebug = MapSDK.isDebug();
                // Debug builds use an empty passphrase; other builds use the employee id itself.
                if (isSDebug) {
                    String databaseName = String.format(DEF_DATABASE_NAME, empId);
                    helper = new MamOpenHelper(context, databaseName, "");
                } else {
                    String databaseName = String.format(DEF_DATABASE_NAME, empId);
                    String passphrase = empId;
                    helper = new MamOpenHelper(context, databaseName, passphrase);
                }
            }
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CategoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, MapUserInfo.class);
            // Keeps a -mbak master-info backup beside the file, keyed with the passphrase, for
            // WCDB's RepairKit recovery.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
            // remove databases left by the deprecated MSSqliteOpenHelper
            File file = new File(database.getPath()).getParentFile();
            // Only the new database's own directory is scanned, and this runs only when the file
            // is first created, not on later opens.
            if (file.exists()) {
                for (File f : file.listFiles()) {
                    if (f.getName().startsWith("midea_map_")) {
                        f.delete();
                    }
                }
            }
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Steps add up: an upgrade from version 2 runs only the version 3 and 4 column
            // additions, and one from version 1 runs all three steps.
            if (oldVersion < 2) {
                database.execSQL("ALTER TABLE ModuleTable ADD `appDownloadUrl` VARCHAR;");
            }
            if (oldVersion < 3) {
                database.execSQL("ALTER TABLE ModuleTable ADD `cardStatus` INTEGER default 0;");
                database.execSQL("ALTER TABLE ModuleTable ADD `widgetId` INTEGER default 0;");
                database.execSQL("ALTER TABLE ModuleTable ADD `cardSeq` INTEGER default 0;");
                database.execSQL("ALTER TABLE ModuleTable ADD `showCard` INTEGER default 0;");
            }
            if (oldVersion < 4) {
                database.execSQL("ALTER TABLE ModuleTable ADD `hasAuth` INTEGER default 0;");
            }
            // Refreshes the backup after the schema changes; any earlier failure skips it and is
            // rethrown, so the open fails instead of leaving a half-upgraded schema.
            RepairKit.MasterInfo.save(database,database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (Exception e) {
            MLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }

    }

    @Override
    public void close() {
        SQLiteDatabase database = getReadableDatabase();
        if (database != null && database.isOpen()) {
            // Ends an open transaction so that closing does not leave it pending.
            if (database.inTransaction()) database.endTransaction();
            database.close();
        }
        super.close();
        // Resetting the static lets the next getByEmpId call build a new helper, for example for
        // another employee.
        helper = null;
    }

    /**
     * DAOs are created on first use and cached; when getDao fails, null is returned and the next
     * call tries again.
     */
    public Dao<ModuleHistoryInfo, Integer> getModuleHistoryDao() {
        if (moduleHistoryDao == null) {
            try {
                moduleHistoryDao = getDao(ModuleHistoryInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return moduleHistoryDao;
    }

    public Dao<ModuleInfo, String> getNewModuleDao() {
        if (null == newModuleDao) {
            try {
                newModuleDao = getDao(ModuleInfo.class);
            } catch (SQLException e) {
                MLog.e(e);
            }
        }
        return newModuleDao;
    }

    public Dao<CategoryInfo, String> getNewCategoryDao() {
        if (null == newCategoryDao) {
            try {
                newCategoryDao = getDao(CategoryInfo.class);
            } catch (SQLException e) {
                MLog.e(e);
            }
        }
        return newCategoryDao;
    }

    public Dao<MapUserInfo, String> getUserDao() {
        if (UserDao == null) {
            try {
                UserDao = getDao(MapUserInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return UserDao;
    }

    /**
     * Returns the database's verbose diagnostic dump as a string.
     */
    public String dump() {
        StringBuilder dump = new StringBuilder();
        StringBuilderPrinter stringBuilderPrinter = new StringBuilderPrinter(dump);
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.dump(stringBuilderPrinter, true);
        return dump.toString();
    }
}
