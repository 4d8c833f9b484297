package com.branoro.model;

import android.database.MatrixCursor;

import com.branoro.OrgSDK;
import com.branoro.database.OrgDatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of a department loaded page by page, shown as a cursor with the columns of
 * OrganizationUserTable so that it can be merged with department cursors and parsed back by
 * CursorUtils. page is the next page to load; below 1 there is none.
 */
public class PagerUserData extends MatrixCursor {
    private int page;

    public PagerUserData(List<OrganizationUser> users) {
        super(columns());
        com.j256.ormlite.field.FieldType[] fields = fieldTypes();
        if (users == null || fields == null) return;
        for (OrganizationUser u : users) {
            Object[] row = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                try {
                    Object v = fields[i].extractJavaFieldToSqlArgValue(u);
                    row[i] = v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : v;
                } catch (Exception ignored) {
                }
            }
            addRow(row);
        }
    }

    private static com.j256.ormlite.field.FieldType[] fieldTypes() {
        try {
            return ((BaseDaoImpl<?, ?>) OrgDatabaseHelper.getHelper(OrgSDK.context)
                    .getDao(OrganizationUser.class)).getTableInfo().getFieldTypes();
        } catch (Exception e) {
            return null;
        }
    }

    private static String[] columns() {
        com.j256.ormlite.field.FieldType[] f = fieldTypes();
        if (f == null) return new String[]{"uid"};
        String[] c = new String[f.length];
        for (int i = 0; i < f.length; i++) c[i] = f[i].getColumnName();
        return c;
    }

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public boolean hasNextPage() { return page > 0; }

    /** What has been loaded so far for one department, kept between page requests. */
    public static class Storage {
        private final List<OrganizationUser> value = new ArrayList<>();
        private String deptId;
        private int page;
        private boolean throwException;
        private Throwable exception;

        public Storage() {
        }

        public Storage(boolean throwException) {
            this.throwException = throwException;
        }

        /** Adds a page of users; users of another department replace what was held. */
        public synchronized void add(String deptId, List<OrganizationUser> users) {
            if (this.deptId != null && !this.deptId.equals(deptId)) value.clear();
            this.deptId = deptId;
            if (users != null) value.addAll(users);
        }

        public synchronized List<OrganizationUser> getValue() { return new ArrayList<>(value); }
        public String getDeptId() { return deptId; }
        public synchronized void setDeptId(String deptId) {
            if (this.deptId != null && !this.deptId.equals(deptId)) { value.clear(); page = 0; }
            this.deptId = deptId;
        }
        public int getPage() { return page; }
        public void setPage(int page) { this.page = page; }
        public boolean isThrowException() { return throwException; }
        public void setThrowException(boolean throwException) { this.throwException = throwException; }
        public Throwable getException() { return exception; }
        public void setException(Throwable exception) { this.exception = exception; }
        public synchronized void destroy() { value.clear(); page = 0; deptId = null; exception = null; }
    }
}
