/*
 * Contract for loading images by URI with per-request ids. Results and progress are reported
 * through Callback, and requests can be prefetched or cancelled one at a time or all together.
 */
package com.drarezo.session.widget.biv.loader;

import android.net.Uri;

import java.io.File;

public interface ImageLoader {
    void loadImage(int requestId, Uri uri, ImageOptions options, Callback callback);

    void prefetch(Uri uri, ImageOptions options);

    void cancel(int requestId);

    void cancelAll();

    /**
     * Receives cache hit or miss with the request id, then start, progress, finish and success or
     * failure events.
     */
    interface Callback {
        void onCacheHit(int requestId, File source);

        void onCacheMiss(int requestId, File source);

        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onSuccess(File file);

        void onFail(Exception error);

    }
}
