package com.drarezo.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Asked before an existing target is overwritten; true replaces it. */
    public interface OnReplaceListener {
        boolean onReplace();
    }

    /** Extension without the dot ("a/b.txt" -> "txt"), or "". */
    public static String getFileExtension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        int sep = path.lastIndexOf(File.separatorChar);
        return dot == -1 || sep >= dot ? "" : path.substring(dot + 1);
    }

    public static String getFileExtension(java.io.File file) {
        return file == null ? "" : getFileExtension(file.getPath());
    }

    public static String getFileNameNoExtension(String path) {
        if (path == null) return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileLength(String path) {
        File f = path == null ? null : new File(path);
        return f != null && f.isFile() ? f.length() : -1;
    }

    /** Size of the file as text, e.g. "1.20MB". */
    public static String getFileSize(String path) {
        long len = getFileLength(path);
        return len == -1 ? "" : byte2FitMemorySize(len);
    }

    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 0) return "";
        if (byteNum < 1024) return String.format(Locale.ROOT, "%.2fB", (double) byteNum);
        if (byteNum < 1048576) return String.format(Locale.ROOT, "%.2fKB", byteNum / 1024d);
        if (byteNum < 1073741824) return String.format(Locale.ROOT, "%.2fMB", byteNum / 1048576d);
        return String.format(Locale.ROOT, "%.2fGB", byteNum / 1073741824d);
    }

    public static boolean isGif(String path) {
        if (path == null) return false;
        try (InputStream in = new FileInputStream(path)) {
            byte[] head = new byte[3];
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        }
    }

    /** The app's files directory, on external storage when mounted. */
    public static String getDiskFileDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) dir = context.getFilesDir();
        return dir.getPath();
    }

    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean createOrExistsFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** A new empty jpg file in the app's cache directory. */
    public static File createTmpFilePic(Context context) throws IOException {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        createOrExistsDir(dir);
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }

    public static long getDirLength(String dir) {
        return dir == null ? 0 : getDirLength(new File(dir));
    }

    public static long getDirLength(File dir) {
        if (dir == null || !dir.isDirectory()) return 0;
        long len = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) len += f.isDirectory() ? getDirLength(f) : f.length();
        }
        return len;
    }

    public static boolean deleteAllInDir(String dir) {
        return dir != null && deleteAllInDir(new File(dir));
    }

    public static boolean deleteAllInDir(File dir) {
        return deleteFilesInDirWithFilter(dir, pathname -> true);
    }

    public static boolean deleteFilesInDirWithFilter(String dir, FileFilter filter) {
        return dir != null && deleteFilesInDirWithFilter(new File(dir), filter);
    }

    /** Deletes the files and folders in [dir] that [filter] accepts; [dir] itself stays. */
    public static boolean deleteFilesInDirWithFilter(File dir, FileFilter filter) {
        if (dir == null) return false;
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                if (filter.accept(f)) ok &= f.isDirectory() ? deleteDir(f) : f.delete();
            }
        }
        return ok;
    }

    private static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() ? !deleteDir(f) : !f.delete()) return false;
            }
        }
        return dir.delete();
    }

    public static boolean copyFile(File src, File dest, OnReplaceListener listener) {
        if (src == null || dest == null || !src.isFile()) return false;
        if (dest.exists()) {
            if (listener != null && !listener.onReplace()) return true;
            if (!dest.delete()) return false;
        }
        if (!createOrExistsDir(dest.getParentFile())) return false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
    }

    public static byte[] toBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /** The stream read as UTF-8 text; "" when it cannot be read. */
    public static String convertStreamToString(InputStream in) {
        try {
            return new String(toBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static byte[] fileToByte(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return toBytes(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes [data] to dir/name, replacing any old file. */
    public static boolean writeFile(String dir, String name, byte[] data) {
        if (data == null) return false;
        File d = new File(dir);
        if (!createOrExistsDir(d)) return false;
        try (OutputStream out = new FileOutputStream(new File(d, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the asset [assetName] to [localPath]; the copy, or null when the asset is missing. */
    public static File getAssetsFile(Context context, String assetName, String localPath) {
        File out = new File(localPath);
        if (!createOrExistsDir(out.getParentFile())) return null;
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
            return out;
        } catch (IOException e) {
            return null;
        }
    }
}
