/*
 * Puts a loaded bitmap behind a drawable stretched over the whole image, returning a same-size
 * ARGB_8888 bitmap from Glide's pool. The drawable is drawn first, and the source is then painted
 * with DST_OVER, so the drawable stays on top and the source shows only where the drawable is
 * transparent. Cache key, equals and hashCode all derive from the drawable's hashCode.
 */
package com.branoro.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class WaterMarkTransformation extends BitmapTransformation {
    private static final String ID = "com.branoro.glide.transformations.MaskTransformation.1";

    private static final int VERSION = 1;
    private static Paint paint;

    private Drawable mMaskDrawable;

    static {
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }

    public WaterMarkTransformation(Drawable drawable) {
        mMaskDrawable = drawable;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's dimensions whatever outWidth and outHeight request.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);

        // The drawable is stretched to the full bitmap whatever its intrinsic size. A 200x150
        // source gives bounds (0, 0, 200, 150).
        synchronized (mMaskDrawable) {
            mMaskDrawable.setBounds(0, 0, width, height);
            mMaskDrawable.draw(canvas);
        }
        // DST_OVER keeps the already-drawn overlay in front of the source pixels.
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Equal drawable hashes give equal keys, so results are reused across instances.
        messageDigest.update((ID + mMaskDrawable.hashCode()).getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + mMaskDrawable.hashCode() + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WaterMarkTransformation &&
                ((WaterMarkTransformation) o).mMaskDrawable.hashCode() == mMaskDrawable.hashCode();
    }

    @Override
    public int hashCode() {
        return 735837020 + mMaskDrawable.hashCode() * 10;
    }
}
