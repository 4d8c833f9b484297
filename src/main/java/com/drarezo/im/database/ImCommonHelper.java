/*
 * Opens the shared, password-protected SQLite database through ormlite on WCDB, and creates or
 * migrates the login-history, setting and file-state tables. getHelper() builds one instance for
 * the whole process, using the client context and the common database password. release() closes
 * that instance, and the next getHelper() opens it again. DAOs are cached on the singleton until
 * close() clears them. The file-state methods serve the file module through IFileDBHelper.
 */
package com.drarezo.im.database;

import android.content.Context;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.core.ImSecurity;
import com.drarezo.im.model.LoginHistory;
import com.drarezo.imfile.db.IFileDBHelper;
import com.drarezo.imfile.db.IMFileStateInfo;
import com.drarezo.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.sql.SQLException;

/**
 * 数据库帮助类，所有与数据库相互操作的类都必须使用该类来获取数据库存取操作
 */

public class ImCommonHelper extends OrmLiteCipherSqliteOpenHelper implements IFileDBHelper, ICommonHelper {

    /**
     * 数据库名
     */
    @Deprecated
    public static final String DATABASE_NAME = "IM_Common.db";

    public static final String DATABASE_NEW_NAME = "im_common.db";

// 数据库版本号。对应用程序升级有用，只要原来的版本号与现在的版本号不同，就会导致数据库升级onUpgrade被调用。
    private static final int VERSION = 8;

    // the DAO object we use to access the LoginHistory table
    private Dao<LoginHistory, Integer> loginHistoryDao;

    private Dao<IMSetting, Integer> settingDao;

    @Override
    public int dbVersion() {
        return VERSION;
    }

    /**
     * 构造方法
     * @param context
     * @param databaseName
     * @param factory
     * @param databaseVersion
     */

    public ImCommonHelper(Context context, String databaseName,

                          SQLiteDatabase.CursorFactory factory,

                          int databaseVersion, String password) {
        super(context, databaseName, factory, databaseVersion, password);
    }

    public ImCommonHelper(Context context, String databaseName,

                          int databaseVersion, String password) {

// 第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类。

// 设置为null,代表使用系统默认的工厂类

        this(context, databaseName, null, databaseVersion, password);

    }

// 数据库第一次被创建时onCreate会被调用
    @Override

    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // A fresh install gets all three tables at their latest mapping here, so the onUpgrade
        // steps never run on it. A new table must be added both here and in onUpgrade.
        try {
// 创建用户数据表。
            TableUtils.createTableIfNotExists(connectionSource, LoginHistory.class);
            TableUtils.createTableIfNotExists(connectionSource, IMSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, IMFileStateInfo.class);
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

// 数据库更新时onUpgrade会被调用
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {

            // The blocks add up in order. Upgrading from version 3, for example, runs the <4, <7
            // and <8 blocks and skips the first two. A SQLException thrown by table creation is
            // logged and skips every later step.
            if (oldVersion < 1) {
// 创建用户数据表。
                TableUtils.createTableIfNotExists(connectionSource, LoginHistory.class);
            }

            if (oldVersion < 2) {
                String sql = "ALTER TABLE LoginHistory ADD `empId` TEXT;";
                sqLiteDatabase.execSQL(sql);
            }

            if (oldVersion < 4) {
// 创建设置数据表，如果不存在。
                TableUtils.createTableIfNotExists(connectionSource, IMSetting.class);
            }
            if (oldVersion < 7) {
                // The old table is dropped instead of altered, so stored file progress is lost and
                // the table is rebuilt from IMFileStateInfo's current mapping.
                String sql = "DROP TABLE IF EXISTS im_file_info;";
                sqLiteDatabase.execSQL(sql);
                TableUtils.createTableIfNotExists(connectionSource, IMFileStateInfo.class);
            }

            if (oldVersion < 8) {
                // Keeps only the row with the highest id for each empId: ids 3 and 9 with the same
                // empId leave only row 9. Rows with a null empId form one group and also keep a
                // single row.
                String sql = "DELETE FROM LoginHistory WHERE id NOT IN(SELECT MAX(id) FROM LoginHistory GROUP BY empId);";
                sqLiteDatabase.execSQL(sql);
            }

        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    /**
     * 以单例模式获取数据库操作帮助类实例
     */
    private static volatile ImCommonHelper helper;

    public static synchronized ImCommonHelper getHelper() {
        if (helper == null) {
            helper = new ImCommonHelper(MIMClient.getContext(), DATABASE_NEW_NAME, VERSION, ImSecurity.getCommonDbPwd());
        }
        return helper;
    }

    public static synchronized boolean isRelease() {
        return helper == null;
    }

    /**
     * close() clears the cached DAOs, so DAOs fetched before release must be fetched again from
     * the next getHelper().
     */
    public static synchronized void release() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    @Override
    public void close() {
        /*
         * 每一个Dao通过connectionSource字段在内部保存对ConnectionSource的引用，它是通过特定数据库连接的工厂。
         * 依次缓存新的连接或者关闭已有的连接。在这里我们释放一个ConnectionSource,上面所有已缓存的dao均被引用。
         * 换句话说，在ConnectionSource上调用close()也关闭了所有已有的Dao的连接，然后Dao的引用其中的已关闭的连接
         * 可能被重用，如果代码中在连接关闭后又调用了Dao中的某个查询方法，会导致方法调用抛异常，异常中出现"connection closed"。
         */
        loginHistoryDao = null;
        settingDao = null;

        // Ends any transaction still open on the connection before closing it. endTransaction
        // without setTransactionSuccessful rolls that transaction back.
        if (getReadableDatabase().inTransaction()) {
            getReadableDatabase().endTransaction();
        }
        getReadableDatabase().close();
        super.close();
    }

    @Override
    public Dao<LoginHistory, Integer> getLoginHistoryDao() throws

            SQLException {

        // Reads and writes the cache on the static singleton, so getHelper() must already have set
        // helper.
        if (helper.loginHistoryDao == null) {

            helper.loginHistoryDao = getDao(LoginHistory.class);

        }

        return helper.loginHistoryDao;

    }

    @Override
    public Dao<IMSetting, Integer> getSettingDao() throws SQLException {

        if (helper.settingDao == null) {

            helper.settingDao = getDao(IMSetting.class);

        }

        return helper.settingDao;

    }

    @Override
    public String dbName() {
        return getDatabaseName();
    }

    /**
     * createIfNotExists leaves an existing row with the same id unchanged, whereas save() below
     * overwrites it through createOrUpdate.
     */
    @Override
    public void create(IMFileStateInfo fileProgressInfo) throws SQLException {
        // Goes through getHelper() rather than this, so it always works on the current singleton,
        // opening it again if it was released.
        getHelper().getDao(IMFileStateInfo.class).createIfNotExists(fileProgressInfo);
    }

    @Override
    public IMFileStateInfo queryForId(String fileKey) throws SQLException {
        // Returns the first row whose filekey matches, or null when none does.
        return getHelper().getDao(IMFileStateInfo.class).queryBuilder().where().eq("filekey", fileKey).queryForFirst();
    }

    @Override
    public void save(IMFileStateInfo fileProgressInfo) throws SQLException {
        getHelper().getDao(IMFileStateInfo.class).createOrUpdate(fileProgressInfo);
    }
}
