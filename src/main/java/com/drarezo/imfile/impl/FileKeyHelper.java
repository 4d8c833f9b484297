package com.drarezo.imfile.impl;

/**
 * Keys of a file's thumbnails on the file server.
 */
public final class FileKeyHelper {

    private FileKeyHelper() {
    }

    /**
     * The key of thumbnail level of fileKey ("{fileKey}_tn{level}"); level 0 is the file itself, and a key
     * that already is that thumbnail's key is kept.
     */
    public static String getThumFileKey(String fileKey, int level) {
        if (fileKey == null || level <= 0 || fileKey.endsWith("_tn" + level)) {
            return fileKey;
        }
        return fileKey + "_tn" + level;
    }
}
