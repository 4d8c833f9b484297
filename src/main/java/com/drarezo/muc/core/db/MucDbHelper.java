package com.drarezo.muc.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The user center's own small database (muc.db) holding MucInfo rows; one instance per process,
 * opened with MucSdk's context.
 */
public class MucDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "muc.db";
    private static final int VERSION = 1;
    private static volatile MucDbHelper helper;
    private Dao<MucInfo, String> mucDao;

    private MucDbHelper() {
        super(MucSdk.getInstance().getContext(), DATABASE_NAME, null, VERSION);
    }

    public static MucDbHelper getHelper() {
        if (helper == null) {
            synchronized (MucDbHelper.class) {
                if (helper == null) {
                    helper = new MucDbHelper();
                }
            }
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, MucInfo.class);
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }

    public synchronized Dao<MucInfo, String> getMucDao() throws SQLException {
        if (mucDao == null) {
            mucDao = getDao(MucInfo.class);
        }
        return mucDao;
    }

    @Override
    public void close() {
        super.close();
        mucDao = null;
    }
}
