/*
 * Copies a Glide source stream into a cache file through a pooled byte buffer. Only for streams
 * Glide wraps with a known content length, it then compares the written file's MD5 with the md5
 * value carried in the request options. encode never throws: any IOException, including a checksum
 * mismatch, is logged at debug level and yields false.
 */
package com.branoro.glide.encoder;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.drarezo.util.AlgorithmUtils;
import com.branoro.glide.model.OkHttpStreamFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class McStreamEncoder implements Encoder<InputStream> {
    private static final String TAG = "StreamEncoder";
    private final ArrayPool byteArrayPool;
    /**
     * Size ceiling for the checksum step: 30 * 1024 * 1024 = 31,457,280 bytes. Larger files are
     * kept without hashing.
     */
    private static final long FILE_SIZE = 30 * 1024 * 1024;

    public McStreamEncoder(ArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean encode(InputStream data, File file, Options options) {
        boolean success = false;
        // Borrowed from Glide's shared pool, so the finally block must hand it back on every path.
        byte[] buffer = byteArrayPool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);
            int read;

            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closed before hashing so every byte is flushed and file.length() reflects the full
            // download.
            os.close();
            // Network streams are checked against the expected md5, files above the size limit are skipped
            if (data instanceof ContentLengthInputStream) {
                String md5 = options.get(OkHttpStreamFetcher.Md5);
                // A missing or empty md5 skips verification. A 40 MB download also passes
                // unchecked even when an md5 is set.
                if (!TextUtils.isEmpty(md5) && file.length() <= FILE_SIZE
                        && !md5.equalsIgnoreCase(AlgorithmUtils.MD5.getMd5(file))) {
                    throw new IOException("File md5 is invalid");
                }
            }
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // Covers failures inside the copy loop. When the earlier close already ran, closing
            // the stream again has no effect.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }

            byteArrayPool.put(buffer);
        }

        return success;
    }
}
