/*
 * Opens an encrypted SQLite database through WCDB and ORMLite, creating tables and indexes for a
 * new file and migrating older files step by step in onUpgrade. One shared instance is built
 * lazily by getHelper from the name and password that ImSecurity supplies, and release closes it
 * so that the next getHelper call builds a fresh one. The DAO getters cache their DAOs in fields,
 * which close clears. onConfigure turns on write-ahead logging and installs a trace callback that
 * sends connection-pool contention and corruption to every registered ImOptionListener. A daemon
 * thread pool is exposed for I/O work.
 */
package com.drarezo.im.database;

import android.content.Context;
import android.util.StringBuilderPrinter;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.ImOptionListener;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.RecallMsg;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.utils.BasicThreadFactory;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.ImSecurity;
import com.drarezo.im.database.dao.FileDao;
import com.drarezo.im.database.dao.GroupMemberDao;
import com.drarezo.im.database.dao.RecallMsgDao;
import com.drarezo.im.database.dao.TeamInfoDao;
import com.drarezo.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteTrace;
import com.tencent.wcdb.repair.RepairKit;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImSQLiteOpenHelper extends OrmLiteCipherSqliteOpenHelper implements IUserHelper {

    /**
     * getHelper passes this to the superclass as the schema version. Every onUpgrade block is
     * gated on oldVersion < N, up to 34, so raising this value needs a matching block.
     */
    public static final int VERSION = 34;
    /**
     * Volatile so that the double-checked locking in getHelper never publishes a half-built
     * instance to another thread.
     */
    private static volatile ImSQLiteOpenHelper helper;
    private Dao<IMMessage, Integer> messageDao;
    private Dao<IMSession, Integer> sessionDao;
    private Dao<IMSetting, Integer> settingDao;
    private GroupMemberDao groupMemberDao;
    private TeamInfoDao teamInfoDao;
    private FileDao fileDao;
    private final ExecutorService ioExecutor;
    private final String mPassphrase;
    /**
     * Shared by every instance: 1024-byte pages and the SQLCipher version 3 format. An existing
     * file has to be opened with the same settings it was written with.
     */
    static SQLiteCipherSpec CIPHER_SPEC = new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3);

    public ImSQLiteOpenHelper(Context context, String databaseName, String passphrase, int databaseVersion) {
        // passphrase.getBytes() uses the platform default charset. onCreate and onUpgrade encrypt
        // the repair master info with the same bytes.
        super(context, databaseName, passphrase.getBytes(), CIPHER_SPEC, null, databaseVersion, new DefaultDatabaseErrorHandler());
        mPassphrase=passphrase;
        // Core size 0 with a SynchronousQueue means a task never waits in a queue: it takes an
        // idle thread or gets a new one. Idle threads exit after 60 s, and being daemons they
        // never keep the process alive.
        ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new BasicThreadFactory.Builder()
                        .namingPattern("im-io-thread-%d")
                        .daemon(true)
                        .build());
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // With WAL, readers can go on while a writer commits. Async checkpointing moves checkpoint
        // work off the committing thread.
        db.enableWriteAheadLogging();
        db.setAsyncCheckpointEnabled(true);
        db.setTraceCallback(new SQLiteTrace() {
            // There is one flag per trace callback instance, and onConfigure creates a new
            // instance each time it runs.
            final AtomicBoolean dump=new AtomicBoolean();
            @Override
            public void onSQLExecuted(SQLiteDatabase sqLiteDatabase, String s, int i, long l) {
                if(MIMClient.isDebug()){

                }
            }

            @Override
            public void onConnectionPoolBusy(SQLiteDatabase sqLiteDatabase, String s, List<String> params,String threadName) {
                // Dump the pool state only once
                if(dump.get()){
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // Passing true asks for a verbose dump of the database and connection-pool state
                // into sb, which is then logged at info level.
                sqLiteDatabase.dump(new StringBuilderPrinter(sb), true);
                LogManager.get().i(sb.toString());
                // The report is delivered on the io scheduler to each registered ImOptionListener.
                // It names the waiting SQL and the thread that issued it.
                ImListeners.builder().flowable(ImOptionListener.class).io()
                        .subscribe(imOptionListener -> imOptionListener.report(new ImSqlBusyException("SQL: "+s+" is waiting for execution in thread: "+threadName)));
                dump.getAndSet(true);
            }


            @Override
            public void onConnectionObtained(SQLiteDatabase sqLiteDatabase, String s, long l, boolean b) {

            }

            @Override
            public void onDatabaseCorrupted(SQLiteDatabase sqLiteDatabase) {
                // The corruption is only reported here and nothing is repaired. The "-mbak" master
                // info saved by onCreate and onUpgrade is what RepairKit can use later.
                ImListeners.builder().flowable(ImOptionListener.class).io()
                        .subscribe(imOptionListener -> imOptionListener.report(new Exception("Database corrupted!")));
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // This runs only for a brand-new file, so the tables are created at the current model and
        // none of the onUpgrade blocks run. The two indexes here carry the same names as those
        // from upgrade blocks 31 and 32.
        try {
            LogManager.get().i("ImSQLiteOpenHelper onCreate");
            TableUtils.createTableIfNotExists(connectionSource, IMMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, TeamInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, FileStateInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, Member.class);
            TableUtils.createTableIfNotExists(connectionSource, IMSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, IMSession.class);
            TableUtils.createTableIfNotExists(connectionSource, RecallMsg.class);
            // The indexes come after the tables because they reference columns of the Message
            // table.
            database.execSQL("CREATE INDEX `msg_sid_delivery_idx` ON `Message` ( `sId` ASC , `msgDeliveryState` ASC )");
            database.execSQL("CREATE INDEX `msg_sid_timestamp_idx` ON `Message` ( `sId` ASC , `timestamp` ASC )");
            // Saves a backup of the schema master info next to the database as path + "-mbak",
            // encrypted with the passphrase bytes, for RepairKit to use if the file is later
            // corrupted.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (SQLException e) {
            // A SQLException from TableUtils is only printed, and the open goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, final ConnectionSource connectionSource, int oldVersion, int newVersion) {
        long s= System.currentTimeMillis();
        // The blocks add up in order. Each `oldVersion < N` block brings the file to version N. A
        // file at version 29 runs blocks 30, 31, 32, 33 and 34, and a version 1 file runs every
        // block.
        try {
            if (oldVersion < 2) {
                database.execSQL("ALTER TABLE FileStateInfo ADD `error_code` INTEGER;");
            }
            if (oldVersion < 3) {
                database.execSQL("ALTER TABLE Message ADD COLUMN `app_key` TEXT;");
                database.execSQL("ALTER TABLE Message ADD COLUMN `fApp` TEXT;");
                database.execSQL("ALTER TABLE Message ADD `atAppkeys` TEXT;");
                database.execSQL("ALTER TABLE Message ADD `readAppkeys` TEXT;");
                database.execSQL("ALTER TABLE TeamInfo ADD `ownerApp` VARCHAR;");
                database.execSQL("ALTER TABLE Member ADD `accountApp` VARCHAR;");
            }

            if (oldVersion < 6) {
                // Blocks 6 and 8 delete rows instead of changing the schema, so the removed
                // messages cannot be recovered.
                database.execSQL("DELETE FROM Message WHERE type = 3 AND subtype = 3");
                database.execSQL("DELETE FROM Message WHERE type = 3 AND subtype = 1");
            }

            if (oldVersion < 8) {
                database.execSQL("DELETE FROM Message WHERE type = 3 AND subtype = 2");
            }

            if (oldVersion < 11) {
                database.execSQL("DROP TABLE IF EXISTS NickInTeam");
            }

            if (oldVersion < 12) {
                database.execSQL("ALTER TABLE TeamInfo ADD `queryMembersTimestamp` INTEGER DEFAULT 0;");
            }

            if (oldVersion < 13) {
                // Block 18 repeats this drop. IF EXISTS makes the second drop do nothing when the
                // table is already gone.
                database.execSQL("DROP TABLE  IF EXISTS SentMessage");
            }

            if (oldVersion < 16) {
                database.execSQL("ALTER TABLE Message ADD `visible` SMALLINT default 1;");
            }
            if (oldVersion < 17) {
                database.execSQL("ALTER TABLE Message ADD `flags` INT default 0;");
            }
            if (oldVersion < 18) {
                database.execSQL("DROP TABLE  IF EXISTS SentMessage");
            }
            if (oldVersion < 19) {
                database.execSQL("DROP INDEX IF EXISTS talkerId");
                database.execSQL("DROP TABLE IF EXISTS Talker");
            }
            if (oldVersion < 20) {
                database.execSQL("ALTER TABLE Message ADD `sq` INT default 0;");
            }
            if (oldVersion < 21) {
                database.execSQL("ALTER TABLE Message ADD `isAtMe` SMALLINT default 0;");
                // The backfill runs only when a username is known. LIKE with '%name%' matches any
                // atIds or readIds value that contains the username as a substring. Both
                // placeholders are bound to the same pattern.
                if (!ImTextUtils.isEmpty(MIMClient.getUsername())) {
                    String selection = "%" + MIMClient.getUsername() + "%";
                    String updateSql = "update Message set `isAtMe` = 1 where `msgDeliveryState` = 0 and `atIds` like ? and (`readIds` not like ? or `readIds` ISNULL) and msgIsDeleted <> 2 AND visible = 1";
                    database.execSQL(updateSql, new String[]{
                                    selection, selection
                            }
                    );
                }
                // Each index is created in its own try, so an existing index, or duplicate mid
                // values that break the unique index, is ignored silently and the upgrade
                // continues.
                try {
                    database.execSQL("CREATE UNIQUE INDEX `Message_mid_idx` ON `Message` ( `mid` );");
                } catch (Exception e) {

                }
                try {
                    database.execSQL("CREATE INDEX `Message_sid_idx` ON `Message` ( `sId` )");
                } catch (Exception e) {

                }
            }
            if (oldVersion < 22) {
                // The table is built from the current IMSession mapping, and only if no such table
                // exists.
                TableUtils.createTableIfNotExists(connectionSource, IMSession.class);
            }
            // This block re-adds the column from block 12. For a file older than 12 the column
            // already exists by now, so the duplicate-column error is caught and printed.
            if (oldVersion<23){
                try {
                    database.execSQL("ALTER TABLE TeamInfo ADD `queryMembersTimestamp` INTEGER DEFAULT 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion<24){
                try {
                    database.execSQL("ALTER TABLE TeamInfo ADD `topAccount` TEXT;");
                    database.execSQL("ALTER TABLE TeamInfo ADD `topAppkey` TEXT;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion<25) {
                try {
                    database.execSQL("ALTER TABLE Session ADD `mute` INTEGER DEFAULT 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion<26) {
                try {
                    database.execSQL("ALTER TABLE TeamInfo ADD `business_type` INT default 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion<27) {
                try {
                    database.execSQL("ALTER TABLE Session ADD `weight` INT default 0;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion<28) {
                try {
                    database.execSQL("ALTER TABLE TeamInfo ADD `client_custom` TEXT;");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion<29) {
                // All seven ALTERs share one try. If the first one fails, for example because
                // subTitle already exists, then draft through sidType are not added either.
                try {
                    database.execSQL("ALTER TABLE Session ADD `subTitle` TEXT;");
                    database.execSQL("ALTER TABLE Session ADD `draft` TEXT;");
                    database.execSQL("ALTER TABLE Session ADD `icon` TEXT;");
                    database.execSQL("ALTER TABLE Session ADD `msgId` INT default 0;");
                    database.execSQL("ALTER TABLE Session ADD `msgSendState` INT default 0;");
                    database.execSQL("ALTER TABLE Session ADD `flags` INT default 0;");
                    database.execSQL("ALTER TABLE Session ADD `sidType` INT default 0;");
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
            if (oldVersion < 30) {
                // This ALTER has no try of its own. If it fails, control goes to the outer catch,
                // which skips blocks 31 to 34 and the master-info save below.
                database.execSQL("ALTER TABLE Session ADD `appkey` TEXT;");
            }
            if (oldVersion < 31) {
                try {
                    // Both indexes share one try, so if the first one already exists the second is
                    // not created.
                    database.execSQL("CREATE INDEX `msg_delivery_idx` ON `Message` ( `msgDeliveryState` ASC )");
                    database.execSQL("CREATE INDEX `msg_sid_delivery_idx` ON `Message` ( `sId` ASC , `msgDeliveryState` ASC )");
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
            if (oldVersion < 32) {
                try {
                    database.execSQL("CREATE INDEX `msg_sid_timestamp_idx` ON `Message` ( `sId` ASC , `timestamp` ASC )");
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
            if (oldVersion < 33) {
                try {
                    // The table is written as raw SQL. Its column names and primary key have to
                    // agree with the RecallMsg mapping that getRecallMsgDao reads through.
                    database.execSQL("CREATE TABLE `recall_msg` (`mid` TEXT NOT NULL,`timestamp` INTEGER NOT NULL,PRIMARY KEY(`mid`));");
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
            if (oldVersion < 34) {
                try {
                    database.execSQL("CREATE INDEX `msg_at_me_idx` ON `Message` ( `isAtMe` )");
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
            // The master info is saved again so that the repair backup describes the upgraded
            // schema. It is skipped whenever a step above threw into the outer catch.
            RepairKit.MasterInfo.save(database, database.getPath() + "-mbak", mPassphrase.getBytes());
        } catch (Exception e) {
            // The error is logged and reported, then rethrown so that the upgrade transaction is
            // rolled back and the file keeps its old version for the next open.
            LogManager.get().e(e);
            ImListeners.builder().flowable(ImOptionListener.class).io()
                    .subscribe(imOptionListener -> imOptionListener.report(e));
            throw new RuntimeException(e);
        }
        // s was taken before the first block, so this logs how long the whole upgrade took.
        LogManager.get().d("onUpgrade cost:" + (System.currentTimeMillis() - s)+"ms");
    }


    /**
     * The first call needs MIMClient's context and ImSecurity's name and password to be ready.
     * Every caller then shares this instance until release.
     */
    public static ImSQLiteOpenHelper getHelper() {
        if (helper == null) {
            synchronized (ImSQLiteOpenHelper.class) {
                if (helper == null) {
                    helper = new ImSQLiteOpenHelper(
                            MIMClient.getContext()
                            , ImSecurity.getUserDbName()
                            , ImSecurity.getUserDbPwd()
                            , VERSION);
                }
            }
        }
        return helper;
    }

    /**
     * This takes the same class lock as release and as the inner block of getHelper.
     */
    public static synchronized boolean isRelease() {
        return helper == null;
    }

    /**
     * After this, the next getHelper builds a new helper, with whatever name and password
     * ImSecurity returns at that moment.
     */
    public static synchronized void release() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }


    @Override
    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    @Override
    public void close() {
        // Dropping the cached DAOs makes the getters fetch new ones if the helper is used again.
        messageDao = null;
        sessionDao = null;
        teamInfoDao = null;
        groupMemberDao = null;
        settingDao = null;
        // shutdown lets tasks that are already running finish, but it does not wait for them.
        ioExecutor.shutdown();
        SQLiteDatabase database = getReadableDatabase();
        if (null != database && database.isOpen()) {
            // Ending a transaction that was never marked successful rolls it back, so its
            // uncommitted writes are discarded before the close.
            if (database.inTransaction()) {
                database.endTransaction();
                LogManager.get().i("close db:endTransaction");
            }
            database.close();
        }
        // The superclass close releases the ORMLite connection source after the database itself is
        // closed.
        super.close();
    }

    @Override
    public Dao<IMMessage, Integer> getMessageDao() throws SQLException {
        // Created on the first call and reused until close. The other cached getters below follow
        // the same pattern.
        if (messageDao == null) {
            messageDao = getDao(IMMessage.class);
        }
        return messageDao;
    }

    @Override
    public Dao<IMSession, Integer> getSessionDao() throws SQLException {
        if (sessionDao == null) {
            sessionDao = getDao(IMSession.class);
        }
        return sessionDao;
    }

    @Override
    public synchronized TeamInfoDao getTeamInfoDao() throws SQLException {
        if (teamInfoDao == null) {
            // The wrapper is built around the ORMLite DAO for TeamInfo once and then reused.
            teamInfoDao = new TeamInfoDao(getDao(TeamInfo.class));
        }
        return teamInfoDao;
    }

    @Override
    public GroupMemberDao getGroupMemberDao() throws SQLException {
        if (groupMemberDao == null) {
            groupMemberDao = new GroupMemberDao(getDao(Member.class));
        }
        return groupMemberDao;
    }

    @Override
    public Dao<IMSetting, Integer> getSettingDao() throws SQLException {
        if (settingDao == null) {
            settingDao = getDao(IMSetting.class);
        }
        return settingDao;
    }

    @Override
    public FileDao getFileDao() throws SQLException {
        if (fileDao == null) {
            fileDao = new FileDao(getDao(FileStateInfo.class));
        }
        return fileDao;
    }

    @Override
    public RecallMsgDao getRecallMsgDao() throws SQLException {
        // Unlike the other getters, this builds a new RecallMsgDaoImpl wrapper on every call.
        return new RecallMsgDaoImpl(getDao(RecallMsg.class));
    }

    @Override
    public String dbName() {
        return getDatabaseName();
    }

    @Override
    public String getDatabaseName() {
        // This reads ImSecurity on every call instead of returning the name given to the
        // constructor.
        return ImSecurity.getUserDbName();
    }

    public static int getVersion() {
        return VERSION;
    }

    @Override
    public int dbVersion() {
        // This reports the VERSION constant, not the version stored in the opened file.
        return getVersion();
    }
}
