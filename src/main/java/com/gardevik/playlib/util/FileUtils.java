/* File helpers of the video library: the folder for saved window layouts, and byte/stream conversions. */
package com.gardevik.playlib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {
    /** The app's external files folder, or its internal files folder when there is none. */
    public static String getDiskFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }

    public static byte[] toBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void writeFile(String dir, String fileName, byte[] data) throws IOException {
        File d = new File(dir);
        if (!d.exists()) d.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(d, fileName))) {
            out.write(data);
        }
    }

    /** The file's bytes, or null when it does not exist or cannot be read. */
    public static byte[] fileToByte(String path) {
        File f = new File(path);
        if (!f.isFile()) return null;
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The stream read as UTF-8 text; null when it cannot be read. */
    public static String convertStreamToString(InputStream is) {
        try {
            return new String(toBytes(is), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
