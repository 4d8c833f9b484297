package com.drarezo.imfile.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the file SDK.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Size in bytes; 0 for a missing file.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static String getParentPath(String path) {
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getPath();
    }

    /**
     * The name with its extension, e.g. "a.txt" for "/x/a.txt".
     */
    public static String getFileNameWithExt(String path) {
        return new File(path).getName();
    }

    /**
     * The name as stored on the server: the last path segment with its extension.
     */
    public static String getFileName(String path) {
        return getFileNameWithExt(path);
    }

    /**
     * A path that does not exist yet: the path itself, or "name(1).ext", "name(2).ext", ... beside it.
     */
    public static String renameConflict(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }

    /**
     * Deletes a folder and everything in it.
     */
    public static boolean delFolder(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static void copy(File from, String toPath) throws IOException {
        File to = new File(toPath);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
