// Stand-in for com.tencent.wcdb.database.SQLiteTrace (WCDB 1.0.8): hears about executed statements.
package com.tencent.wcdb.database;

import java.util.List;

public interface SQLiteTrace {
    int SQLITE_TYPE_SELECT = 1, SQLITE_TYPE_UPDATE = 2, SQLITE_TYPE_OTHER = 99;

    void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time);
    void onConnectionPoolBusy(SQLiteDatabase db, String sql, List<String> requests, String message);
    void onConnectionObtained(SQLiteDatabase db, String sql, long waitTime, boolean isPrimary);
    void onDatabaseCorrupted(SQLiteDatabase db);
}
