package com.branoro.database;

import android.content.Context;

import com.branoro.IOrgContext;
import com.branoro.OrgSDK;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationUser;
import com.drarezo.j256.ormlite.android.apptools.OrmLiteCipherSqliteOpenHelper;
import com.drarezo.log.MLog;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.sql.SQLException;

/** The login user's encrypted org-directory database (users, departments, contact groups). */
public class OrgDatabaseHelper extends OrmLiteCipherSqliteOpenHelper {
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "org_%s.db";
    private static OrgDatabaseHelper helper;

    private OrgDatabaseHelper(Context context, String name, String passphrase) {
        super(context, name, passphrase.getBytes(), new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(3), null, VERSION, null);
    }

    /** The helper of the current user (database named after the uid, keyed with the employee id). */
    public static synchronized OrgDatabaseHelper getHelper(Context context) {
        if (helper == null) {
            IOrgContext org = OrgSDK.context instanceof IOrgContext ? (IOrgContext) OrgSDK.context : null;
            String uid = org == null ? null : org.getUid();
            String empId = org == null ? null : org.getEmpId();
            helper = new OrgDatabaseHelper(context.getApplicationContext(),
                    String.format(DATABASE_NAME, uid == null ? "" : uid), empId == null ? "" : empId);
        }
        return helper;
    }

    /** Closes the database, e.g. at logout; the next getHelper opens the current user's one. */
    public static synchronized void release() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, OrganizationUser.class);
            TableUtils.createTableIfNotExists(connectionSource, OrganizationDepart.class);
            TableUtils.createTableIfNotExists(connectionSource, ContactGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, ContactUserMap.class);
        } catch (SQLException e) {
            MLog.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
