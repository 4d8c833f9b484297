// Stand-in for com.tencent.wcdb.repair.RepairKit (WCDB 1.0.8, native): salvages what Android's SQLite can still read from a damaged file into another database; schema backups are plain text.
package com.tencent.wcdb.repair;

import android.database.Cursor;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.tencent.wcdb.support.CancellationSignal;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepairKit implements CancellationSignal.OnCancelListener {
    public static final int RESULT_OK = 0, RESULT_CANCELED = 1, RESULT_FAILED = -1, RESULT_IGNORE = 2;

    public interface Callback {
        /** Called per salvaged row; return RESULT_OK to keep it, RESULT_IGNORE to drop it, RESULT_CANCELED to stop. */
        int onProgress(String table, int root, Cursor cursor);
    }

    /** The schema (table name to CREATE statement) saved beside a healthy database. */
    public static class MasterInfo {
        final Map<String, String> tables = new LinkedHashMap<>();

        public static boolean save(SQLiteDatabase db, String path, byte[] key) {
            StringBuilder sb = new StringBuilder();
            try (Cursor c = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type IN ('table','index') AND sql IS NOT NULL AND name NOT LIKE 'sqlite_%'", null)) {
                while (c.moveToNext()) sb.append(c.getString(0)).append('\u0001').append(c.getString(1).replace('\n', ' ')).append('\n');
            }
            try {
                Files.write(new File(path).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public static MasterInfo load(String path, byte[] key, String[] tables) {
            MasterInfo info = new MasterInfo();
            List<String> only = tables == null ? null : Arrays.asList(tables);
            try {
                for (String line : new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).split("\n")) {
                    int i = line.indexOf('\u0001');
                    if (i <= 0) continue;
                    String name = line.substring(0, i);
                    if (only == null || only.contains(name)) info.tables.put(name, line.substring(i + 1));
                }
            } catch (IOException e) {
                throw new SQLiteException("Cannot load master info: " + path, e);
            }
            return info;
        }

        public static MasterInfo make(String[] tables) {
            MasterInfo info = new MasterInfo();
            if (tables != null) for (String t : tables) info.tables.put(t, null);
            return info;
        }
    }

    private final String path;
    private final MasterInfo master;
    private Callback callback;
    private volatile boolean canceled;

    public RepairKit(String path, byte[] key, SQLiteCipherSpec cipher, MasterInfo master) {
        if (!new File(path).exists()) throw new SQLiteException("Failed opening database: " + path);
        this.path = path;
        this.master = master;
    }

    public void setCallback(Callback callback) { this.callback = callback; }

    @Override public void onCancel() { canceled = true; }

    public void release() { }

    /** Copies every readable row of every known table into db; returns RESULT_OK, RESULT_CANCELED or RESULT_FAILED. */
    public int output(SQLiteDatabase db, int flags) {
        android.database.sqlite.SQLiteDatabase src;
        try {
            src = android.database.sqlite.SQLiteDatabase.openDatabase(path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY, d -> { });
        } catch (RuntimeException e) {
            return RESULT_FAILED;
        }
        try {
            Map<String, String> schema = new LinkedHashMap<>();
            try (Cursor c = src.rawQuery("SELECT name, sql, type FROM sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%' ORDER BY type DESC", null)) {
                while (c.moveToNext()) schema.put(c.getString(0), c.getString(1));
            } catch (RuntimeException ignored) { }
            if (master != null) for (Map.Entry<String, String> e : master.tables.entrySet()) if (e.getValue() != null) schema.putIfAbsent(e.getKey(), e.getValue());
            int saved = 0;
            for (Map.Entry<String, String> e : schema.entrySet()) {
                try {
                    db.execSQL(e.getValue().replaceFirst("(?i)^CREATE (UNIQUE )?(TABLE|INDEX) (IF NOT EXISTS )?", "CREATE $1$2 IF NOT EXISTS "));
                } catch (RuntimeException ignored) { }
                if (!e.getValue().trim().toUpperCase().startsWith("CREATE TABLE")) continue;
                try (Cursor c = src.rawQuery("SELECT * FROM \"" + e.getKey() + "\"", null)) {
                    List<String> cols = new ArrayList<>(Arrays.asList(c.getColumnNames()));
                    StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO \"" + e.getKey() + "\" (");
                    for (int i = 0; i < cols.size(); i++) sql.append(i == 0 ? "\"" : ",\"").append(cols.get(i)).append('"');
                    sql.append(") VALUES (");
                    for (int i = 0; i < cols.size(); i++) sql.append(i == 0 ? "?" : ",?");
                    sql.append(')');
                    int row = 0;
                    while (c.moveToNext()) {
                        if (canceled) return RESULT_CANCELED;
                        int r = callback == null ? RESULT_OK : callback.onProgress(e.getKey(), row++, c);
                        if (r == RESULT_CANCELED) return RESULT_CANCELED;
                        if (r == RESULT_IGNORE) continue;
                        Object[] args = new Object[cols.size()];
                        for (int i = 0; i < args.length; i++) {
                            switch (c.getType(i)) {
                                case Cursor.FIELD_TYPE_INTEGER: args[i] = c.getLong(i); break;
                                case Cursor.FIELD_TYPE_FLOAT: args[i] = c.getDouble(i); break;
                                case Cursor.FIELD_TYPE_BLOB: args[i] = c.getBlob(i); break;
                                case Cursor.FIELD_TYPE_NULL: args[i] = null; break;
                                default: args[i] = c.getString(i);
                            }
                        }
                        db.execSQL(sql.toString(), args);
                        saved++;
                    }
                } catch (RuntimeException ignored) {
                    // unreadable table: keep what was copied
                }
            }
            return canceled ? RESULT_CANCELED : saved > 0 || !schema.isEmpty() ? RESULT_OK : RESULT_FAILED;
        } finally {
            src.close();
        }
    }
}
