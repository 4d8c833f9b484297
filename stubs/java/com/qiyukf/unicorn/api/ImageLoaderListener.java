// Stand-in for com.qiyukf.unicorn.api.ImageLoaderListener (qiyu customer-service SDK, vendor repository only).
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable t);
}
