package com.drarezo.im.database;

/**
 * Reported when an SQL statement waits too long for a database connection.
 */
public class ImSqlBusyException extends Exception {
    public ImSqlBusyException(String message) {
        super(message);
    }
}
