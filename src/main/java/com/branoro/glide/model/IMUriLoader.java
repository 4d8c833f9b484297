package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.drarezo.im.api.model.Element;
import com.drarezo.im.api.model.IMMessage;

import java.io.InputStream;

public class IMUriLoader extends McUriLoader<InputStream> {
    private final Context mContext;
    private static final String AUTHORITY = "message";
    /**
     * These are memory-only options: a message, thumbnail level or element passed this way shapes
     * the fetch but is not part of the disk cache key, since the load key is ObjectKey(model).
     */
    public static final Option<IMMessage> MSG = Option.memory("com.drarezo.glide.IMUriLoader.Message");
    public static final Option<Integer> THUM = Option.memory("com.drarezo.glide.IMUriLoader.THUM");
    public static final Option<Element> ELEMENT = Option.memory("com.drarezo.glide.IMUriLoader.Element");

    public IMUriLoader(Context context) {
        mContext = context;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        IMUriFetcher fetcher = new IMUriFetcher(mContext, model, options);
        return new ModelLoader.LoadData<>(new ObjectKey(model), fetcher);
    }

    @Override
    public boolean handles(Uri uri) {
        return "mc".equals(uri.getScheme())
                && AUTHORITY.equals(uri.getAuthority())
                && !uri.getPathSegments().isEmpty();
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context mContext;

        public Factory(Context context) {
            // Stores the application context so that loaders built later never hold an Activity.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new IMUriLoader(mContext);
        }

        @Override
        public void teardown() {

        }
    }
}
