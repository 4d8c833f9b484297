// Stand-in for com.taobao.weex.common.WXImageStrategy (Weex SDK): how an <image> wants to be loaded.
package com.taobao.weex.common;

import android.widget.ImageView;
import java.util.Map;

public class WXImageStrategy {
    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public boolean isClipping, isSharpen;
    public int blurRadius;
    public String placeHolder, instanceId;
    private ImageListener imageListener;

    public ImageListener getImageListener() { return imageListener; }

    public void setImageListener(ImageListener listener) { imageListener = listener; }
}
