package com.drarezo.util;

/** SQL helpers. */
public final class SqlUtils {
    private SqlUtils() {
    }

    /** Escapes LIKE wildcards and quotes with '/' as escape character (use ESCAPE '/'). */
    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) return "";
        return keyWord.replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]")
                .replace("%", "/%").replace("&", "/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");
    }
}
