/* Stores AnyTrackUploadNewModel rows in table "AnyTrackUploadNewModel" (greenDAO AbstractDao, same layout as the generated UserLoginLogModelDao). */
package com.selrero.track.dbTables;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AnyTrackUploadNewModelDao extends AbstractDao<AnyTrackUploadNewModel, String> {

    public static final String TABLENAME = "AnyTrackUploadNewModel";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UploadJson = new Property(1, String.class, "uploadJson", false, "UPLOAD_JSON");
    }

    public AnyTrackUploadNewModelDao(DaoConfig config) {
        super(config);
    }

    public AnyTrackUploadNewModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AnyTrackUploadNewModel\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"UPLOAD_JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AnyTrackUploadNewModel\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnyTrackUploadNewModel entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String uploadJson = entity.getUploadJson();
        if (uploadJson != null) {
            stmt.bindString(2, uploadJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnyTrackUploadNewModel entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String uploadJson = entity.getUploadJson();
        if (uploadJson != null) {
            stmt.bindString(2, uploadJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AnyTrackUploadNewModel readEntity(Cursor cursor, int offset) {
        return new AnyTrackUploadNewModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, AnyTrackUploadNewModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUploadJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(AnyTrackUploadNewModel entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(AnyTrackUploadNewModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AnyTrackUploadNewModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
