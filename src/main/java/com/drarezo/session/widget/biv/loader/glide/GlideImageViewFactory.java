/*
 * Creates views for the big-image viewer and loads their content with Glide. A local file is shown
 * as a GIF or a still image depending on a numeric type code, and a thumbnail is loaded from a
 * URI. Every view is a new ImageView and gets an ImImageRequestListener built with the two
 * file-tip string resources. Type codes this class does not handle go to the parent factory.
 */
package com.drarezo.session.widget.biv.loader.glide;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.biv.view.BigImageView;
import com.drarezo.session.widget.biv.view.ImageViewFactory;
import com.branoro.glide.listener.ImImageRequestListener;

import java.io.File;

public class GlideImageViewFactory extends ImageViewFactory {

    @Override
    protected View createAnimatedImageView(Context context, int type, File image, int scaleType) {

        switch (type) {
            // type 1 is loaded as a GIF, type 2 as a plain image
            case 1:
                ImageView imgDivImage = new ImageView(context);
                // BigImageView.scaleType turns the int code passed in into an ImageView.ScaleType.
                imgDivImage.setScaleType(BigImageView.scaleType(scaleType));
                Glide.with(context)
                        .asGif()
                        .load(image)
                        .listener(new ImImageRequestListener<>(imgDivImage, R.string.p_session_file_expire_tips, R.string.p_session_file_bucket_error_tips))
                        .into(imgDivImage);
                return imgDivImage;
            case 2:
                ImageView imgVideo = new ImageView(context);
                imgVideo.setScaleType(BigImageView.scaleType(scaleType));
                Glide.with(context)
                        .load(image)
                        .listener(new ImImageRequestListener<>(imgVideo, R.string.p_session_file_expire_tips, R.string.p_session_file_bucket_error_tips))
                        .into(imgVideo);
                return imgVideo;
        }

        // Any type other than 1 or 2 falls through to the parent's implementation.
        return super.createAnimatedImageView(context, type, image, scaleType);
    }

    @Override
    public View createThumbnailView(Context context, Uri uri, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(context);
        // With a null scale type the ImageView keeps its default scaling.
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        Glide.with(context)
                .load(uri)
                .listener(new ImImageRequestListener<>(imageView, R.string.p_session_file_expire_tips, R.string.p_session_file_bucket_error_tips))
                .into(imageView);
        return imageView;
    }
}
