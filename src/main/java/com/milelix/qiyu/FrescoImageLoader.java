/*
 * Supplies images to the Unicorn SDK through Fresco's image pipeline. The sync method serves only
 * bitmaps already in Fresco's memory cache, while the async method fetches a decoded image and
 * reports to the listener on the main thread. Both hand out RGB_565 copies rather than Fresco's
 * own bitmap. The caller therefore owns a bitmap that stays usable after Fresco's references are
 * closed.
 */
package com.milelix.qiyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.Executor;

/**
 * Fresco图片加载接口，需要调用方引入Fresco到项目中
 */
public class FrescoImageLoader implements UnicornImageLoader {



    /**
     * The application context is kept so that an Activity passed in is not retained by this
     * loader.
     */
    private Context context;

    public FrescoImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Bitmap bitmap = null;
        Uri remote = Uri.parse(uri);
        if (imagePipeline.isInBitmapMemoryCache(remote)) {
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
            // Resizing applies only when both sizes are positive; for example, 0 by 200 fetches at
            // full size.
            if (width > 0 && height > 0) {
                imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
            }
            ImageRequest imageRequest = imageRequestBuilder.build();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchImageFromBitmapCache(imageRequest, context);
            // The result can be null, and this branch checks for that before using it.
            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
            try {
                if (imageReference != null) {
                    CloseableImage image = imageReference.get();
                    if (image != null && image instanceof CloseableBitmap) {
                        CloseableBitmap closeableBitmap = (CloseableBitmap) image;
                        bitmap = closeableBitmap.getUnderlyingBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The copy outlives the reference closed in the finally block. RGB_565
                            // drops alpha and uses 2 bytes per pixel.
                            bitmap =  bitmap.copy(Bitmap.Config.RGB_565, false);
                        }
                        else {
                            bitmap = null;
                        }
                    }
                }
            } finally {
                // Both the data source and the reference are closed on every path, so the cached
                // image is always released.
                dataSource.close();
                CloseableReference.closeSafely(imageReference);
            }
        }
        return bitmap;
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        // Subscribes for a decoded bitmap. A null listener means results and failures are both
        // ignored.
        DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                if (listener != null) {
                    AsyncTask<Bitmap, Void, Bitmap> asyncTask = new AsyncTask<Bitmap, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Bitmap... bitmaps) {
                            // The copy is made before the subscriber returns; a null or recycled
                            // bitmap becomes null there, which ends in onLoadFailed with no cause.
                            return bitmaps[0];
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            if (bitmap != null) {
                                listener.onLoadComplete(bitmap);
                            } else {
                                // This case has no exception to report, so null is passed.
                                listener.onLoadFailed(null);
                            }
                        }
                    };
                    // Fresco may release the bitmap once this method returns, so it is copied here.
                    asyncTask.execute(bitmap != null && !bitmap.isRecycled()
                            ? bitmap.copy(Bitmap.Config.RGB_565, false) : null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (listener != null) {
                    // A pipeline failure is reported to the listener with its cause.
                    listener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        };
        // The subscriber runs on the UI thread, so the AsyncTask is started from there and
        // onPostExecute returns the copy on the main thread.
        Executor executor = UiThreadImmediateExecutorService.getInstance();
        dataSource.subscribe(dataSubscriber, executor);
    }


}
