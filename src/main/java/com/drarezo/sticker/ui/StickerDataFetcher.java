/*
 * Adapts a StickerImageRender to Glide's DataFetcher interface. loadData calls the render's
 * blocking getInputStream and reports the stream or the error through the callback. cleanup
 * releases the request through the render's cancel. getId supplies the cache key that
 * StickerLoader wraps.
 */
package com.drarezo.sticker.ui;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.drarezo.sticker.model.StickerImageRender;

import java.io.InputStream;

public class StickerDataFetcher implements DataFetcher<InputStream> {
    private final Context mContext;
    private final StickerImageRender mRender;

    public StickerDataFetcher(Context content, StickerImageRender render) {
        mContext = content;
        mRender = render;
    }

    /**
     * priority is ignored; the call blocks the thread Glide runs it on.
     */
    private InputStream loadData(Priority priority) throws Exception {

        return mRender.getInputStream(mContext);

    }

    /**
     * Any exception, including a wrapped timeout, is reported through onLoadFailed instead of
     * propagating.
     */
    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            InputStream result = loadData(priority);
            callback.onDataReady(result);
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }

    }

    /**
     * Closes the body and stream that the render opened for this load.
     */
    @Override
    public void cleanup() {
        if (mRender != null)
            mRender.cancel();
    }

    @Override
    public void cancel() {
    }

    /**
     * Falls back to the current time in milliseconds when there is no render id. Each such key is
     * then unique, so nothing is reused from the cache.
     */
    public String getId() {
        if (mRender != null && !TextUtils.isEmpty(mRender.getRenderId()))
            return mRender.getRenderId();
        else
            return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
