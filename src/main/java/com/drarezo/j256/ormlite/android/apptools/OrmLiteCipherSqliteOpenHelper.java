/*
 * The encrypted-database open helper of the repackaged ORMLite: a WCDB SQLiteOpenHelper whose
 * onCreate/onUpgrade also get an ORMLite ConnectionSource, and which hands out DAOs on that source.
 * The connections go through the served ORMLite Android classes on the database WCDB opened.
 */
package com.drarezo.j256.ormlite.android.apptools;

import android.content.Context;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.sql.SQLException;

public abstract class OrmLiteCipherSqliteOpenHelper extends SQLiteOpenHelper {

    private ConnectionSource connectionSource;
    private volatile boolean isOpen = true;

    public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, byte[] password, SQLiteCipherSpec cipher,
                                         SQLiteDatabase.CursorFactory factory, int databaseVersion, DatabaseErrorHandler errorHandler) {
        super(context, databaseName, password, cipher, factory, databaseVersion, errorHandler);
    }

    public OrmLiteCipherSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                                         int databaseVersion, String password) {
        super(context, databaseName, password == null ? null : password.getBytes(), factory, databaseVersion, null);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onCreate(db, new AndroidConnectionSource(db.getAndroidDatabase()));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, new AndroidConnectionSource(db.getAndroidDatabase()), oldVersion, newVersion);
    }

    public synchronized ConnectionSource getConnectionSource() {
        if (!isOpen) {
            throw new IllegalStateException("Getting connectionSource was called after closed");
        }
        if (connectionSource == null) {
            connectionSource = new AndroidConnectionSource(getWritableDatabase().getAndroidDatabase());
        }
        return connectionSource;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public synchronized void close() {
        super.close();
        if (connectionSource != null) {
            connectionSource.closeQuietly();
            connectionSource = null;
        }
        isOpen = false;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(Class<T> clazz) {
        try {
            Dao<T, ?> dao = getDao(clazz);
            @SuppressWarnings({"unchecked", "rawtypes"})
            D castDao = (D) new RuntimeExceptionDao(dao);
            return castDao;
        } catch (SQLException e) {
            throw new RuntimeException("Could not create RuntimeExcepitionDao for class " + clazz, e);
        }
    }
}
