/*
 * Result of encoding a recorded video (VideoUtil).
 */
package com.branoro.videorecord.util;

import com.branoro.videorecord.model.VideoBean;

public interface VideoEncodeListener {
    void onComplete(VideoBean bean);

    void onError();
}
