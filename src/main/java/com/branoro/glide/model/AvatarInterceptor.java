/*
 * Pluggable steps that a URI fetcher drives to produce an avatar: look up a model asynchronously,
 * report success or failure, and turn the model into an image or error stream. It also reacts to
 * cancel and cleanup, and implementations may keep per-request state between these calls.
 */
package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.concurrent.Future;

public interface AvatarInterceptor<T> {

    Future<T> fetchDataSource(Context context, Uri uri);

    void onDataFetchSuccess(Context context, Uri uri, T data);

    void onCancel();

    void cleanup();

    void onDataFetchFailed(Context context, Uri uri, Throwable error);

    InputStream fetchDataStream(Priority priority, Context context, Uri uri, T data, Options options) throws Throwable;

    InputStream fetchErrorStream(Priority priority, Context context, Uri uri, T data, Throwable error) throws Throwable;
}
