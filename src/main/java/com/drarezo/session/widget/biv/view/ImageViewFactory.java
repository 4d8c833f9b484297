/*
 * Creates the views of a BigImageView: the main (tiled, zoomable) view for still images, a view
 * for animated content (subclasses handle GIF = 1 and video frames = 2) and an optional thumbnail
 * shown while loading.
 */
package com.drarezo.session.widget.biv.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class ImageViewFactory {
    public static final int TYPE_STILL = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_ANIMATED = 2;

    public final View createMainView(Context context, int type, File image, int initScaleType) {
        if (type == TYPE_STILL) {
            SubsamplingScaleImageView view = new SubsamplingScaleImageView(context);
            view.setMinimumScaleType(BigImageView.ssivScaleType(initScaleType));
            view.setImage(ImageSource.uri(Uri.fromFile(image)));
            return view;
        }
        return createAnimatedImageView(context, type, image, initScaleType);
    }

    /** Views for GIF (1) and other animated content (2); none by default. */
    protected View createAnimatedImageView(Context context, int type, File image, int scaleType) {
        return null;
    }

    /** A view shown while the image loads; none by default. */
    public View createThumbnailView(Context context, Uri uri, ImageView.ScaleType scaleType) {
        return null;
    }
}
