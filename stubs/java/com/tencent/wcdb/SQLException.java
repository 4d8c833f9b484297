// Stand-in for com.tencent.wcdb.SQLException (WCDB 1.0.8): an SQL error raised by the database.
package com.tencent.wcdb;

public class SQLException extends RuntimeException {
    public SQLException() { }

    public SQLException(String message) { super(message); }

    public SQLException(String message, Throwable cause) { super(message, cause); }
}
