// Stand-in for com.tencent.wcdb.database.SQLiteOpenHelper (WCDB 1.0.8, native): Android's SQLiteOpenHelper underneath, with WCDB's callbacks and types (no encryption).
package com.tencent.wcdb.database;

import android.content.Context;
import com.tencent.wcdb.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper inner;
    private final String name;
    private SQLiteDatabase wrapper;
    /** Guards wrapper only: the open callbacks wrap under Android's helper lock, so wrap never takes this helper's monitor. */
    private final Object wrapLock = new Object();

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, null, null, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        this(context, name, null, null, factory, version, errorHandler);
    }

    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        this(context, name, password, null, factory, version, errorHandler);
    }

    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteCipherSpec cipher, SQLiteDatabase.CursorFactory factory,
                            int version, final DatabaseErrorHandler errorHandler) {
        this.name = name;
        android.database.DatabaseErrorHandler h = errorHandler == null ? null : d -> errorHandler.onCorruption(wrap(d));
        inner = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version, h) {
            @Override public void onConfigure(android.database.sqlite.SQLiteDatabase db) { SQLiteOpenHelper.this.onConfigure(wrap(db)); }

            @Override public void onCreate(android.database.sqlite.SQLiteDatabase db) { SQLiteOpenHelper.this.onCreate(wrap(db)); }

            @Override public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override public void onOpen(android.database.sqlite.SQLiteDatabase db) { SQLiteOpenHelper.this.onOpen(wrap(db)); }
        };
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        synchronized (wrapLock) {
            if (wrapper == null || wrapper.getAndroidDatabase() != db) wrapper = new SQLiteDatabase(db);
            return wrapper;
        }
    }

    public String getDatabaseName() { return name; }

    public void setWriteAheadLoggingEnabled(boolean enabled) { inner.setWriteAheadLoggingEnabled(enabled); }

    public SQLiteDatabase getWritableDatabase() {
        try { return wrap(inner.getWritableDatabase()); } catch (RuntimeException e) { throw SQLiteDatabase.translate(e); }
    }

    public SQLiteDatabase getReadableDatabase() {
        try { return wrap(inner.getReadableDatabase()); } catch (RuntimeException e) { throw SQLiteDatabase.translate(e); }
    }

    public synchronized void close() {
        inner.close();
        synchronized (wrapLock) {
            wrapper = null;
        }
    }

    public void onConfigure(SQLiteDatabase db) { }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) { }
}
