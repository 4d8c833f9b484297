/* Video facts read with MediaMetadataRetriever: a thumbnail frame and the duration. */
package com.selrero.chooseimage.customutil;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoUtil {
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(videoPath);
            return r.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
    }

    /** Duration in milliseconds, 0 when unknown. */
    public static int getVideoDuration(String videoPath) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(videoPath);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
    }
}
