/* Stores UserActiveLogModel rows in table "UserActiveLogModel" (greenDAO AbstractDao, same layout as the generated UserLoginLogModelDao). */
package com.selrero.track.dbTables;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserActiveLogModelDao extends AbstractDao<UserActiveLogModel, String> {

    public static final String TABLENAME = "UserActiveLogModel";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AppID = new Property(1, String.class, "appID", false, "APP_ID");
        public final static Property UserID = new Property(2, String.class, "userID", false, "USER_ID");
        public final static Property LoginId = new Property(3, String.class, "loginId", false, "LOGIN_ID");
        public final static Property EventType = new Property(4, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property EventName = new Property(5, String.class, "eventName", false, "EVENT_NAME");
        public final static Property EventTime = new Property(6, String.class, "eventTime", false, "EVENT_TIME");
        public final static Property EventData = new Property(7, String.class, "eventData", false, "EVENT_DATA");
        public final static Property LogLot = new Property(8, String.class, "logLot", false, "LOG_LOT");
        public final static Property IsUploadSuccess = new Property(9, int.class, "isUploadSuccess", false, "IS_UPLOAD_SUCCESS");
    }

    public UserActiveLogModelDao(DaoConfig config) {
        super(config);
    }

    public UserActiveLogModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UserActiveLogModel\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"APP_ID\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"LOGIN_ID\" TEXT," +
                "\"EVENT_TYPE\" TEXT," +
                "\"EVENT_NAME\" TEXT," +
                "\"EVENT_TIME\" TEXT," +
                "\"EVENT_DATA\" TEXT," +
                "\"LOG_LOT\" TEXT," +
                "\"IS_UPLOAD_SUCCESS\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserActiveLogModel\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserActiveLogModel entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String appID = entity.getAppID();
        if (appID != null) {
            stmt.bindString(2, appID);
        }
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(4, loginId);
        }
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(5, eventType);
        }
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(6, eventName);
        }
        String eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindString(7, eventTime);
        }
        String eventData = entity.getEventData();
        if (eventData != null) {
            stmt.bindString(8, eventData);
        }
        String logLot = entity.getLogLot();
        if (logLot != null) {
            stmt.bindString(9, logLot);
        }
        stmt.bindLong(10, entity.getIsUploadSuccess());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserActiveLogModel entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String appID = entity.getAppID();
        if (appID != null) {
            stmt.bindString(2, appID);
        }
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
        String loginId = entity.getLoginId();
        if (loginId != null) {
            stmt.bindString(4, loginId);
        }
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(5, eventType);
        }
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(6, eventName);
        }
        String eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindString(7, eventTime);
        }
        String eventData = entity.getEventData();
        if (eventData != null) {
            stmt.bindString(8, eventData);
        }
        String logLot = entity.getLogLot();
        if (logLot != null) {
            stmt.bindString(9, logLot);
        }
        stmt.bindLong(10, entity.getIsUploadSuccess());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserActiveLogModel readEntity(Cursor cursor, int offset) {
        return new UserActiveLogModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9));
    }

    @Override
    public void readEntity(Cursor cursor, UserActiveLogModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEventData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogLot(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsUploadSuccess(cursor.getInt(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(UserActiveLogModel entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(UserActiveLogModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserActiveLogModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
