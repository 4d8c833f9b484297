// Stand-in for com.tencent.wcdb.database.SQLiteConstraintException (WCDB 1.0.8).
package com.tencent.wcdb.database;

public class SQLiteConstraintException extends SQLiteException {
    public SQLiteConstraintException() { }

    public SQLiteConstraintException(String message, Throwable cause) { super(message, cause); }
}
