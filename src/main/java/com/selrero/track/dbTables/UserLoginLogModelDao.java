/*
 * Stores UserLoginLogModel objects as rows of a SQLite table keyed by a text ID, plugging into
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, both bindValues overloads
 * copy entity fields into a prepared statement, and readKey and readEntity copy a cursor row back
 * into an entity. One column order is shared by the Properties ordinals, the CREATE TABLE text,
 * the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal), so adding or moving a
 * column means editing all four the same way. The key is a string supplied by the entity, not the
 * SQLite rowid.
 */
package com.selrero.track.dbTables;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UserLoginLogModel".
*/
public class UserLoginLogModelDao extends AbstractDao<UserLoginLogModel, String> {

    /**
     * createTable and dropTable spell this name inline rather than using this constant, so a
     * rename must be made in all three places.
     */
    public static final String TABLENAME = "UserLoginLogModel";

    /**
     * Properties of entity UserLoginLogModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that fixes the cursor offset and the bind index
         * (ordinal + 1), the boolean marks the primary key, and the last argument is the column
         * name used in the DDL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AppID = new Property(1, String.class, "appID", false, "APP_ID");
        public final static Property UserID = new Property(2, String.class, "userID", false, "USER_ID");
        public final static Property LoginType = new Property(3, String.class, "loginType", false, "LOGIN_TYPE");
        public final static Property LoginTime = new Property(4, String.class, "loginTime", false, "LOGIN_TIME");
        public final static Property DeviceType = new Property(5, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceID = new Property(6, String.class, "deviceID", false, "DEVICE_ID");
        public final static Property SystemVersion = new Property(7, String.class, "systemVersion", false, "SYSTEM_VERSION");
        public final static Property DeviceBrands = new Property(8, String.class, "deviceBrands", false, "DEVICE_BRANDS");
        public final static Property DeviceModel = new Property(9, String.class, "deviceModel", false, "DEVICE_MODEL");
        public final static Property DeviceLanguage = new Property(10, String.class, "deviceLanguage", false, "DEVICE_LANGUAGE");
        public final static Property TimeZone = new Property(11, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property AppVersion = new Property(12, String.class, "appVersion", false, "APP_VERSION");
        /**
         * The only primitive property, so it can never be null; it maps to an INTEGER NOT NULL
         * column and is always bound and always read.
         */
        public final static Property IsUploadSuccess = new Property(13, int.class, "isUploadSuccess", false, "IS_UPLOAD_SUCCESS");
        public final static Property LogLot = new Property(14, String.class, "logLot", false, "LOG_LOT");
    }


    public UserLoginLogModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant is what a DaoSession uses; the single-argument constructor gives a DAO
     * without a session.
     */
    public UserLoginLogModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space matters: with ifNotExists true the statement starts "CREATE TABLE IF
        // NOT EXISTS \"UserLoginLogModel\"", and with false it starts "CREATE TABLE
        // \"UserLoginLogModel\"".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row whose id is null, because
        // bindValues leaves that slot unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"UserLoginLogModel\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appID
                "\"USER_ID\" TEXT," + // 2: userID
                "\"LOGIN_TYPE\" TEXT," + // 3: loginType
                "\"LOGIN_TIME\" TEXT," + // 4: loginTime
                "\"DEVICE_TYPE\" TEXT," + // 5: deviceType
                "\"DEVICE_ID\" TEXT," + // 6: deviceID
                "\"SYSTEM_VERSION\" TEXT," + // 7: systemVersion
                "\"DEVICE_BRANDS\" TEXT," + // 8: deviceBrands
                "\"DEVICE_MODEL\" TEXT," + // 9: deviceModel
                "\"DEVICE_LANGUAGE\" TEXT," + // 10: deviceLanguage
                "\"TIME_ZONE\" TEXT," + // 11: timeZone
                "\"APP_VERSION\" TEXT," + // 12: appVersion
                "\"IS_UPLOAD_SUCCESS\" INTEGER NOT NULL ," + // 13: isUploadSuccess
                "\"LOG_LOT\" TEXT);"); // 14: logLot
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "UserLoginLogModel", which does not
        // fail when the table is already gone; with false a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserLoginLogModel\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into the statement greenDAO prepared for insert or update, using 1-based
     * bind indexes, so property ordinal n goes to index n + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLoginLogModel entity) {
        // Statements are reused across entities and null fields are skipped instead of bound, so
        // without this clear a null field would keep the previous entity's value instead of
        // becoming NULL.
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
 
        String loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(4, loginType);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(5, loginTime);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(6, deviceType);
        }
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            stmt.bindString(7, deviceID);
        }
 
        String systemVersion = entity.getSystemVersion();
        if (systemVersion != null) {
            stmt.bindString(8, systemVersion);
        }
 
        String deviceBrands = entity.getDeviceBrands();
        if (deviceBrands != null) {
            stmt.bindString(9, deviceBrands);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(10, deviceModel);
        }
 
        String deviceLanguage = entity.getDeviceLanguage();
        if (deviceLanguage != null) {
            stmt.bindString(11, deviceLanguage);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(12, timeZone);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(13, appVersion);
        }
        // The int is widened to long and bound without a null check, because the field is
        // primitive and the column is NOT NULL.
        stmt.bindLong(14, entity.getIsUploadSuccess());
 
        String logLot = entity.getLogLot();
        if (logLot != null) {
            // Index 15 is the last column (ordinal 14); a new column would go after it at index
            // 16.
            stmt.bindString(15, logLot);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; it must stay identical to the
     * DatabaseStatement overload, or rows would differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLoginLogModel entity) {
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
 
        String loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(4, loginType);
        }
 
        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(5, loginTime);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(6, deviceType);
        }
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            stmt.bindString(7, deviceID);
        }
 
        String systemVersion = entity.getSystemVersion();
        if (systemVersion != null) {
            stmt.bindString(8, systemVersion);
        }
 
        String deviceBrands = entity.getDeviceBrands();
        if (deviceBrands != null) {
            stmt.bindString(9, deviceBrands);
        }
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(10, deviceModel);
        }
 
        String deviceLanguage = entity.getDeviceLanguage();
        if (deviceLanguage != null) {
            stmt.bindString(11, deviceLanguage);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(12, timeZone);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(13, appVersion);
        }
        stmt.bindLong(14, entity.getIsUploadSuccess());
 
        String logLot = entity.getLogLot();
        if (logLot != null) {
            stmt.bindString(15, logLot);
        }
    }

    /**
     * The key is the first of this entity's columns; offset is the column where they start in the
     * cursor, so the same code works when they follow other columns.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserLoginLogModel readEntity(Cursor cursor, int offset) {
        // Reads column offset + i for property ordinal i. For example, with offset 0 the id comes
        // from column 0 and logLot from column 14. SQL NULL becomes a Java null for every text
        // field, while isUploadSuccess is read with getInt and no null check.
        UserLoginLogModel entity = new UserLoginLogModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loginTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // systemVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceBrands
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceModel
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceLanguage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // timeZone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // appVersion
            cursor.getInt(offset + 13), // isUploadSuccess
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // logLot
        );
        return entity;
    }
     
    /**
     * Fills an existing instance in place, with the same column mapping as the constructing
     * overload; every field is overwritten, including those read as null.
     */
    @Override
    public void readEntity(Cursor cursor, UserLoginLogModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoginTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSystemVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceBrands(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceModel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimeZone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAppVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // No isNull check is needed because the column is declared NOT NULL.
        entity.setIsUploadSuccess(cursor.getInt(offset + 13));
        entity.setLogLot(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /**
     * The rowId SQLite assigns is ignored; the entity's own string id is already the key, so
     * inserting does not change it.
     */
    @Override
    protected final String updateKeyAfterInsert(UserLoginLogModel entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(UserLoginLogModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserLoginLogModel entity) {
        // Unlike getKey this has no null guard, so a null entity throws NullPointerException; an
        // entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity type.
        return true;
    }
    
}
