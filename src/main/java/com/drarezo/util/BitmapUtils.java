package com.drarezo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap files. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Writes [bitmap] as a jpg into the app's cache directory; the file, or null on failure. */
    public static File toFile(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        try {
            File file = FileUtils.createTmpFilePic(context);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes [file], sampled down so neither side exceeds [maxSize] pixels. */
    public static Bitmap decodeFile(File file, int maxSize) {
        if (file == null || !file.exists()) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > maxSize) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), o);
    }
}
