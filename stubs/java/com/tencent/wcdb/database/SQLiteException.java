// Stand-in for com.tencent.wcdb.database.SQLiteException (WCDB 1.0.8).
package com.tencent.wcdb.database;

public class SQLiteException extends com.tencent.wcdb.SQLException {
    public SQLiteException() { }

    public SQLiteException(String message) { super(message); }

    public SQLiteException(String message, Throwable cause) { super(message, cause); }
}
