/*
 * Contract through which red packet screens get user data from the host app. It covers profile
 * pictures loaded with Glide listeners, the access token, the current user's uid and name,
 * nickname lookup with a fallback name, and preloading several users as an Observable.
 */
package com.branoro.luckymoney;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;

import io.reactivex.Observable;

public interface RedPacketContext {
    void loadProfilePicture(ImageView imageView, String url, RequestListener<Drawable> listener);

    void loadProfilePicture(ImageView imageView, String uid, boolean fromDb, RequestListener<Drawable> listener);

    String getAccessToken();
    String getLastUid();
    String getNickName(String uid,String defaultName);
    String getLastName();

    void loadProfile(TextView nameTextView, String uid,String defaultName,String completedName);

    Observable preLoadUsers(String... uids);
}
