/*
 * Glide model loader that claims URIs with scheme mc and authority group. For each one it builds a
 * GroupUriFetcher keyed by the whole URI. The nested factory keeps only the application context,
 * so loaders it creates don't hold on to an activity.
 */
package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class GroupUriLoader extends McUriLoader<InputStream> {
    private static final String AUTHORITY = "group";
    private final Context mContext;

    public GroupUriLoader(Context context) {
        this.mContext = context;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        GroupUriFetcher fetcher = new GroupUriFetcher(mContext, uri, options);
        // The cache key is the full URI, so a change in any query parameter, such as id or
        // group_color, gives a separate cache entry.
        return new ModelLoader.LoadData<>(new ObjectKey(uri), fetcher);
    }

    @Override
    public boolean handles(Uri uri) {
        return "mc".equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority());
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context mContext;

        public Factory(@NonNull Context context) {
            // The application context lives as long as the process, which suits a factory held by
            // Glide's registry.
            this.mContext = context.getApplicationContext();
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new GroupUriLoader(mContext);
        }

        @Override
        public void teardown() {

        }
    }
}
