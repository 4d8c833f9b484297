/*
 * Room-style implementation of StickerDao (what Room's processor generates; written by hand because
 * the DAO is Kotlin and the build runs no kapt). Table Sticker as created by StickerDatabase_Impl:
 * column name holds Sticker.content, bigPicWidth/bigPicHeight hold width/height, names is JSON.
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

import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.model.StickerLocaleMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerDao_Impl implements StickerDao {
  private static final String INSERT_COLUMNS = " INTO `Sticker` (`id`,`name`,`bigPicUrl`,`smallPicUrl`,`packageId`,`bigPicWidth`,`bigPicHeight`,`seq`,`names`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Sticker> __insertionAdapterOfSticker;

  private final EntityInsertionAdapter<Sticker> __insertionAdapterOfSticker_1;

  private final EntityDeletionOrUpdateAdapter<Sticker> __deletionAdapterOfSticker;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPackageId;

  public StickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSticker = new EntityInsertionAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE" + INSERT_COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        bindSticker(stmt, value);
      }
    };
    this.__insertionAdapterOfSticker_1 = new EntityInsertionAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE" + INSERT_COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        bindSticker(stmt, value);
      }
    };
    this.__deletionAdapterOfSticker = new EntityDeletionOrUpdateAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Sticker` WHERE `id` = ? AND `packageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getPackageId());
      }
    };
    this.__preparedStmtOfDeleteByPackageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM sticker WHERE packageId=?";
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

  private static void bindSticker(SupportSQLiteStatement stmt, Sticker value) {
    bindString(stmt, 1, value.getId());
    bindString(stmt, 2, value.getContent());
    bindString(stmt, 3, value.getBigPicUrl());
    bindString(stmt, 4, value.getSmallPicUrl());
    bindString(stmt, 5, value.getPackageId());
    stmt.bindLong(6, value.getWidth());
    stmt.bindLong(7, value.getHeight());
    stmt.bindLong(8, value.getSeq());
    bindString(stmt, 9, value.getNames() == null ? null : value.getNames().toJson());
    stmt.bindLong(10, value.getUpdateTime());
  }

  private static Sticker __entityCursorConverter_Sticker(Cursor cursor) {
    final Sticker _entity = new Sticker();
    int _i = CursorUtil.getColumnIndex(cursor, "id");
    if (_i != -1) _entity.setId(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "name");
    if (_i != -1) _entity.setContent(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "bigPicUrl");
    if (_i != -1) _entity.setBigPicUrl(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "smallPicUrl");
    if (_i != -1) _entity.setSmallPicUrl(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "packageId");
    if (_i != -1) _entity.setPackageId(cursor.getString(_i));
    _i = CursorUtil.getColumnIndex(cursor, "bigPicWidth");
    if (_i != -1) _entity.setWidth(cursor.getInt(_i));
    _i = CursorUtil.getColumnIndex(cursor, "bigPicHeight");
    if (_i != -1) _entity.setHeight(cursor.getInt(_i));
    _i = CursorUtil.getColumnIndex(cursor, "seq");
    if (_i != -1) _entity.setSeq(cursor.getInt(_i));
    _i = CursorUtil.getColumnIndex(cursor, "names");
    if (_i != -1) _entity.setNames(StickerLocaleMap.fromJson(cursor.getString(_i)));
    _i = CursorUtil.getColumnIndex(cursor, "updateTime");
    if (_i != -1) _entity.setUpdateTime(cursor.getLong(_i));
    return _entity;
  }

  private List<Sticker> queryList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Sticker> _result = new ArrayList<Sticker>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_Sticker(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void insert(final List<? extends Sticker> stickerList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSticker.insert(stickerList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final Sticker sticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSticker_1.insert(sticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<? extends Sticker> stickers) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfSticker.handleMultiple(stickers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCustomSticker(final String packageId, final List<? extends Sticker> stickerList) {
    __db.beginTransaction();
    try {
      StickerDao.super.insertCustomSticker(packageId, stickerList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPackageId(final String packageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackageId.acquire();
    bindString(_stmt, 1, packageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPackageId.release(_stmt);
    }
  }

  @Override
  public List<Sticker> queryForPackageId(final String packageId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from sticker where packageId=?", 1);
    _statement.bindString(1, packageId);
    __db.assertNotSuspendingTransaction();
    try {
      return queryList(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Sticker>> getStickersForLiveData(final String packageId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from sticker where packageId=? order by seq ASC", 1);
    _statement.bindString(1, packageId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sticker"}, false, new Callable<List<Sticker>>() {
      @Override
      public List<Sticker> call() throws Exception {
        return queryList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Sticker> queryForName(final String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from sticker where name like '%' || ? || '%'", 1);
    _statement.bindString(1, name);
    __db.assertNotSuspendingTransaction();
    try {
      return queryList(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Sticker queryForId(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from sticker where id = ?", 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    try {
      final List<Sticker> _list = queryList(_statement);
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public int getMaxSeq(final String packageId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(seq) FROM sticker where packageId=?", 1);
    _statement.bindString(1, packageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<String>> getCustomStickerIds() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM sticker where packageId='-1'", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sticker"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
