/*
 * Turns transfer failures classified by the base listener into placeholder drawables on the Glide
 * target. It also records on the view, through two boolean tags, whether the failure was an expiry
 * or a bucket error. Expiry and bucket errors draw a caller-supplied string over the error image
 * in colour M07 at 12dp. Every other transfer error shows a plain load-failed image, and
 * successful loads are left to Glide.
 */
package com.branoro.glide.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.drarezo.util.SizeUtils;
import com.branoro.glide.ImImageTextDrawable;
import com.branoro.wrap.R;

public class ImImageRequestListener<T> extends ImUriRequestListener<T> {

    private final View targetView;
    private final int bucketIdErrorStrRes;
    private final int expireStrRes;

    public ImImageRequestListener(View targetView, int expireStrRes, int bucketIdErrorStrRes) {
        this.targetView = targetView;
        // Both tags start false so later readers see a defined value before any failure. Nothing
        // in this class resets them once they are set to true.
        targetView.setTag(R.id.file_expire, false);
        targetView.setTag(R.id.file_bucket_error, false);
        this.expireStrRes = expireStrRes;
        this.bucketIdErrorStrRes = bucketIdErrorStrRes;
    }

    @Override
    public boolean onExpire(Object model, Target<T> target, boolean isFirstResource) {
        targetView.setTag(R.id.file_expire, true);
        Context context = targetView.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.wrap_default_image_error);
        // If the drawable can't be resolved, the method returns false and Glide applies its own
        // error handling instead.
        if (drawable != null) {
            ImImageTextDrawable textDrawable = new ImImageTextDrawable(drawable,
                context.getString(expireStrRes),
                ContextCompat.getColor(context, R.color.M07),
                SizeUtils.dp2px(context, 12f)
            );
            // Setting the failure drawable directly and returning true tells Glide the failure is
            // handled, so its own error placeholder is skipped.
            target.onLoadFailed(textDrawable);
            return true;
        }
        return false;

    }

    @Override
    public boolean onBucketIdError(Object model, Target<T> target, boolean isFirstResource) {
        targetView.setTag(R.id.file_bucket_error, true);
        Context context = targetView.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.wrap_default_image_error);
        if (drawable != null) {
            ImImageTextDrawable textDrawable = new ImImageTextDrawable(drawable,
                context.getString(bucketIdErrorStrRes),
                ContextCompat.getColor(context, R.color.M07),
                SizeUtils.dp2px(context, 12f)
            );
            target.onLoadFailed(textDrawable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFileError(int errorCode, Object model, Target<T> target, boolean isFirstResource) {
        // Unlike the two cases above, no view tag is set here, and the drawable is handed over
        // without a null check.
        Drawable drawable = ContextCompat.getDrawable(targetView.getContext(), R.drawable.wrap_default_image_load_failed);
        target.onLoadFailed(drawable);
        return true;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide deliver the resource to the target as usual.
        return false;
    }
}
