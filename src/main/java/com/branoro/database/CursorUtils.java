package com.branoro.database;

import android.database.Cursor;
import android.database.MergeCursor;

import com.branoro.OrgSDK;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.drarezo.log.MLog;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns org cursors (rows of OrganizationUserTable or OrganizationDepartTable, or a merge of
 * both) back into nodes. A row holding a uid column is a user, any other row a department.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    private static <T> T map(Class<T> clazz, Cursor cursor) {
        try {
            Dao<T, ?> dao = OrgDatabaseHelper.getHelper(OrgSDK.context).getDao(clazz);
            return dao.mapSelectStarRow(new AndroidDatabaseResults(cursor, null, false));
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }

    /** The node at the cursor's current row. */
    @SuppressWarnings("unchecked")
    public static <T extends OrganizationNode> T parse(Cursor cursor) {
        if (cursor == null) return null;
        if (cursor.getColumnIndex("uid") >= 0) return (T) parseAsUser(cursor);
        return (T) map(OrganizationDepart.class, cursor);
    }

    public static OrganizationUser parseAsUser(Cursor cursor) {
        return cursor == null ? null : map(OrganizationUser.class, cursor);
    }

    public static <T extends OrganizationNode> List<T> parseAsList(Cursor cursor) {
        return parseAsList(cursor, null);
    }

    /** All rows, each given parent as its parent; the cursor is closed. */
    public static <T extends OrganizationNode> List<T> parseAsList(Cursor cursor, OrganizationNode parent) {
        List<T> list = new ArrayList<>();
        if (cursor == null) return list;
        try {
            if (cursor.moveToFirst()) {
                do {
                    T node = parse(cursor);
                    if (node != null) {
                        if (parent != null) node.setParent(parent);
                        list.add(node);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The cursors one after another (nulls skipped). */
    public static Cursor merge(Cursor... cursors) {
        List<Cursor> list = new ArrayList<>();
        for (Cursor c : cursors) if (c != null) list.add(c);
        return new MergeCursor(list.toArray(new Cursor[0]));
    }
}
