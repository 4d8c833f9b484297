/*
 * Puts a loaded bitmap behind a mask drawable pinned to the bottom-left corner and returns a
 * same-size ARGB_8888 bitmap taken from Glide's pool. The mask is drawn first, then the source is
 * painted with DST_OVER, so the source fills only pixels the mask left transparent and the mask
 * stays on top. The mask's hashCode feeds the disk cache key, equals and hashCode, so instances
 * whose masks have equal hashes share cached results.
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

public class AvatarMaskTransformation extends BitmapTransformation {
    private static final String ID = "com.branoro.glide.transformations.AvatarMaskTransformation.1";

    private static final int VERSION = 1;
    /**
     * One Paint is shared by all instances and set up once in the static block below; only its
     * transfer mode matters.
     */
    private static Paint paint;

    private Drawable mMaskDrawable;

    static {
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }

    public AvatarMaskTransformation(Drawable drawable) {
        mMaskDrawable = drawable;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output always has the source's size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);

        // The bounds use the mask's intrinsic size and pin its bottom edge to the bitmap's bottom.
        // For a 100x100 source and a 40x30 mask, the bounds are (0, 70, 40, 100).
        synchronized (mMaskDrawable) {
            mMaskDrawable.setBounds(0, height - mMaskDrawable.getIntrinsicHeight(), mMaskDrawable.getIntrinsicWidth(), height);
            mMaskDrawable.draw(canvas);
        }
        // Drawing after the mask with DST_OVER puts the source underneath the mask.
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the ID string followed by the mask's hashCode, so a different mask instance
        // gives a separate cache entry unless the hashes match.
        messageDigest.update((ID + mMaskDrawable.hashCode()).getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "AvatarMaskTransformation(maskId=" + mMaskDrawable.hashCode() + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AvatarMaskTransformation &&
                ((AvatarMaskTransformation) o).mMaskDrawable.hashCode() == mMaskDrawable.hashCode();
    }

    @Override
    public int hashCode() {
        return 1807640405 + mMaskDrawable.hashCode() * 10;
    }
}
