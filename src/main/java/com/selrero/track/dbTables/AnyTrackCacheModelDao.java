/* Stores AnyTrackCacheModel rows in table "AnyTrackCacheModel" (greenDAO AbstractDao, same layout as the generated UserLoginLogModelDao). */
package com.selrero.track.dbTables;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AnyTrackCacheModelDao extends AbstractDao<AnyTrackCacheModel, Long> {

    public static final String TABLENAME = "AnyTrackCacheModel";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SendUserId = new Property(1, String.class, "sendUserId", false, "SEND_USER_ID");
        public final static Property CategoryKey = new Property(2, String.class, "categoryKey", false, "CATEGORY_KEY");
        public final static Property Any = new Property(3, String.class, "any", false, "ANY");
    }

    public AnyTrackCacheModelDao(DaoConfig config) {
        super(config);
    }

    public AnyTrackCacheModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AnyTrackCacheModel\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SEND_USER_ID\" TEXT," +
                "\"CATEGORY_KEY\" TEXT," +
                "\"ANY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AnyTrackCacheModel\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnyTrackCacheModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sendUserId = entity.getSendUserId();
        if (sendUserId != null) {
            stmt.bindString(2, sendUserId);
        }
        String categoryKey = entity.getCategoryKey();
        if (categoryKey != null) {
            stmt.bindString(3, categoryKey);
        }
        String any = entity.getAny();
        if (any != null) {
            stmt.bindString(4, any);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnyTrackCacheModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sendUserId = entity.getSendUserId();
        if (sendUserId != null) {
            stmt.bindString(2, sendUserId);
        }
        String categoryKey = entity.getCategoryKey();
        if (categoryKey != null) {
            stmt.bindString(3, categoryKey);
        }
        String any = entity.getAny();
        if (any != null) {
            stmt.bindString(4, any);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AnyTrackCacheModel readEntity(Cursor cursor, int offset) {
        return new AnyTrackCacheModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, AnyTrackCacheModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSendUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAny(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AnyTrackCacheModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AnyTrackCacheModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AnyTrackCacheModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
