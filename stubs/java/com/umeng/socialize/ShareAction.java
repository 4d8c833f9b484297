// Stand-in for com.umeng.socialize.ShareAction (UMeng share SDK, vendor repository only): collects a share; with no platform SDK here, share() reports start and then the platform as unavailable.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public SHARE_MEDIA getPlatform() { return platform; }

    public ShareAction withMedia(BaseMediaObject media) { this.media = media; return this; }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    public BaseMediaObject getMedia() { return media; }

    public String getText() { return text; }

    public void share() {
        if (listener == null) return;
        final UMShareListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onStart(platform);
            l.onError(platform, new IllegalStateException("share platform " + platform + " is not available"));
        });
    }
}
