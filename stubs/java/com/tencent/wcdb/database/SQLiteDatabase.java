// Stand-in for com.tencent.wcdb.database.SQLiteDatabase (WCDB 1.0.8, native: won't load under Robolectric): hands every call on to Android's SQLiteDatabase (no encryption).
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.util.Printer;
import com.tencent.wcdb.DatabaseErrorHandler;
import java.io.Closeable;
import java.io.File;

public class SQLiteDatabase implements Closeable {
    public static final int CONFLICT_NONE = 0, CONFLICT_ROLLBACK = 1, CONFLICT_ABORT = 2, CONFLICT_FAIL = 3, CONFLICT_IGNORE = 4, CONFLICT_REPLACE = 5;
    public static final int OPEN_READWRITE = 0, OPEN_READONLY = 1, CREATE_IF_NECESSARY = 0x10000000;

    public interface CursorFactory {
        android.database.Cursor newCursor(SQLiteDatabase db, android.database.Cursor cursor);
    }

    /** WCDB's cursor over an Android cursor. */
    public static class WrappedCursor extends CursorWrapper implements com.tencent.wcdb.Cursor {
        public WrappedCursor(android.database.Cursor cursor) { super(cursor); }
    }

    private final android.database.sqlite.SQLiteDatabase db;
    private SQLiteTrace trace;
    private boolean asyncCheckpoint;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) { this.db = db; }

    /** The Android database underneath, for ORMLite's AndroidConnectionSource. */
    public android.database.sqlite.SQLiteDatabase getAndroidDatabase() { return db; }

    public static SQLiteDatabase openOrCreateDatabase(File file, byte[] password, SQLiteCipherSpec cipher, CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return openOrCreateDatabase(file.getPath(), password, cipher, factory, errorHandler);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, SQLiteCipherSpec cipher, CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return openDatabase(path, password, cipher, factory, CREATE_IF_NECESSARY, errorHandler);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, CursorFactory factory) {
        return openDatabase(path, null, null, factory, CREATE_IF_NECESSARY, null);
    }

    public static SQLiteDatabase openDatabase(String path, byte[] password, SQLiteCipherSpec cipher, CursorFactory factory, int flags, final DatabaseErrorHandler errorHandler) {
        final SQLiteDatabase[] holder = new SQLiteDatabase[1];
        android.database.DatabaseErrorHandler h = errorHandler == null ? null : d -> errorHandler.onCorruption(holder[0] != null ? holder[0] : new SQLiteDatabase(d));
        try {
            holder[0] = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags, h));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
        return holder[0];
    }

    static RuntimeException translate(RuntimeException e) {
        if (e instanceof android.database.sqlite.SQLiteConstraintException) return new SQLiteConstraintException(e.getMessage(), e);
        if (e instanceof android.database.SQLException) return new SQLiteException(e.getMessage(), e);
        return e;
    }

    private void traced(String sql, int type, long start) {
        if (trace != null) trace.onSQLExecuted(this, sql, type, System.currentTimeMillis() - start);
    }

    private static int typeOf(String sql) {
        String s = sql.trim().toUpperCase();
        return s.startsWith("SELECT") ? SQLiteTrace.SQLITE_TYPE_SELECT
                : s.startsWith("INSERT") || s.startsWith("UPDATE") || s.startsWith("DELETE") || s.startsWith("REPLACE") ? SQLiteTrace.SQLITE_TYPE_UPDATE : SQLiteTrace.SQLITE_TYPE_OTHER;
    }

    public void execSQL(String sql) {
        long t = System.currentTimeMillis();
        try { db.execSQL(sql); } catch (RuntimeException e) { throw translate(e); }
        traced(sql, typeOf(sql), t);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        long t = System.currentTimeMillis();
        try { db.execSQL(sql, bindArgs); } catch (RuntimeException e) { throw translate(e); }
        traced(sql, typeOf(sql), t);
    }

    public com.tencent.wcdb.Cursor rawQuery(String sql, String[] selectionArgs) {
        long t = System.currentTimeMillis();
        try {
            return new WrappedCursor(db.rawQuery(sql, selectionArgs));
        } catch (RuntimeException e) {
            throw translate(e);
        } finally {
            traced(sql, SQLiteTrace.SQLITE_TYPE_SELECT, t);
        }
    }

    public com.tencent.wcdb.Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        try { return new WrappedCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)); } catch (RuntimeException e) { throw translate(e); }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) { return db.insert(table, nullColumnHack, values); }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        try { return db.insertOrThrow(table, nullColumnHack, values); } catch (RuntimeException e) { throw translate(e); }
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        try { return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm); } catch (RuntimeException e) { throw translate(e); }
    }

    public long replace(String table, String nullColumnHack, ContentValues values) { return db.replace(table, nullColumnHack, values); }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try { return db.update(table, values, whereClause, whereArgs); } catch (RuntimeException e) { throw translate(e); }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try { return db.delete(table, whereClause, whereArgs); } catch (RuntimeException e) { throw translate(e); }
    }

    public void beginTransaction() { db.beginTransaction(); }

    public void beginTransactionNonExclusive() { db.beginTransactionNonExclusive(); }

    public void setTransactionSuccessful() { db.setTransactionSuccessful(); }

    public void endTransaction() { db.endTransaction(); }

    public boolean inTransaction() { return db.inTransaction(); }

    public int getVersion() { return db.getVersion(); }

    public void setVersion(int version) { db.setVersion(version); }

    public String getPath() { return db.getPath(); }

    public boolean isOpen() { return db.isOpen(); }

    public boolean isReadOnly() { return db.isReadOnly(); }

    public boolean enableWriteAheadLogging() { return db.enableWriteAheadLogging(); }

    public void disableWriteAheadLogging() { db.disableWriteAheadLogging(); }

    public boolean isWriteAheadLoggingEnabled() { return db.isWriteAheadLoggingEnabled(); }

    /** Kept for callers; Android's SQLite checkpoints by itself. */
    public void setAsyncCheckpointEnabled(boolean enabled) { asyncCheckpoint = enabled; }

    public boolean getAsyncCheckpointEnabled() { return asyncCheckpoint; }

    public void setTraceCallback(SQLiteTrace callback) { trace = callback; }

    public SQLiteTrace getTraceCallback() { return trace; }

    /** Writes a short state report: path, version, open and transaction state. */
    public void dump(Printer printer, boolean verbose) {
        printer.println("Database '" + getPath() + "': version=" + (isOpen() ? getVersion() : -1) + ", open=" + isOpen()
                + ", wal=" + (isOpen() && db.isWriteAheadLoggingEnabled()) + (verbose && isOpen() ? ", inTransaction=" + db.inTransaction() : ""));
    }

    @Override public void close() { db.close(); }
}
