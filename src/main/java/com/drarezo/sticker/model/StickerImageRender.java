/*
 * Anything the sticker panel can draw through Glide: a server sticker or a built-in emoticon. It
 * has a text value (what is sent), a render id (the cache key) and opens its image bytes.
 */
package com.drarezo.sticker.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public interface StickerImageRender {

    String getRenderId();

    String value();

    InputStream getInputStream(Context context) throws IOException;

    /** Stops a running getInputStream. */
    void cancel();

    /** Position in its list; stickers from the server carry one, built-in faces keep 0. */
    default int getSeq() {
        return 0;
    }
}
