// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView 2.x, JitPack only).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are fractions (0..1) of the shown drawable's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
