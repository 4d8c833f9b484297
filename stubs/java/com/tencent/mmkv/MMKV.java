// Stand-in for com.tencent.mmkv.MMKV (MMKV 1.2.14, native: won't load under Robolectric): a key-value store handed on to Android's SharedPreferences (crypt key kept, not applied).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1, MULTI_PROCESS_MODE = 2;
    private static Context appContext;
    private static String rootDir;
    private final SharedPreferences prefs;
    private final String mmapID;
    private String cryptKey;

    private MMKV(String mmapID, String cryptKey) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        this.mmapID = mmapID;
        this.cryptKey = cryptKey;
        prefs = appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = appContext.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static String getRootDir() { return rootDir; }

    public static MMKV defaultMMKV() { return new MMKV("mmkv.default", null); }

    public static MMKV defaultMMKV(int mode, String cryptKey) { return new MMKV("mmkv.default", cryptKey); }

    public static MMKV mmkvWithID(String mmapID) { return new MMKV(mmapID, null); }

    public static MMKV mmkvWithID(String mmapID, int mode) { return new MMKV(mmapID, null); }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) { return new MMKV(mmapID, cryptKey); }

    public String mmapID() { return mmapID; }

    public String cryptKey() { return cryptKey; }

    public boolean reKey(String cryptKey) { this.cryptKey = cryptKey; return true; }

    public void checkReSetCryptKey(String cryptKey) { this.cryptKey = cryptKey; }

    public String[] allKeys() { return prefs.getAll().keySet().toArray(new String[0]); }

    public long count() { return prefs.getAll().size(); }

    public boolean containsKey(String key) { return prefs.contains(key); }

    public void removeValueForKey(String key) { remove(key); }

    public int importFromSharedPreferences(SharedPreferences other) {
        Map<String, ?> all = other.getAll();
        SharedPreferences.Editor e = prefs.edit();
        for (Map.Entry<String, ?> en : all.entrySet()) {
            Object v = en.getValue();
            if (v instanceof Boolean) e.putBoolean(en.getKey(), (Boolean) v);
            else if (v instanceof Integer) e.putInt(en.getKey(), (Integer) v);
            else if (v instanceof Long) e.putLong(en.getKey(), (Long) v);
            else if (v instanceof Float) e.putFloat(en.getKey(), (Float) v);
            else if (v instanceof String) e.putString(en.getKey(), (String) v);
            else if (v instanceof Set) {
                @SuppressWarnings("unchecked") Set<String> s = (Set<String>) v;
                e.putStringSet(en.getKey(), s);
            }
        }
        e.apply();
        return all.size();
    }

    /** Stores a Parcelable as its marshalled bytes. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) { remove(key); return true; }
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            prefs.edit().putString(key, Base64.encodeToString(p.marshall(), Base64.NO_WRAP)).apply();
            return true;
        } finally {
            p.recycle();
        }
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) { return decodeParcelable(key, tClass, null); }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        String s = prefs.getString(key, null);
        if (s == null || tClass == null) return defaultValue;
        Parcel p = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(s, Base64.NO_WRAP);
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(p);
        } catch (Exception e) {
            return defaultValue;
        } finally {
            p.recycle();
        }
    }

    @Override public Map<String, ?> getAll() { return prefs.getAll(); }

    @Override public String getString(String key, String defValue) { return prefs.getString(key, defValue); }

    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs.getStringSet(key, defValues); }

    @Override public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }

    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }

    @Override public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }

    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }

    @Override public boolean contains(String key) { return prefs.contains(key); }

    @Override public Editor edit() { return this; }

    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs.registerOnSharedPreferenceChangeListener(l); }

    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs.unregisterOnSharedPreferenceChangeListener(l); }

    @Override public Editor putString(String key, String value) { prefs.edit().putString(key, value).apply(); return this; }

    @Override public Editor putStringSet(String key, Set<String> values) { prefs.edit().putStringSet(key, values).apply(); return this; }

    @Override public Editor putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); return this; }

    @Override public Editor putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); return this; }

    @Override public Editor putFloat(String key, float value) { prefs.edit().putFloat(key, value).apply(); return this; }

    @Override public Editor putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); return this; }

    @Override public Editor remove(String key) { prefs.edit().remove(key).apply(); return this; }

    @Override public Editor clear() { prefs.edit().clear().apply(); return this; }

    /** Writes are kept at once; this only flushes them to disk. */
    @Override public boolean commit() { return prefs.edit().commit(); }

    @Override public void apply() { }
}
