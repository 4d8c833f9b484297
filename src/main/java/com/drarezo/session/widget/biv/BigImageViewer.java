/*
 * Holds the image loader that every BigImageView uses; the viewer screens initialize it with a
 * GlideImageLoader before showing images and cancel its requests when they close.
 */
package com.drarezo.session.widget.biv;

import com.drarezo.session.widget.biv.loader.ImageLoader;

public final class BigImageViewer {
    private static volatile ImageLoader sImageLoader;

    private BigImageViewer() {
    }

    public static void initialize(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static ImageLoader imageLoader() {
        if (sImageLoader == null) {
            throw new IllegalStateException("BigImageViewer.initialize must be called first");
        }
        return sImageLoader;
    }

    public static boolean isInitializedForViews() {
        return sImageLoader != null;
    }
}
