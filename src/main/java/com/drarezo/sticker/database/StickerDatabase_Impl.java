/*
 * Builds the Room database for stickers, sticker packages, package query settings and reply
 * stickers, and hands out one shared DAO of each kind. createOpenHelper wraps a RoomOpenHelper
 * delegate. That delegate creates the four tables on a fresh file, drops them for a destructive
 * rebuild, and after a migration checks each table's shape against the expected schema.
 * createInvalidationTracker registers the same four tables so that observers hear of writes.
 * clearAllTables empties them in one transaction, and each DAO getter builds its implementation on
 * first call and returns that same instance afterwards.
 */
package com.drarezo.sticker.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class StickerDatabase_Impl extends StickerDatabase {
  /**
   * Each DAO field is volatile so that a thread seeing it non-null outside the lock also sees a
   * fully built object; see stickerDao for the locking.
   */
  private volatile StickerDao _stickerDao;

  private volatile StickerPackageDao _stickerPackageDao;

  private volatile ReplyStickerDao _replyStickerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper uses schema version 5 and the two hash strings passed at the end to decide,
    // on open, whether to create, migrate or reject the file. The first hash must equal the one
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Sticker has the composite key (id, packageId), so the same sticker id can be stored once
        // per package.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sticker` (`id` TEXT NOT NULL, `name` TEXT, `bigPicUrl` TEXT, `smallPicUrl` TEXT, `packageId` TEXT NOT NULL, `bigPicWidth` INTEGER NOT NULL, `bigPicHeight` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `names` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `packageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StickerPackage` (`id` TEXT NOT NULL, `lastUpdateTime` TEXT, `name` TEXT, `packUrl` TEXT, `bigPicUrl` TEXT, `smallPicUrl` TEXT, `size` TEXT, `summary` TEXT, `deprecated` INTEGER NOT NULL, `userAdd` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `names` TEXT, `summarys` TEXT, `recommend` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `package_config` (`id` TEXT NOT NULL, `lastQueryTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reply_sticker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT NOT NULL, `sticker_id` TEXT NOT NULL, `sender_name` TEXT NOT NULL, `sender_id` TEXT NOT NULL, `sender_appkey` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `emoticon_id` INTEGER)");
        // The unique index rejects a second reply_sticker row with the same mid, sender_id,
        // sender_appkey and timestamp. Its name and column order must stay as they are, because
        // validateMigration compares them.
        _db.execSQL("CREATE UNIQUE INDEX `index_unique` ON `reply_sticker` (`mid`, `sender_id`, `sender_appkey`, `timestamp`)");
        // The master table holds the schema identity hash that RoomOpenHelper reads back on later
        // opens; INSERT OR REPLACE on a fixed id keeps it to a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af6a472de4b29e1ce5489d723a7314d7')");
      }

      // Drops the four entity tables for a destructive rebuild; the reply_sticker index goes with
      // its table, and room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `StickerPackage`");
        _db.execSQL("DROP TABLE IF EXISTS `package_config`");
        _db.execSQL("DROP TABLE IF EXISTS `reply_sticker`");
      }

      // Runs only after createAllTables on a new file, and passes the database to each registered
      // callback in list order; a null list means no callbacks were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker is initialised before user callbacks run, so
      // any query those callbacks issue already uses this connection and is tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops FTS sync triggers before migrations run; this schema declares no FTS tables, so
      // nothing else here relies on them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After migrations, builds the expected shape of each table and compares it with what
      // TableInfo.read finds in the file. It stops at the first mismatch with an
      // IllegalStateException that prints both shapes. A migration that changes a column's type,
      // nullability or key position, or an index, fails here.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<String, TableInfo.Column>(10);
        // The last argument is the column's position in the primary key, or 0 if the column is not
        // part of it. Here id is 1 and packageId is 2, matching PRIMARY KEY(`id`, `packageId`).
        _columnsSticker.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSticker.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSticker.put("bigPicUrl", new TableInfo.Column("bigPicUrl", "TEXT", false, 0));
        _columnsSticker.put("smallPicUrl", new TableInfo.Column("smallPicUrl", "TEXT", false, 0));
        _columnsSticker.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 2));
        _columnsSticker.put("bigPicWidth", new TableInfo.Column("bigPicWidth", "INTEGER", true, 0));
        _columnsSticker.put("bigPicHeight", new TableInfo.Column("bigPicHeight", "INTEGER", true, 0));
        _columnsSticker.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0));
        _columnsSticker.put("names", new TableInfo.Column("names", "TEXT", false, 0));
        _columnsSticker.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSticker = new TableInfo("Sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
        final TableInfo _existingSticker = TableInfo.read(_db, "Sticker");
        if (!_infoSticker.equals(_existingSticker)) {
          throw new IllegalStateException("Migration didn't properly handle Sticker(com.drarezo.sticker.model.Sticker).\n"
                  + " Expected:\n" + _infoSticker + "\n"
                  + " Found:\n" + _existingSticker);
        }
        final HashMap<String, TableInfo.Column> _columnsStickerPackage = new HashMap<String, TableInfo.Column>(14);
        _columnsStickerPackage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsStickerPackage.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0));
        _columnsStickerPackage.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsStickerPackage.put("packUrl", new TableInfo.Column("packUrl", "TEXT", false, 0));
        _columnsStickerPackage.put("bigPicUrl", new TableInfo.Column("bigPicUrl", "TEXT", false, 0));
        _columnsStickerPackage.put("smallPicUrl", new TableInfo.Column("smallPicUrl", "TEXT", false, 0));
        _columnsStickerPackage.put("size", new TableInfo.Column("size", "TEXT", false, 0));
        _columnsStickerPackage.put("summary", new TableInfo.Column("summary", "TEXT", false, 0));
        _columnsStickerPackage.put("deprecated", new TableInfo.Column("deprecated", "INTEGER", true, 0));
        _columnsStickerPackage.put("userAdd", new TableInfo.Column("userAdd", "INTEGER", true, 0));
        _columnsStickerPackage.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0));
        _columnsStickerPackage.put("names", new TableInfo.Column("names", "TEXT", false, 0));
        _columnsStickerPackage.put("summarys", new TableInfo.Column("summarys", "TEXT", false, 0));
        _columnsStickerPackage.put("recommend", new TableInfo.Column("recommend", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerPackage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerPackage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerPackage = new TableInfo("StickerPackage", _columnsStickerPackage, _foreignKeysStickerPackage, _indicesStickerPackage);
        final TableInfo _existingStickerPackage = TableInfo.read(_db, "StickerPackage");
        if (!_infoStickerPackage.equals(_existingStickerPackage)) {
          throw new IllegalStateException("Migration didn't properly handle StickerPackage(com.drarezo.sticker.model.StickerPackage).\n"
                  + " Expected:\n" + _infoStickerPackage + "\n"
                  + " Found:\n" + _existingStickerPackage);
        }
        final HashMap<String, TableInfo.Column> _columnsPackageConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsPackageConfig.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPackageConfig.put("lastQueryTimestamp", new TableInfo.Column("lastQueryTimestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPackageConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPackageConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPackageConfig = new TableInfo("package_config", _columnsPackageConfig, _foreignKeysPackageConfig, _indicesPackageConfig);
        final TableInfo _existingPackageConfig = TableInfo.read(_db, "package_config");
        if (!_infoPackageConfig.equals(_existingPackageConfig)) {
          throw new IllegalStateException("Migration didn't properly handle package_config(com.drarezo.sticker.model.PackageConfig).\n"
                  + " Expected:\n" + _infoPackageConfig + "\n"
                  + " Found:\n" + _existingPackageConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsReplySticker = new HashMap<String, TableInfo.Column>(8);
        // id is the autoincrement key, and emoticon_id is the only nullable column, so a migration
        // that adds emoticon_id as NOT NULL fails the comparison.
        _columnsReplySticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReplySticker.put("mid", new TableInfo.Column("mid", "TEXT", true, 0));
        _columnsReplySticker.put("sticker_id", new TableInfo.Column("sticker_id", "TEXT", true, 0));
        _columnsReplySticker.put("sender_name", new TableInfo.Column("sender_name", "TEXT", true, 0));
        _columnsReplySticker.put("sender_id", new TableInfo.Column("sender_id", "TEXT", true, 0));
        _columnsReplySticker.put("sender_appkey", new TableInfo.Column("sender_appkey", "TEXT", true, 0));
        _columnsReplySticker.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsReplySticker.put("emoticon_id", new TableInfo.Column("emoticon_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReplySticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReplySticker = new HashSet<TableInfo.Index>(1);
        // The index columns are compared in order. A migration that builds index_unique over these
        // columns in another order, or as a non-unique index, fails the equality check.
        _indicesReplySticker.add(new TableInfo.Index("index_unique", true, Arrays.asList("mid", "sender_id", "sender_appkey", "timestamp")));
        final TableInfo _infoReplySticker = new TableInfo("reply_sticker", _columnsReplySticker, _foreignKeysReplySticker, _indicesReplySticker);
        final TableInfo _existingReplySticker = TableInfo.read(_db, "reply_sticker");
        if (!_infoReplySticker.equals(_existingReplySticker)) {
          throw new IllegalStateException("Migration didn't properly handle reply_sticker(com.drarezo.sticker.model.ReplySticker).\n"
                  + " Expected:\n" + _infoReplySticker + "\n"
                  + " Found:\n" + _existingReplySticker);
        }
      }
    }, "af6a472de4b29e1ce5489d723a7314d7", "b32ffdcdca77e057458530f4eed8665b");
    // The helper opens the file named in the configuration with the callback above. Room uses a
    // null name for an in-memory database, and the factory supplied in the configuration chooses
    // the concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. Writes to the four
    // tables listed are what notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticker","StickerPackage","package_config","reply_sticker");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if one
      // throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Sticker`");
      _db.execSQL("DELETE FROM `StickerPackage`");
      _db.execSQL("DELETE FROM `package_config`");
      _db.execSQL("DELETE FROM `reply_sticker`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Because this sits in finally, it runs even after a failed transaction. The checkpoint
      // moves pending WAL pages into the main file, and VACUUM then shrinks the file. VACUUM is
      // skipped while an outer transaction is still open, since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StickerDao stickerDao() {
    // Double-checked locking: the unlocked read is the fast path. The second null check inside
    // synchronized(this) stops two threads that both saw null from each creating a DAO, so callers
    // always share one instance.
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDao_Impl(this);
        }
        return _stickerDao;
      }
    }
  }

  @Override
  public StickerPackageDao packageDao() {
    // Uses the same lazy, once-only creation as stickerDao, here for the package DAO.
    if (_stickerPackageDao != null) {
      return _stickerPackageDao;
    } else {
      synchronized(this) {
        if(_stickerPackageDao == null) {
          _stickerPackageDao = new StickerPackageDao_Impl(this);
        }
        return _stickerPackageDao;
      }
    }
  }

  @Override
  public ReplyStickerDao replyStickerDao() {
    // Uses the same lazy, once-only creation as stickerDao; this is the only DAO for the
    // reply_sticker table.
    if (_replyStickerDao != null) {
      return _replyStickerDao;
    } else {
      synchronized(this) {
        if(_replyStickerDao == null) {
          _replyStickerDao = new ReplyStickerDao_Impl(this);
        }
        return _replyStickerDao;
      }
    }
  }
}
