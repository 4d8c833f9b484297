/*
 * Base for red packet screens that meets RedPacketContext by forwarding every call to the
 * application object, so subclasses can call profile and token methods on themselves. The
 * application context must implement RedPacketContext; otherwise each call fails with a
 * ClassCastException.
 */
package com.branoro.luckymoney.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseApplication;
import com.branoro.luckymoney.RedPacketContext;

import io.reactivex.Observable;

public abstract class BaseRpActivity extends BaseActivity<BaseApplication> implements RedPacketContext {
    public RedPacketContext getRedPacketContext(){
       // The cast runs on every call and nothing is cached, so the activity holds no reference of
       // its own to the context.
       return (RedPacketContext) getApplicationContext();
    }

    @Override
    public String getAccessToken() {
        return getRedPacketContext().getAccessToken();
    }

    @Override
    public void loadProfilePicture(ImageView imageView, String url, RequestListener<Drawable> listener) {
        getRedPacketContext().loadProfilePicture(imageView,url,listener);
    }

    @Override
    public void loadProfilePicture(ImageView imageView, String uid, boolean fromDb, RequestListener<Drawable> listener) {
        getRedPacketContext().loadProfilePicture(imageView,uid,fromDb,listener);
    }


    @Override
    public String getLastUid() {
        return getRedPacketContext().getLastUid();
    }

    @Override
    public String getNickName(String uid, String defaultName) {
        return getRedPacketContext().getNickName(uid, defaultName);
    }

    @Override
    public String getLastName() {
        return getRedPacketContext().getLastName();
    }

    @Override
    public void loadProfile(TextView nameTextView, String uid, String defaultName, String completedName) {
        getRedPacketContext().loadProfile(nameTextView,uid,defaultName,completedName);
    }

    @Override
    public Observable preLoadUsers(String... uids) {
        // The uid array is passed on unchanged, including when it is empty.
        return getRedPacketContext().preLoadUsers(uids);
    }
}
