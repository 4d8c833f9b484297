// Stand-in for com.tencent.wcdb.DatabaseErrorHandler (WCDB 1.0.8): told when a database file is found corrupt.
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
