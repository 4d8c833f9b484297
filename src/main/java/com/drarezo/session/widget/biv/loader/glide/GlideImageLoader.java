/*
 * Loads viewer images with Glide into files (Glide's disk cache), so big images can be decoded
 * in tiles. Each request is reported through ImageLoader.Callback and can be cancelled by id.
 */
package com.drarezo.session.widget.biv.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drarezo.session.widget.biv.loader.ImageLoader;
import com.drarezo.session.widget.biv.loader.ImageOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GlideImageLoader implements ImageLoader {
    private final RequestManager requestManager;
    private final Map<Integer, CustomTarget<File>> targets = new HashMap<>();

    private GlideImageLoader(Context context) {
        this.requestManager = Glide.with(context);
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    private RequestOptions options(ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        return options == null ? requestOptions : options.applyTo(requestOptions);
    }

    @Override
    public void loadImage(int requestId, Uri uri, ImageOptions options, Callback callback) {
        cancel(requestId);
        callback.onStart();
        CustomTarget<File> target = new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                synchronized (targets) {
                    targets.remove(requestId);
                }
                callback.onCacheMiss(requestId, resource);
                callback.onFinish();
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                synchronized (targets) {
                    targets.remove(requestId);
                }
                callback.onFinish();
                callback.onFail(new Exception("image load failed: " + uri));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        synchronized (targets) {
            targets.put(requestId, target);
        }
        requestManager.downloadOnly().load(uri).apply(options(options)).into(target);
    }

    @Override
    public void prefetch(Uri uri, ImageOptions options) {
        requestManager.downloadOnly().load(uri).apply(options(options)).submit();
    }

    @Override
    public void cancel(int requestId) {
        CustomTarget<File> target;
        synchronized (targets) {
            target = targets.remove(requestId);
        }
        if (target != null) {
            requestManager.clear(target);
        }
    }

    @Override
    public void cancelAll() {
        Map<Integer, CustomTarget<File>> copy;
        synchronized (targets) {
            copy = new HashMap<>(targets);
            targets.clear();
        }
        for (CustomTarget<File> target : copy.values()) {
            requestManager.clear(target);
        }
    }
}
