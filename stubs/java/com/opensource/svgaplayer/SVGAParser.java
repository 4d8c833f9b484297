// Stand-in for com.opensource.svgaplayer.SVGAParser (SVGAPlayer-Android, JitPack only): reads an .svga file's movie parameters (2.x: zlib'd protobuf; 1.x zip: defaults).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.protobuf.CodedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private static final SVGAParser SHARED = new SVGAParser(null);
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
    private Context context;

    public SVGAParser(Context context) { this.context = context == null ? null : context.getApplicationContext(); }

    public static SVGAParser shareParser() { return SHARED; }

    public void init(Context context) { this.context = context.getApplicationContext(); }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (context == null) { main.post(callback::onError); return; }
        POOL.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = context.getAssets().open(name)) {
                entity = decode(readAll(in));
            } catch (Exception ignored) { }
            final SVGAVideoEntity result = entity;
            main.post(() -> { if (result != null) callback.onComplete(result); else callback.onError(); });
        });
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') return new SVGAVideoEntity(0, 0, 20, 20);
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        // MovieEntity { string version = 1; MovieParams params = 2; ... }, MovieParams { float viewBoxWidth = 1; float viewBoxHeight = 2; int32 fps = 3; int32 frames = 4; }
        CodedInputStream movie = CodedInputStream.newInstance(out.toByteArray());
        float w = 0, h = 0;
        int fps = 0, frames = 0;
        for (int tag; (tag = movie.readTag()) != 0; ) {
            if (tag >>> 3 != 2) { movie.skipField(tag); continue; }
            CodedInputStream p = CodedInputStream.newInstance(movie.readByteArray());
            for (int t; (t = p.readTag()) != 0; ) {
                switch (t >>> 3) {
                    case 1: w = p.readFloat(); break;
                    case 2: h = p.readFloat(); break;
                    case 3: fps = p.readInt32(); break;
                    case 4: frames = p.readInt32(); break;
                    default: p.skipField(t);
                }
            }
        }
        return new SVGAVideoEntity(w, h, fps, frames);
    }
}
