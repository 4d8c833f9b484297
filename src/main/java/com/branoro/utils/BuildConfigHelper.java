package com.branoro.utils;

public class BuildConfigHelper {
    /** Same settings as com.drarezo.util.BuildConfigHelper, under the name some callers import. */
    public static String string(String key, String def) { return com.drarezo.util.BuildConfigHelper.string(key, def); }

    public static String string(String key) { return com.drarezo.util.BuildConfigHelper.string(key); }
}
