package com.drarezo.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** Settings read from a properties file in the app's raw resources. */
public class PropertiesUtils {
    private final Properties properties;

    private PropertiesUtils(Properties properties) {
        this.properties = properties;
    }

    /** Reads raw resource [rawId]; an unreadable file gives empty settings. */
    public static PropertiesUtils readProperties(Context context, int rawId) {
        Properties p = new Properties();
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            p.load(in);
        } catch (Exception e) {
            com.drarezo.log.MLog.e(e);
        }
        return new PropertiesUtils(p);
    }

    public String getString(String key, String def) {
        return properties.getProperty(key, def);
    }

    public long getLong(String key, long def) {
        try {
            String v = properties.getProperty(key);
            return v == null ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A value and whether it is still in effect (e.g. not expired). */
    public static class ResultHolder<T> {
        private final T source;
        private final boolean effect;

        public ResultHolder(T source, boolean effect) {
            this.source = source;
            this.effect = effect;
        }

        public T getSource() {
            return source;
        }

        public boolean isEffect() {
            return effect;
        }
    }
}
