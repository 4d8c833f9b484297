/*
 * Loads images into Weex image views through Glide, doing all the work in one task posted to the
 * UI thread. The task drops the request when the view has no layout params or its activity is
 * destroyed, and it clears the image for an empty url. Otherwise it loads only when the layout
 * width and height are both positive. An optional strategy supplies a placeholder, loaded as a
 * thumbnail, and an image listener that is told of success or failure.
 */
package com.drarezo.weex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideRequest;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * 图片下载适配器
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // Posted to the UI thread because the view is read and changed here, and Glide's into()
        // must be called on the main thread.
        WXSDKManager.getInstance().postOnUiThread(() -> {
            // Layout params are read below for the size check, so a view without them is skipped
            // and no listener fires.
            if (view == null || view.getLayoutParams() == null) {
                return;
            }
            if (view.getContext() instanceof Activity) {
                Activity activity = (Activity) view.getContext();
                // Glide refuses to start a load for a destroyed activity, so the request is
                // dropped here.
                if (activity.isDestroyed()) {
                    return;
                }
            }
            if (TextUtils.isEmpty(url)) {
                view.setImageBitmap(null);
                return;
            }
            // 以 "//" 开头的无协议地址补上 http:
            String targetUrl = url.startsWith("//") ? "http:" + url : url;
            // 宽高未指定的情况不加载
            if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                GlideRequest<Drawable> glideRequest = GlideApp.with(view).load(targetUrl);
                if (strategy != null) {
                    if (!TextUtils.isEmpty(strategy.placeHolder)) {
                        // The placeholder is a separate Glide request run as the thumbnail, shown
                        // until the full image is ready.
                        glideRequest.thumbnail(GlideApp.with(view).load(strategy.placeHolder));
                    }
                }
                glideRequest.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        onImageFinish(false);
                        // Returning false lets Glide apply its usual failure handling to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target
                            , DataSource dataSource, boolean isFirstResource) {
                        view.setImageDrawable(resource);
                        onImageFinish(true);
                        // The drawable is set by hand above, and true tells Glide not to set it on
                        // the target again.
                        return true;
                    }

                    // Reports the url as it was passed in, so a protocol-relative address is
                    // reported without the added http: prefix.
                    private void onImageFinish(boolean success) {
                        if (strategy != null && strategy.getImageListener() != null) {
                            strategy.getImageListener().onImageFinish(url, view, success, null);
                        }
                    }
                }).into(view);
            }
        }, 0);
    }

}
