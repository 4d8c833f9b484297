/*
 * Shows one (possibly very large) image: it asks BigImageViewer's loader for the file behind a
 * uri, then shows it through its ImageViewFactory (tiled and zoomable for still images, the
 * factory's views for GIF and video frames). While loading, the factory's thumbnail is shown;
 * on failure the failure image, which retries the load when tapped if tapToRetry is on. Loader
 * events are passed on to the ImageLoader.Callback set by the screen.
 */
package com.drarezo.session.widget.biv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drarezo.session.widget.biv.BigImageViewer;
import com.drarezo.session.widget.biv.loader.ImageLoader;
import com.drarezo.session.widget.biv.loader.ImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BigImageView extends FrameLayout {
    private static int sNextRequestId = 1;

    private final int requestId;
    private ImageViewFactory imageViewFactory = new ImageViewFactory();
    private ImageLoader.Callback imageLoaderCallback;
    private Drawable failureImage;
    private boolean tapToRetry;
    private int initScaleType;
    private Uri uri;
    private ImageOptions options;
    private View mainView;
    private View thumbnailView;
    private ImageView failureView;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        synchronized (BigImageView.class) {
            requestId = sNextRequestId++;
        }
    }

    /** ImageView scale type of a code: 0 center, 1 center crop, 2 center inside, 3 fit center, 4 fit end, 5 fit start, 6 fit xy. */
    public static ImageView.ScaleType scaleType(int value) {
        switch (value) {
            case 0:
                return ImageView.ScaleType.CENTER;
            case 1:
                return ImageView.ScaleType.CENTER_CROP;
            case 2:
                return ImageView.ScaleType.CENTER_INSIDE;
            case 4:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.FIT_START;
            case 6:
                return ImageView.ScaleType.FIT_XY;
            default:
                return ImageView.ScaleType.FIT_CENTER;
        }
    }

    /** Minimum scale type of the tiled view: 1 center crop, 7 start (long images from the top), else center inside. */
    static int ssivScaleType(int value) {
        switch (value) {
            case 1:
                return SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP;
            case 7:
                return SubsamplingScaleImageView.SCALE_TYPE_START;
            default:
                return SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;
        }
    }

    public void setImageViewFactory(ImageViewFactory factory) {
        this.imageViewFactory = factory;
    }

    public void setImageLoaderCallback(ImageLoader.Callback callback) {
        this.imageLoaderCallback = callback;
    }

    public Drawable getFailureImage() {
        return failureImage;
    }

    public void setFailureImage(Drawable failureImage) {
        this.failureImage = failureImage;
    }

    public boolean isTapToRetry() {
        return tapToRetry;
    }

    public void setTapToRetry(boolean tapToRetry) {
        this.tapToRetry = tapToRetry;
    }

    public int getInitScaleType() {
        return initScaleType;
    }

    public void setInitScaleType(int initScaleType) {
        this.initScaleType = initScaleType;
    }

    public View getMainView() {
        return mainView;
    }

    /** The view now showing the image: the loaded main view, else the thumbnail. */
    public View getInnerImageView() {
        return mainView != null ? mainView : thumbnailView;
    }

    public void showImage(Uri uri, ImageOptions options) {
        this.uri = uri;
        this.options = options;
        removeAllViews();
        mainView = null;
        failureView = null;
        thumbnailView = imageViewFactory.createThumbnailView(getContext(), uri, scaleType(initScaleType));
        if (thumbnailView != null) {
            addView(thumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        BigImageViewer.imageLoader().loadImage(requestId, uri, options, new ImageLoader.Callback() {
            @Override
            public void onCacheHit(int requestId, File source) {
                if (imageLoaderCallback != null) imageLoaderCallback.onCacheHit(requestId, source);
            }

            @Override
            public void onCacheMiss(int requestId, File source) {
                if (imageLoaderCallback != null) imageLoaderCallback.onCacheMiss(requestId, source);
            }

            @Override
            public void onStart() {
                if (imageLoaderCallback != null) imageLoaderCallback.onStart();
            }

            @Override
            public void onProgress(int progress) {
                if (imageLoaderCallback != null) imageLoaderCallback.onProgress(progress);
            }

            @Override
            public void onFinish() {
                if (imageLoaderCallback != null) imageLoaderCallback.onFinish();
            }

            @Override
            public void onSuccess(File file) {
                post(() -> showFile(file));
                if (imageLoaderCallback != null) imageLoaderCallback.onSuccess(file);
            }

            @Override
            public void onFail(Exception error) {
                post(() -> BigImageView.this.onFail(error));
            }
        });
    }

    private void showFile(File file) {
        View view = imageViewFactory.createMainView(getContext(), typeOf(file), file, initScaleType);
        if (view == null) {
            onFail(new IOException("unsupported image " + file));
            return;
        }
        removeAllViews();
        mainView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Taps and long presses on the image go to this view's listeners.
        view.setOnClickListener(v -> performClick());
        view.setOnLongClickListener(v -> performLongClick());
    }

    /** Shows the failure image and reports the error. */
    public void onFail(Exception error) {
        removeAllViews();
        mainView = null;
        failureView = new ImageView(getContext());
        failureView.setScaleType(ImageView.ScaleType.CENTER);
        failureView.setImageDrawable(failureImage);
        failureView.setOnClickListener(v -> {
            if (tapToRetry && uri != null) {
                showImage(uri, options);
            } else {
                performClick();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (imageLoaderCallback != null) {
            imageLoaderCallback.onFail(error);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (BigImageViewer.isInitializedForViews()) {
            BigImageViewer.imageLoader().cancel(requestId);
        }
    }

    /** GIF files are animated (1); everything else is a still image (0). */
    private static int typeOf(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[4];
            if (in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                return ImageViewFactory.TYPE_GIF;
            }
        } catch (IOException ignored) {
        }
        return ImageViewFactory.TYPE_STILL;
    }
}
