// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK): a marker picture.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) { this.bitmap = bitmap; this.resId = resId; }

    public Bitmap getBitmap() { return bitmap; }

    public void recycle() { if (bitmap != null) bitmap.recycle(); }
}
