/*
 * Told when the camera has focused for the first time after the preview started.
 */
package com.branoro.videorecord.camera;

public interface FirstFocusListener {
    void onFocus();
}
