// Stand-in for com.tencent.wcdb.room.db.WCDBOpenHelperFactory (WCDB Room 1.0.8, native): Room's helper factory on Android's SQLite (settings kept, no encryption).
package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import com.tencent.wcdb.database.SQLiteCipherSpec;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private byte[] passphrase;
    private SQLiteCipherSpec cipherSpec;
    private boolean writeAheadLogging, asyncCheckpoint;

    public WCDBOpenHelperFactory passphrase(byte[] passphrase) { this.passphrase = passphrase; return this; }

    public WCDBOpenHelperFactory cipherSpec(SQLiteCipherSpec spec) { cipherSpec = spec; return this; }

    public WCDBOpenHelperFactory writeAheadLoggingEnabled(boolean enabled) { writeAheadLogging = enabled; return this; }

    public WCDBOpenHelperFactory asyncCheckpointEnabled(boolean enabled) { asyncCheckpoint = enabled; return this; }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        helper.setWriteAheadLoggingEnabled(writeAheadLogging);
        return helper;
    }
}
