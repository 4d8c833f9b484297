package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class UserUriLoader extends McUriLoader<InputStream> {
    private final Context mContext;
    private static final String AUTHORITY = "user";

    public UserUriLoader(Context context) {
        this.mContext = context;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        UserUriFetcher fetcher = new UserUriFetcher(mContext, model, options);
        // Options reach the fetcher but are not part of the key, so two loads of the same URI
        // share cached data.
        return new ModelLoader.LoadData<>(new ObjectKey(model), fetcher);
    }

    @Override
    public boolean handles(Uri uri) {
        // Unlike the message loader, this accepts any path, including none, as long as the scheme
        // is "mc" and the authority is "user".
        return "mc".equals(uri.getScheme())
                && AUTHORITY.equals(uri.getAuthority());
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context mContext;

        public Factory(Context context) {
            // Keeps the application context so that built loaders never retain an Activity.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UserUriLoader(mContext);
        }

        @Override
        public void teardown() {

        }
    }
}
