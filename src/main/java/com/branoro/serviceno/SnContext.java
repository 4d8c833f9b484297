/*
 * Environment the host app supplies to the service-account module: context, profile-image loading
 * with a Glide listener, token, last uid, app key, service hosts and URLs, and per-service
 * recommendation mode.
 */
package com.branoro.serviceno;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.drarezo.IReport;

public  interface SnContext extends IReport {

    Context applicationContext();

    void loadProfilePicture(ImageView imageView, String photoUrl, RequestListener<Drawable> requestListener);

    String getAccessToken();

    String getLastUid();

    String getBaseAppKey();

    String getSnHost();

    String getSnImgTextDetailUrl();

    int getServiceRecMode(String serviceNo, int defaultIndex);
}
