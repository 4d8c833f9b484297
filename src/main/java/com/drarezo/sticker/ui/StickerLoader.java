/*
 * Connects StickerImageRender models to Glide's loading pipeline. Factory builds a StickerLoader
 * with its context. buildLoadData wraps each render in a new StickerDataFetcher and keys the load
 * by the fetcher's id. Renders that share a render id therefore share cached results.
 */
package com.drarezo.sticker.ui;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.drarezo.sticker.model.StickerImageRender;

import java.io.InputStream;

public class StickerLoader implements ModelLoader<StickerImageRender, InputStream> {
    private final Context mContext;

    /**
     * Private, so instances only come from Factory.build.
     */
    private StickerLoader(Context context) {
        mContext = context;
    }

    @Override
    public LoadData<InputStream> buildLoadData(StickerImageRender stickerRender, int width, int height,
                                               Options options) {
        // The fetcher receives the application context derived from the stored one. The requested
        // width, height and options are not used.
        StickerDataFetcher fetcher = new StickerDataFetcher(mContext.getApplicationContext(), stickerRender);
        // The cache key is the render id, for example "1201", or a timestamp when that id is
        // empty.
        return new LoadData<>(new ObjectKey(fetcher.getId()), fetcher);
    }

    @Override
    public boolean handles(StickerImageRender stickerRender) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<StickerImageRender, InputStream> {
        private final Context mContext;

        public Factory(Context context) {
            mContext = context;
        }

        @Override
        public ModelLoader<StickerImageRender, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new StickerLoader(mContext);
        }

        @Override
        public void teardown() {
            //nothing to do
        }
    }
}
