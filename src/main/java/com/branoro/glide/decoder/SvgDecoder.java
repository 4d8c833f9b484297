/*
 * Glide decoder that parses an SVG stream with AndroidSVG and sizes the document to the requested
 * target. The SvgDrawableTranscoder registered in McGlideModule then turns the result into a
 * PictureDrawable.
 */
package com.branoro.glide.decoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // SIZE_ORIGINAL keeps the file's own dimension. A request of 200 by SIZE_ORIGINAL sets
            // only the width to 200 and leaves the height as parsed.
            if (width != Target.SIZE_ORIGINAL) svg.setDocumentWidth(width);
            if (height != Target.SIZE_ORIGINAL) svg.setDocumentHeight(height);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Wrapping the parse error as IOException lets Glide treat it as an ordinary failed
            // load.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Claims every stream, so any InputStream requested as SVG is parsed here, and non-SVG
        // input fails in decode.
        return true;
    }
}
