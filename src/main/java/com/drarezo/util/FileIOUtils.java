package com.drarezo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream to file. */
public final class FileIOUtils {
    private FileIOUtils() {
    }

    /** Writes [is] to [file] (replacing it) and closes the stream; false on failure. */
    public static boolean writeFileFromIS(File file, InputStream is) {
        if (file == null || is == null || !FileUtils.createOrExistsDir(file.getParentFile())) return false;
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
