/* File helpers of the upload module: read a file into bytes, write bytes back out, guess a MIME type from a name. */
package com.selrero.networking;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.file.Files;

public class LocalUtil {
    public static byte[] file2byte(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Writes the bytes to fileName inside path (the parent folder when path names a file) and returns the new file. */
    public static File byte2File(byte[] bytes, String path, String fileName) {
        File dir = new File(path.startsWith("file://") ? path.substring(7) : path);
        if (dir.isFile()) dir = dir.getParentFile();
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    public static String guessMimeType(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        return type == null ? "application/octet-stream" : type;
    }
}
