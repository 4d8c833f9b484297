package com.drarezo.im.api.utils;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * True when path names an existing file.
     */
    public static boolean isExist(String path) {
        return !ImTextUtils.isEmpty(path) && new File(path).exists();
    }
}
