/*
 * Opens a per-user encrypted WCDB database through ORMLite and keeps one shared instance in a
 * static field. getHelperWithUid builds the helper on its first call, taking the file name from
 * the uid and picking the passphrase by debug mode. onCreate and onUpgrade shape the four entity
 * tables and then save a -mbak master-info backup, and the DAO getters cache one Dao per entity.
 * close() tears the database down and clears the static, so the next getter call builds a fresh
 * helper. MamOpenHelper's onCreate deletes files that carry this helper's name prefix.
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

import java.sql.SQLException;

@Deprecated
public class MSSqliteOpenHelper extends OrmLiteCipherSqliteOpenHelper {
    /**
     * Schema version given to the base helper; raising it makes onUpgrade run with the stored
     * version as oldVersion, so each bump needs a matching oldVersion < N step there.
     */
    private static final int VERSION = 14;
    /**
     * The %s is replaced by the uid, so each user gets a separate database file.
     */
    private static final String DEF_DATABASE_NAME = "midea_map_%s.db";
    private static volatile MSSqliteOpenHelper mSqliteOpenHelper;
    private String mPassphrase;
    private Dao<ModuleHistoryInfo, Integer> moduleHistoryDao;
    private Dao<ModuleInfo, String> newModuleDao;
    private Dao<CategoryInfo, String> newCategoryDao;
    private Dao<MapUserInfo, String> UserDao;

    private MSSqliteOpenHelper(Context ctx, String databaseName, String passphrase) {
        // The passphrase bytes and the cipher spec (1024-byte pages, SQLCipher version 3) must
        // match what the file was written with, or existing files cannot be opened.
        super(ctx, databaseName, passphrase.getBytes(), new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, VERSION, null);
        this.mPassphrase = passphrase;
    }

    public static MSSqliteOpenHelper getHelperWithUid(Context context, String uid) {
        // Once set, the cached helper is returned whatever uid is passed, so a different uid only
        // takes effect after close() clears it.
        if (null == mSqliteOpenHelper) {
            synchronized (MSSqliteOpenHelper.class) {
                if (null != mSqliteOpenHelper) return mSqliteOpenHelper;
                // Debug builds open the file with an empty passphrase; other builds use a
                // passphrase built from the uid.
                boolean isSDebug = MapSDK.isDebug();
                if (isSDebug) {
                    String databaseName = String.format(DEF_DATABASE_NAME, uid);
                    mSqliteOpenHelper = new MSSqliteOpenHelper(context, databaseName, "");
                } else {
                    String databaseName = String.format(DEF_DATABASE_NAME, uid);
                    String passphrase = "test" + uid;
                    mSqliteOpenHelper = new MSSqliteOpenHelper(context, databaseName, passphrase);
                }
            }
        }
        return mSqliteOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CategoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, MapUserInfo.class);
            // Saves a copy of the schema master info beside the database file (its path plus
            // -mbak), keyed with the same passphrase, for WCDB's RepairKit to use when recovering
            // a corrupted file.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (SQLException e) {
            // Table creation failures are only logged, so the database can be left without some
            // tables.
            MLog.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Steps run in ascending order, and each one applies when oldVersion is below its
            // number. A ModuleTable rebuilt here already has all current columns, so later
            // ModuleTable column additions are skipped for it. For example, from
            // version 12 only the version 13 and 14 column additions run.
            boolean moduleTableRebuilt = false;
            if (oldVersion < 2) {
                TableUtils.dropTable(connectionSource, ModuleInfo.class, false);
                TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
                moduleTableRebuilt = true;
                TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            }
            if (oldVersion < 3) {
                database.execSQL("ALTER table MapUserInfo ADD `fullDeptName` VARCHAR;");
            }
            if (oldVersion < 4 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `taskCountUrl` VARCHAR;");
            }
            if (oldVersion < 5) {
                TableUtils.dropTable(connectionSource, ModuleInfo.class, false);
                TableUtils.createTableIfNotExists(connectionSource, ModuleInfo.class);
                moduleTableRebuilt = true;
            }
            if (oldVersion < 6 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `summary` VARCHAR;");
            }
            if (oldVersion < 7 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `frequent` INTEGER DEFAULT 0;");
                database.execSQL("ALTER table ModuleTable ADD `cornerPicAvailable` INTEGER DEFAULT 0;");
                database.execSQL("ALTER table ModuleTable ADD `cornerPic` VARCHAR;");
                database.execSQL("ALTER table ModuleTable ADD `modType` INTEGER DEFAULT 0;");
                database.execSQL("ALTER table ModuleTable ADD `foreignUrl` VARCHAR;");
                database.execSQL("ALTER table ModuleTable ADD `androidPackage` VARCHAR;");
            }
            if (oldVersion < 8 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `taskCount` INTEGER DEFAULT 0;");
            }
            if (oldVersion < 9 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `h5GuideUrl` VARCHAR;");
            }
            if (oldVersion < 10 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `seqShopping` INTEGER DEFAULT 0;");
            }
            if (oldVersion < 11) {
                // Drops the history table outright and rebuilds it from the current
                // ModuleHistoryInfo mapping, so stored history rows are lost.
                database.execSQL("DROP TABLE ModuleHistoryTable;");
                TableUtils.createTableIfNotExists(connectionSource, ModuleHistoryInfo.class);
            }
            if (oldVersion < 12 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `extras` VARCHAR;");
            }
            if (oldVersion < 13 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `upgrade` INTEGER DEFAULT 0;");
            }
            if (oldVersion < 14 && !moduleTableRebuilt) {
                database.execSQL("ALTER table ModuleTable ADD `widgetType` INTEGER DEFAULT -1;");
            }
            // Refreshes the -mbak backup so that it matches the upgraded schema.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (Exception e) {
            MLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        SQLiteDatabase database = getReadableDatabase();
        if (database != null && database.isOpen()) {
            // An open transaction is ended first, so the close does not leave it pending.
            if (database.inTransaction()) database.endTransaction();
            database.close();
        }
        super.close();
        // Clearing the static lets the next getHelperWithUid call build a new helper.
        mSqliteOpenHelper = null;
    }

    /**
     * Each DAO getter caches its Dao after the first success; if getDao throws, the error is
     * logged, null is returned and the next call tries again.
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
     * Writes the database's verbose diagnostic dump into a string through a StringBuilderPrinter.
     */
    public String dump() {
        StringBuilder dump = new StringBuilder();
        StringBuilderPrinter stringBuilderPrinter = new StringBuilderPrinter(dump);
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.dump(stringBuilderPrinter, true);
        return dump.toString();
    }
}
