/*
 * A built-in emoticon of the sticker panel: its text (e.g. "[微笑]" or a unicode emoji) and the
 * drawable that shows it. The image comes from the app's resources.
 */
package com.drarezo.sticker.emojicon;

import android.content.Context;

import com.drarezo.sticker.model.StickerImageRender;

import java.io.InputStream;

public interface Emoticon extends StickerImageRender {

    /** The drawable resource of the emoticon. */
    int res();

    @Override
    default String getRenderId() {
        return "emoticon:" + value();
    }

    @Override
    default InputStream getInputStream(Context context) {
        return context.getResources().openRawResource(res());
    }

    @Override
    default void cancel() {
    }
}
