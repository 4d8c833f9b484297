/*
 * Saves captured pictures as JPEG files under the app's pictures folder.
 */
package com.branoro.videorecord.camera;

import android.graphics.Bitmap;
import android.os.Environment;

import com.drarezo.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    private FileUtil() {
    }

    /** Writes bitmap to <pictures>/dir/picture_<time>.jpg and returns its path, or "" on failure. */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
