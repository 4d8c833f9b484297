// Stand-in for com.umeng.socialize.media.UMImage (UMeng share SDK): an image given as URL, file, bytes, bitmap or resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;

public class UMImage extends BaseMediaObject {
    private final Object source;

    public UMImage(Context context, String url) { source = url; }

    public UMImage(Context context, File file) { source = file; }

    public UMImage(Context context, byte[] data) { source = data; }

    public UMImage(Context context, Bitmap bitmap) { source = bitmap; }

    public UMImage(Context context, int resId) { source = resId; }

    public Object getSource() { return source; }
}
