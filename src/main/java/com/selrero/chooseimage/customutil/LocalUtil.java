/*
 * Holds the JS promise of the picker call in progress (one at a time) so that screens and result
 * callbacks can settle it, and turns a picture into base64 JPEG text for the image-reading module.
 */
package com.selrero.chooseimage.customutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.facebook.react.bridge.Promise;

import java.io.ByteArrayOutputStream;

public class LocalUtil {
    private static Promise promise;

    public static void setPromise(Promise p) { promise = p; }

    public static boolean isPromiseNull() { return promise == null; }

    /** Settles the held promise once; later calls find none. */
    public static void PromiseResolve(Object value) {
        Promise p = promise;
        promise = null;
        if (p != null) p.resolve(value);
    }

    public static void PromiseReject(Throwable e) {
        Promise p = promise;
        promise = null;
        if (p != null) p.reject("error", e == null ? "unknown error" : String.valueOf(e.getMessage()), e);
    }

    public static void PromiseReject(String code, String message) {
        Promise p = promise;
        promise = null;
        if (p != null) p.reject(code, message);
    }

    /**
     * Base64 JPEG of the picture: scaled to width (or to height when width is not positive; the
     * other side follows the ratio; -1 keeps the size), encoded at quality scale (1..100, -1 = 100),
     * then lowered in steps of 10 while the data is above sill KB.
     */
    public static String getPirBase(String filePath, double width, int height, int scale, int sill) {
        String path = filePath.startsWith("file://") ? filePath.substring(7) : filePath;
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int tw = w, th = h;
        if (width > 0) { tw = (int) width; th = (int) Math.round(h * width / w); }
        else if (height > 0) { th = height; tw = Math.round(w * (float) height / h); }
        if (tw != w || th != h) {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, tw), Math.max(1, th), true);
            bmp.recycle();
            bmp = scaled;
        }
        int quality = scale > 0 && scale <= 100 ? scale : 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (sill > 0 && out.size() > sill * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bmp.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
