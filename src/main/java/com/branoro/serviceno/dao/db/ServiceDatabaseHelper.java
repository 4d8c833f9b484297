/*
 * Owns one process-wide, cipher-enabled SQLite database per employee id holding the service
 * tables, and hands out cached ORMLite Daos for them. getHelper builds the singleton on first use,
 * first moving an older uid-named file to the empId-named one, and counts each call. close only
 * shuts the database when that count drops to zero, while logout forces a reset so the next call
 * opens the file for the current user. onCreate makes all four tables and onUpgrade applies schema
 * steps in version order.
 */
package com.branoro.serviceno.dao.db;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.base.BaseApplication;
import com.drarezo.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMenuLocalInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

import io.reactivex.Observable;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also usually provides
 * the DAOs used by the other classes.
 */

@SuppressWarnings("all")
public class ServiceDatabaseHelper extends OrmLiteCipherSqliteOpenHelper {

    // old database file name
    private static final String DATABASE_NAME = "mc_service_%s.db";
    // 新数据库名
    private static final String NEW_DATABASE_NAME = "mc_service_no_%s.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 30;

    /**
     * Every getHelper call increments this and every close on the current helper decrements it;
     * the database closes only when it returns to zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static volatile ServiceDatabaseHelper helper = null;
    private Dao<ServiceInfo, String> serviceDao;
    private Dao<ServicePushInfo, Integer> servicePushDao;
    private Dao<ServiceMessageInfo, Integer> serviceMessageDao;
    private Dao<ServiceMenuLocalInfo, String> serviceMenuLocalDao;

    /**
     * Package names ending in one of these suffixes open the database with no key.
     */
    private static boolean isDebug() {
        String name = BaseApplication.getInstance().getPackageName();
        return name.endsWith("test") || name.endsWith("uat") || name.endsWith("poc") || name.endsWith("dev") || name.endsWith("exdemo");
    }

    private static final String DATABASE_KEY = "<DATABASE_KEY>";

    public ServiceDatabaseHelper(Context context, String dbName) {
        // Non-debug builds pass the key bytes with 1024-byte pages in SQLCipher version 3 format;
        // changing either setting leaves existing encrypted files unreadable.
        super(context, dbName, isDebug() ? null : DATABASE_KEY.getBytes(), new SQLiteCipherSpec()
            .setPageSize(1024)
            .setSQLCipherVersion(3), null, DATABASE_VERSION, null);
    }

    /**
     * Synchronized so two threads cannot build two helpers. The database name comes from
     * MucSdk.empId(); an empty id is only reported and logged, and the helper is still built with
     * that name.
     */
    public synchronized static ServiceDatabaseHelper getHelper(Context context) {
        if (helper == null) {
            if (TextUtils.isEmpty(MucSdk.empId())) {
                RuntimeException e = new RuntimeException("MucSdk.empId is null !!");
                BaseApplication.getInstance().reportException(e);
                MLog.e(e);
            }
            final String newDbName = String.format(NEW_DATABASE_NAME, MucSdk.empId());
            try {
                // The legacy name uses MucSdk.uid() while the new one uses empId, so with uid 5
                // and empId 9, mc_service_5.db becomes mc_service_no_9.db.
                final String oldDbName = String.format(DATABASE_NAME, MucSdk.uid());
                File newDbFile = context.getDatabasePath(newDbName);
                // The move and clean-up run only while the new file is missing, so an existing
                // per-user database is never replaced.
                if (!newDbFile.exists()) {
                    // 将旧数据库重命名为新数据库，并删除其余旧数据库文件
                    final File oldDbFile = context.getDatabasePath(oldDbName);
                    if (oldDbFile.exists()) {
                        oldDbFile.renameTo(newDbFile);
                    }
                    final File dir = new File(newDbFile.getPath()).getParentFile();
                    if (dir.exists()) {
                        // Deletes every file in the databases directory whose name starts with
                        // mc_service_ but not mc_service_no_, which covers old files for any uid;
                        // new-style files are kept.
                        Observable.fromArray(dir.listFiles())
                            .filter(file -> file.getName().startsWith("mc_service_") && !file.getName().contains("mc_service_no_"))
                            .doOnNext(File::delete)
                            .subscribe();
                    }
                }
            } catch (Exception e) {
                // A failed move or delete is only logged, and the helper is still created under
                // the new name.
                MLog.e(e);
            }
            helper = new ServiceDatabaseHelper(context, newDbName);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * The count is set to one so that close() reaches super.close() even with uses outstanding,
     * then the static reference and the counter are cleared, so the next getHelper builds a new
     * instance.
     */
    public synchronized static void logout() {
        if (helper != null) {
            usageCounter.set(1);
            helper.close();
        }
        helper = null;
        usageCounter.set(0);
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Every table uses createTableIfNotExists, so a file that already has some of the tables
        // does not fail here; any error is rethrown and the open fails.
        try {
            MLog.d("onCreate");
            TableUtils.createTableIfNotExists(connectionSource, ServiceInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceMessageInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ServicePushInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceMenuLocalInfo.class);
        } catch (Exception e) {
            MLog.e("Can't create database:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            /**
             * 定义一个版本管理变量，每次对数据库结构做了修改就要在这里加一个版本号，写上相应的操作
             */
            MLog.i("onUpgrade");
            // Each step runs when oldVersion is below its number, so a database at version 24 runs
            // the steps for 25, 26, 27, 28 and 30 in that order; there are no steps for 16 or 29.
            // New steps belong at the end, together with a higher DATABASE_VERSION.
            if (oldVersion < 11) {
                db.execSQL("alter table ServiceMessageTable ADD `msgType` INTEGER;");
            }
            if (oldVersion < 12) {
                db.execSQL("alter table ServiceInfo ADD `isBlock` INTEGER;");
                db.execSQL("alter table ServiceInfo ADD `isDeleted` INTEGER;");
            }
            if (oldVersion < 13) {
                // Below version 13 both the message and push tables are dropped and recreated,
                // which discards their rows; later column additions to those two tables are
                // skipped because the recreated tables already have the current columns.
                TableUtils.dropTable(connectionSource, ServiceMessageInfo.class, true);
                TableUtils.createTable(connectionSource, ServiceMessageInfo.class);
                TableUtils.dropTable(connectionSource, ServicePushInfo.class, true);
                TableUtils.createTable(connectionSource, ServicePushInfo.class);
            }
            if (oldVersion >= 13 && oldVersion < 14) {
                db.execSQL("alter table ServicePushInfo ADD `pushId` INTEGER;");
            }
            if (oldVersion >= 13 && oldVersion < 15) {
                db.execSQL("alter table ServiceMessageTable ADD `pushId` INTEGER;");
                db.execSQL("alter table ServiceMessageTable ADD `sid` INTEGER;");
            }
            if (oldVersion >= 13 && oldVersion < 17) {
                db.execSQL("alter table ServicePushInfo ADD `sourceType` VARCHAR;");
            }
            if (oldVersion >= 13 && oldVersion < 18) {
                db.execSQL("alter table ServiceMessageTable ADD `mc_widget_identifier` VARCHAR;");
                db.execSQL("alter table ServiceMessageTable ADD `extras` VARCHAR;");
            }
            if (oldVersion >= 13 && oldVersion < 19) {
                db.execSQL("alter table ServiceMessageTable ADD `openType` INTEGER;");
            }
            if (oldVersion < 20) {
                // Keeps only the row with the highest rowid for each pushId above 0; rows whose
                // pushId is 0 or below are untouched.
                db.execSQL("DELETE FROM ServiceMessageTable where rowid not in (select max(rowid) from ServiceMessageTable group by pushId) and pushId > 0;");
            }
            if (oldVersion >= 13 && oldVersion < 21) {
                db.execSQL("alter table ServicePushInfo ADD `contentEn` VARCHAR;");
                db.execSQL("alter table ServicePushInfo ADD `contentJp` VARCHAR;");
            }
            if (oldVersion >= 13 && oldVersion < 22) {
                db.execSQL("alter table ServiceMessageTable ADD `languageType` INTEGER;");
            }
            if (oldVersion < 23) {
                // This step catches its own failure, for example when the column already exists,
                // so the later steps still run. A failure in an unguarded step ends in the outer
                // RuntimeException instead.
                try {
                    db.execSQL("alter table ServiceInfo ADD `businessType` INTEGER DEFAULT 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion >= 13 && oldVersion < 24) {
                db.execSQL("alter table ServicePushInfo ADD `msgMika` VARCHAR;");
            }
            if (oldVersion < 25) {
                db.execSQL("ALTER TABLE ServiceInfo ADD `titleAll` TEXT;");
                db.execSQL("ALTER TABLE ServiceInfo ADD `summaryAll` TEXT;");
            }
            if (oldVersion < 26) {
                long startTime = System.currentTimeMillis();
                // Leaves one row, the one with the highest pid, for each non-null pushId, so the
                // copy back into the rebuilt table meets no duplicate pushId.
                db.execSQL("DELETE FROM ServicePushInfo WHERE ( pid NOT IN ( SELECT max( pid ) FROM ServicePushInfo GROUP BY pushId ) ) AND ( pushId is NOT NULL )");

                // The rebuild renames the old table, creates the current ServicePushInfo schema
                // and inserts SELECT * from the old table, which needs both tables to have the
                // same columns in the same order.
                String oldTable = "ServicePushInfo_old_" + System.currentTimeMillis();
                db.execSQL("ALTER TABLE ServicePushInfo RENAME TO " + oldTable + ";");
                TableUtils.createTableIfNotExists(connectionSource, ServicePushInfo.class);
                db.execSQL("INSERT INTO ServicePushInfo SELECT * FROM " + oldTable + ";");
                db.execSQL("DROP TABLE " + oldTable + ";");

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                MLog.i("建立唯一字段 pushId , 重建表+数据迁移耗时 : " + costTime + " ms");
            }
            if (oldVersion < 27) {
                db.execSQL("ALTER TABLE ServiceInfo ADD `clientFlag` INTEGER DEFAULT 0;");
            }
            if (oldVersion < 28) {
                db.execSQL("ALTER TABLE ServiceInfo ADD `hasSubed` INTEGER DEFAULT 0;");
            }
            if (oldVersion < 30) {
                try {
                    // A failure adding this column is logged and skipped rather than failing the
                    // upgrade.
                    db.execSQL("ALTER TABLE ServiceMessageTable ADD `extra` TEXT;");
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        } catch (Exception e) {
            // A failure in any unguarded step is rethrown, so opening the database fails.
            MLog.e("Can't drop databases:" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        // Only the call that brings the usage count to zero really closes the database and clears
        // the menu, message and push Daos and the singleton; earlier calls just decrement, and
        // calls on a helper that is no longer the singleton do nothing.
        synchronized (ServiceDatabaseHelper.class) {
            if (helper != this) {
                return;
            }
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                serviceMenuLocalDao = null;
                serviceMessageDao = null;
                servicePushDao = null;
                helper = null;
            }
        }
    }

    /**
     * Each Dao is created lazily on first request and then reused. If creation throws
     * SQLException, the exception is printed and null is returned, and the next call tries again.
     */
    public Dao<ServiceInfo, String> getServiceDao() {
        if (serviceDao == null) {
            try {
                serviceDao = getDao(ServiceInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return serviceDao;
    }

    public Dao<ServicePushInfo, Integer> getServicePushDao() {
        if (servicePushDao == null) {
            try {
                servicePushDao = getDao(ServicePushInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return servicePushDao;
    }

    public Dao<ServiceMessageInfo, Integer> getServiceMessageDao() {
        if (serviceMessageDao == null) {
            try {
                serviceMessageDao = getDao(ServiceMessageInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return serviceMessageDao;
    }

    public Dao<ServiceMenuLocalInfo, String> getServiceMenuLocalDao() {
        if (serviceMenuLocalDao == null) {
            try {
                serviceMenuLocalDao = getDao(ServiceMenuLocalInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return serviceMenuLocalDao;
    }
}
