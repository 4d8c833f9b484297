/*
 * Abstract base application that gives static access to the running instance and declares the
 * profile, session, host and H5 operations that subclasses must supply.
 */
package com.branoro.commonui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.drarezo.base.BaseApplication;

import io.reactivex.Observable;

/**
 * 抽象出业务层通用的操作
 */
public abstract class CommonApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Deprecated
    public static CommonApplication getAppContext() {
        // The cast throws ClassCastException if the stored instance is not a CommonApplication
        // subclass.
        return (CommonApplication) getInstance();
    }

    @Deprecated
    public static CommonApplication getApp() {
        return getAppContext();
    }

    @Deprecated
    public void loadHeadImage(ImageView photoIv, String path, String text) {
        // The text argument is ignored; the call forwards to the abstract loader with no listener.
        loadProfilePicture(photoIv, path, null);
    }

    /**
     * Does nothing by default; subclasses override it to fill the view.
     */
    public void loadProfile(TextView userNamneTv, String userName, String avatar, String textColor) {
    }

    /**
     * Does nothing by default, so fadein and the listener have no effect unless a subclass
     * overrides this.
     */
    public void loadProfilePicture(ImageView photoIv, String uid, boolean fadein, RequestListener<Drawable> listener) {
    }

    public abstract void loadProfilePicture(ImageView photoIv, String path, RequestListener<Drawable> listener);

    public abstract Observable<String> logout();

    @Deprecated
    public abstract String getAccessToken();

    public abstract String getLastUid();

    public abstract String getLastName();

    public abstract String getHost();

    public abstract String getBaseAppKey();

    public abstract boolean isLogin();

    /**
     * Returns null by default rather than an empty Observable, so callers get nothing to subscribe
     * to unless a subclass overrides this.
     */
    public Observable preLoadUsers(String... userIds) {
        return null;
    }

    public abstract void createH5Extra(String openType, Object obj);

}
