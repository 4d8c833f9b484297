/*
 * Turns a decoded SVG resource into a drawable for display. It renders the SVG once into a
 * Picture, wraps that in a PictureDrawable and returns it to Glide as a plain resource.
 */
package com.branoro.glide.transcoder;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        SVG svg = toTranscode.get();
        // Each transcode renders afresh, so every call produces its own Picture.
        Picture picture = svg.renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        // A SimpleResource holds no pooled memory, so releasing it does not recycle the drawable.
        return new SimpleResource<PictureDrawable>(drawable);
    }
}
