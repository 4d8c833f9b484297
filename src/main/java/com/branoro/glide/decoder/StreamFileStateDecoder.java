/*
 * Glide decoder that turns a fetched stream into a FileState. It reads the whole stream as text
 * and matches that text against the enum's constant names.
 */
package com.branoro.glide.decoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.drarezo.im.api.type.FileState;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class StreamFileStateDecoder implements ResourceDecoder<InputStream, FileState> {
    @Override
    public Resource<FileState> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            // valueOf needs the exact constant name, so surrounding whitespace, an unknown name or
            // a read error all fall to the catch and yield FileState.NONE instead of a failed
            // load.
            return new SimpleResource<>(FileState.valueOf(IOUtils.toString(source)));
        } catch (Exception e) {
            e.printStackTrace();
            return new SimpleResource<>(FileState.NONE);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // Always true, so this decoder accepts any stream whenever a FileState resource is
        // requested.
        return true;
    }
}
