package com.drarezo.im.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamShareFile;
import com.drarezo.im.database.ImSQLiteOpenHelper;
import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Read access to the current user's IM database for screens and plugins:
 * content://{authority}/message (Message table), /group (TeamInfo), /member/{teamId} (members of
 * a group) and /table/{from clause} (a join the caller names). Values always go in as selection
 * arguments. call() runs the group shared-file list and removal.
 */
public class ImProvider extends ContentProvider {

    public static final String METHOD_GET_SHARE_FILES = "get_team_sharefile_list";
    public static final String METHOD_REMOVE_SHARE_FILES = "remove_team_sharefile";

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".im.provider";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        String from;
        String where = selection;
        String[] args = selectionArgs;
        switch (segments.get(0)) {
            case "message":
                from = "Message";
                break;
            case "group":
                from = "TeamInfo";
                break;
            case "member":
                from = Member.TABLE_NAME;
                if (segments.size() > 1) {
                    where = Member.COLUMN_MEMBER_TEAM_ID + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
                    args = prepend(segments.get(1), selectionArgs);
                }
                break;
            case "table":
                from = uri.getPath().substring("/table/".length());
                break;
            default:
                return null;
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : String.join(",", projection));
        sql.append(" FROM ").append(from);
        if (where != null && !where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (sortOrder != null && !sortOrder.isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        try {
            Cursor cursor = ImSQLiteOpenHelper.getHelper().getReadableDatabase().rawQuery(sql.toString(), args);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        } catch (Exception e) {
            LogManager.get().e(e);
            return null;
        }
    }

    private static String[] prepend(String first, String[] rest) {
        String[] out = new String[(rest == null ? 0 : rest.length) + 1];
        out[0] = first;
        if (rest != null) {
            System.arraycopy(rest, 0, out, 1, rest.length);
        }
        return out;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        try {
            if (METHOD_GET_SHARE_FILES.equals(method)) {
                TeamShareFile[] files = GroupManager.get().getTeamShareFileList(extras.getString("teamId"),
                        extras.getInt("pageNo"), extras.getInt("pageSize"), extras.getString("clientKeyword"));
                result.putParcelableArray("shareFileList", files);
            } else if (METHOD_REMOVE_SHARE_FILES.equals(method)) {
                List<Long> ids = new ArrayList<>();
                long[] array = extras.getLongArray("shareFileList");
                if (array != null) {
                    for (long id : array) {
                        ids.add(id);
                    }
                }
                result.putBoolean("result", GroupManager.get().removeTeamShareFile(extras.getString("teamId"), ids, extras.getString("nickName")));
            } else {
                return super.call(method, arg, extras);
            }
        } catch (Exception e) {
            LogManager.get().e(e);
            result.putString("msg", e.getMessage());
        }
        return result;
    }

    /**
     * Fills target's database fields (@DatabaseField, by column name) from the cursor's current
     * row; columns the cursor lacks keep their value. Returns target.
     */
    public static <T> T parseCursor(Cursor cursor, T target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                DatabaseField column = field.getAnnotation(DatabaseField.class);
                if (column == null) {
                    continue;
                }
                String name = column.columnName().isEmpty() ? field.getName() : column.columnName();
                int index = cursor.getColumnIndex(name);
                if (index < 0) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    setField(field, target, cursor, index);
                } catch (IllegalAccessException e) {
                    LogManager.get().e(e);
                }
            }
        }
        return target;
    }

    private static void setField(Field field, Object target, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        boolean isNull = cursor.isNull(index);
        if (type == String.class) {
            field.set(target, isNull ? null : cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            if (!isNull || type == int.class) field.set(target, cursor.getInt(index));
            else field.set(target, null);
        } else if (type == long.class || type == Long.class) {
            if (!isNull || type == long.class) field.set(target, cursor.getLong(index));
            else field.set(target, null);
        } else if (type == short.class || type == Short.class) {
            field.set(target, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(target, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(target, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(target, cursor.getFloat(index));
        } else if (type == byte[].class) {
            field.set(target, isNull ? null : cursor.getBlob(index));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
