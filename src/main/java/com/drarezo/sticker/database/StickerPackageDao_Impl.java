/*
 * Room-style implementation of StickerPackageDao (hand-written in the shape Room's processor
 * generates, since the DAO is Kotlin and the build runs no kapt). Tables StickerPackage and
 * package_config as created by StickerDatabase_Impl; names and summarys are stored as JSON.
 */
package com.drarezo.sticker.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarezo.sticker.model.PackageConfig;
import com.drarezo.sticker.model.StickerLocaleMap;
import com.drarezo.sticker.model.StickerPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerPackageDao_Impl implements StickerPackageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StickerPackage> __insertionAdapterOfStickerPackage;

  private final EntityInsertionAdapter<PackageConfig> __insertionAdapterOfPackageConfig;

  private final EntityDeletionOrUpdateAdapter<StickerPackage> __updateAdapterOfStickerPackage;

  private final SharedSQLiteStatement __preparedStmtOfDeprecatedAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePackageUserAdd;

  public StickerPackageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickerPackage = new EntityInsertionAdapter<StickerPackage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StickerPackage` (`id`,`lastUpdateTime`,`name`,`packUrl`,`bigPicUrl`,`smallPicUrl`,`size`,`summary`,`deprecated`,`userAdd`,`seq`,`names`,`summarys`,`recommend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerPackage value) {
        bindPackage(stmt, value);
      }
    };
    this.__insertionAdapterOfPackageConfig = new EntityInsertionAdapter<PackageConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `package_config` (`id`,`lastQueryTimestamp`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackageConfig value) {
        bindString(stmt, 1, value.getId());
        stmt.bindLong(2, value.getLastQueryTimestamp());
      }
    };
    this.__updateAdapterOfStickerPackage = new EntityDeletionOrUpdateAdapter<StickerPackage>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `StickerPackage` SET `id` = ?,`lastUpdateTime` = ?,`name` = ?,`packUrl` = ?,`bigPicUrl` = ?,`smallPicUrl` = ?,`size` = ?,`summary` = ?,`deprecated` = ?,`userAdd` = ?,`seq` = ?,`names` = ?,`summarys` = ?,`recommend` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerPackage value) {
        bindPackage(stmt, value);
        bindString(stmt, 15, value.getId());
      }
    };
    this.__preparedStmtOfDeprecatedAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update StickerPackage set seq = -1, lastUpdateTime = 0, deprecated = 1 where userAdd = 0";
      }
    };
    this.__preparedStmtOfUpdatePackageUserAdd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update StickerPackage set seq = 0, userAdd  = ? where id == ?";
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindPackage(SupportSQLiteStatement stmt, StickerPackage value) {
    bindString(stmt, 1, value.getId());
    bindString(stmt, 2, value.getLastUpdateTime());
    bindString(stmt, 3, value.getName());
    bindString(stmt, 4, value.getPackUrl());
    bindString(stmt, 5, value.getBigPicUrl());
    bindString(stmt, 6, value.getSmallPicUrl());
    bindString(stmt, 7, value.getSize());
    bindString(stmt, 8, value.getSummary());
    stmt.bindLong(9, value.isDeprecated() ? 1 : 0);
    stmt.bindLong(10, value.isUserAdd() ? 1 : 0);
    stmt.bindLong(11, value.getSeq());
    bindString(stmt, 12, value.getNames() == null ? null : value.getNames().toJson());
    bindString(stmt, 13, value.getSummarys() == null ? null : value.getSummarys().toJson());
    stmt.bindLong(14, value.getRecommend() ? 1 : 0);
  }

  private static StickerPackage __entityCursorConverter_StickerPackage(Cursor cursor) {
    final StickerPackage _entity = new StickerPackage();
    int _i = CursorUtil.getColumnIndex(cursor, "id");
    if (_i != -1) _entity.setId(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "lastUpdateTime");
    if (_i != -1) _entity.setLastUpdateTime(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "name");
    if (_i != -1) _entity.setName(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "packUrl");
    if (_i != -1) _entity.setPackUrl(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "bigPicUrl");
    if (_i != -1) _entity.setBigPicUrl(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "smallPicUrl");
    if (_i != -1) _entity.setSmallPicUrl(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "size");
    if (_i != -1) _entity.setSize(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "summary");
    if (_i != -1) _entity.setSummary(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "deprecated");
    if (_i != -1) _entity.setDeprecated(cursor.getInt(_i) != 0);
    _i = CursorUtil.getColumnIndex(cursor, "userAdd");
    if (_i != -1) _entity.setUserAdd(cursor.getInt(_i) != 0);
    _i = CursorUtil.getColumnIndex(cursor, "seq");
    if (_i != -1) _entity.setSeq(cursor.getInt(_i));
    _i = CursorUtil.getColumnIndex(cursor, "names");
    if (_i != -1) _entity.setNames(StickerLocaleMap.fromJson(cursor.getString(_i)));
    _i = CursorUtil.getColumnIndex(cursor, "summarys");
    if (_i != -1) _entity.setSummarys(StickerLocaleMap.fromJson(cursor.getString(_i)));
    _i = CursorUtil.getColumnIndex(cursor, "recommend");
    if (_i != -1) _entity.setRecommend(cursor.getInt(_i) != 0);
    return _entity;
  }

  private List<StickerPackage> queryList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<StickerPackage> _result = new ArrayList<StickerPackage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_StickerPackage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private LiveData<List<StickerPackage>> liveList(final String sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"StickerPackage"}, false, new Callable<List<StickerPackage>>() {
      @Override
      public List<StickerPackage> call() throws Exception {
        return queryList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<StickerPackage>> queryMyPackageList() {
    return liveList("select * from StickerPackage where (userAdd = 1 and deprecated = 0) order by seq");
  }

  @Override
  public LiveData<List<StickerPackage>> queryPackageList() {
    return liveList("select * from StickerPackage where deprecated = 0 and userAdd = 0 and seq >= 0 order by seq");
  }

  @Override
  public LiveData<List<StickerPackage>> queryMyRecommendPackageList() {
    return liveList("select * from StickerPackage where deprecated = 0 and (userAdd = 1 or recommend = 1) and seq >= 0 order by seq");
  }

  @Override
  public List<StickerPackage> queryForAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from StickerPackage order by seq", 0);
    __db.assertNotSuspendingTransaction();
    try {
      return queryList(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public PackageConfig getPackageConfig(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from package_config where id = ?", 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastQueryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastQueryTimestamp");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final PackageConfig _result = new PackageConfig();
      _result.setId(_cursor.getString(_cursorIndexOfId));
      _result.setLastQueryTimestamp(_cursor.getLong(_cursorIndexOfLastQueryTimestamp));
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrUpdateList(final List<? extends StickerPackage> packageList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStickerPackage.insert(packageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final StickerPackage stickerPackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStickerPackage.insert(stickerPackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePackageConfig(final PackageConfig packageConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPackageConfig.insert(packageConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updatePackageSeq(final List<? extends StickerPackage> packages) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfStickerPackage.handleMultiple(packages);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public StickerPackage getPackage(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from StickerPackage where id == ?", 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    try {
      final List<StickerPackage> _list = queryList(_statement);
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public int deprecatedAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeprecatedAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeprecatedAll.release(_stmt);
    }
  }

  @Override
  public int updatePackageUserAdd(final String id, final boolean add) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePackageUserAdd.acquire();
    _stmt.bindLong(1, add ? 1 : 0);
    bindString(_stmt, 2, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePackageUserAdd.release(_stmt);
    }
  }
}
