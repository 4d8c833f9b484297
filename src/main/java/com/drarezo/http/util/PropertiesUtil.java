package com.drarezo.http.util;

import java.util.Properties;

/** Read access to a set of properties. */
public class PropertiesUtil {
    private final Properties properties;

    public PropertiesUtil(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key, String def) {
        return key == null ? def : properties.getProperty(key, def);
    }
}
