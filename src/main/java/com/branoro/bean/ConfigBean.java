package com.branoro.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.branoro.commonui.CommonApplication;
import com.drarezo.util.McPreferences;

import java.util.Map;

/**
 * App settings and small caches by key ("sys_*" for the app, "user_*" for the login user).
 * A value saved with crypt = true goes to the encrypted store (getInt looks there too). Older versions kept the values in
 * SharedPreferences "config": getCompat still reads there, migratedToMcPreferences moves them.
 */
public final class ConfigBean {
    private static final String LEGACY = "config";
    private static volatile ConfigBean instance;
    private McPreferences plain;
    private McPreferences crypt;

    private ConfigBean() {
    }

    public static ConfigBean getInstance() {
        if (instance == null) {
            synchronized (ConfigBean.class) {
                if (instance == null) instance = new ConfigBean();
            }
        }
        return instance;
    }

    private synchronized McPreferences store(boolean isCrypt) {
        if (isCrypt) {
            if (crypt == null) {
                Context c = CommonApplication.getApp();
                crypt = McPreferences.newInstance("mc_config_crypt", McPreferences.MULTI_PROCESS_MODE, c == null ? "mc" : c.getPackageName());
            }
            return crypt;
        }
        if (plain == null) plain = McPreferences.newInstance("mc_config", McPreferences.MULTI_PROCESS_MODE);
        return plain;
    }

    public void config(String key, String value) { config(key, value, false); }

    public void config(String key, String value, boolean isCrypt) { store(isCrypt).putString(key, value); }

    public void config(String key, boolean value) { config(key, value, false); }

    public void config(String key, boolean value, boolean isCrypt) { store(isCrypt).putBoolean(key, value); }

    public void config(String key, int value) { config(key, value, false); }

    public void config(String key, int value, boolean isCrypt) { store(isCrypt).putInt(key, value); }

    public void config(String key, long value) { store(false).putLong(key, value); }

    public String get(String key) { return get(key, null, false); }

    public String get(String key, String def) { return get(key, def, false); }

    public String get(String key, String def, boolean isCrypt) { return store(isCrypt).getString(key, def); }

    public boolean getBoolean(String key) { return getBoolean(key, false); }

    public boolean getBoolean(String key, boolean def) { return store(false).getBoolean(key, def); }

    public int getInt(String key) { return getInt(key, 0); }

    public int getInt(String key, int def) {
        McPreferences s = store(false).contains(key) ? store(false) : store(true);
        return s.getInt(key, def);
    }

    public long getLong(String key, long def) { return store(false).getLong(key, def); }

    /** The value, or the one older versions kept in SharedPreferences when not moved yet. */
    public String getCompat(String key, String def, boolean isCrypt) {
        McPreferences s = store(isCrypt);
        if (s.contains(key)) return s.getString(key, def);
        SharedPreferences legacy = legacy();
        return legacy == null ? def : legacy.getString(key, def);
    }

    public void clear(String... keys) {
        for (String k : keys) {
            store(false).remove(k);
            store(true).remove(k);
        }
    }

    /** Moves the values of the old SharedPreferences into the stores (user_password encrypted). */
    public void migratedToMcPreferences() {
        SharedPreferences legacy = legacy();
        if (legacy == null) return;
        for (Map.Entry<String, ?> e : legacy.getAll().entrySet()) {
            Object v = e.getValue();
            McPreferences s = store(e.getKey().equals("user_password"));
            if (v instanceof String) s.putString(e.getKey(), (String) v);
            else if (v instanceof Boolean) s.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) s.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) s.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) s.putFloat(e.getKey(), (Float) v);
        }
        legacy.edit().clear().apply();
    }

    private SharedPreferences legacy() {
        Context c = CommonApplication.getApp();
        return c == null ? null : c.getSharedPreferences(LEGACY, Context.MODE_PRIVATE);
    }
}
