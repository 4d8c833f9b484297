package com.branoro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.branoro.model.ImageSizeInfo;
import com.drarezo.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Image sizes for chat bubbles, compression before sending, saving bitmaps. */
public final class BitmapUtil {
    /** Largest side of a picture sent without "original". */
    private static final int MAX_SIDE = 1920;

    private BitmapUtil() {
    }

    public static ImageSizeInfo calculateImageSize(Context context, int width, int height) {
        float d = context.getResources().getDisplayMetrics().density;
        return calculateImageSize(context, width, height, (int) (60 * d), (int) (180 * d));
    }

    /** Keeps the aspect ratio; the longer side at most max, the shorter side at least min. */
    public static ImageSizeInfo calculateImageSize(Context context, int width, int height, int min, int max) {
        if (width <= 0 || height <= 0) return new ImageSizeInfo(max, max);
        float scale = Math.min(1f, (float) max / Math.max(width, height));
        int w = Math.round(width * scale), h = Math.round(height * scale);
        if (Math.min(w, h) < min) {
            float up = (float) min / Math.min(w, h);
            w = Math.min(max, Math.round(w * up));
            h = Math.min(max, Math.round(h * up));
        }
        return new ImageSizeInfo(w, h);
    }

    /** {width, height} of the image file, without decoding it. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    public static Bitmap loadBitmap(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    /**
     * A copy of the picture with its longer side at most 1920 px, as JPEG quality 80 in the cache
     * folder; the original path when it is small enough or cannot be read.
     */
    public static String compressImage(Context context, String path) {
        int[] wh = getImageWidthHeight(path);
        if (wh[0] <= 0 || Math.max(wh[0], wh[1]) <= MAX_SIDE && new File(path).length() < 500 * 1024) return path;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 1;
        while (Math.max(wh[0], wh[1]) / (o.inSampleSize * 2) >= MAX_SIDE) o.inSampleSize *= 2;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        if (b == null) return path;
        float scale = (float) MAX_SIDE / Math.max(b.getWidth(), b.getHeight());
        if (scale < 1) b = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true);
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getPath();
        } catch (Exception e) {
            MLog.e(e);
            return path;
        }
    }

    /** Saves the bitmap as PNG "name.png" in the app's pictures folder; returns its path or null. */
    public static String bitmapToImage(Context context, String name, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return out.getPath();
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }

    /** The bitmap encoded as JPEG, as a stream over the bytes. */
    public static InputStream bitmap2InputStream(Bitmap bitmap) {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return new java.io.ByteArrayInputStream(bos.toByteArray());
    }
}
