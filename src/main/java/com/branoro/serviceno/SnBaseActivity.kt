/*
 * Each SnContext call is answered by casting the application context to SnContext and forwarding
 * to it, so every activity shares the application's values and behaviour instead of holding its
 * own.
 */
package com.branoro.serviceno

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import com.drarezo.base.BaseActivity
import com.drarezo.base.BaseApplication

abstract class SnBaseActivity : BaseActivity<BaseApplication>(), SnContext {

    /**
     * The cast throws ClassCastException unless the application object implements SnContext; every
     * override here has the same precondition.
     */
    override fun getSnHost(): String {
        return (appContext as SnContext).snHost
    }

    override fun getBaseAppKey(): String {
        return (appContext as SnContext).baseAppKey
    }

    override fun getSnImgTextDetailUrl(): String {
        return (appContext as SnContext).snImgTextDetailUrl
    }

    /**
     * Null image views, uids and listeners are passed on unchanged.
     */
    override fun loadProfilePicture(imageView: ImageView?, uid: String?, listener: RequestListener<Drawable>?) {
        (appContext as SnContext).loadProfilePicture(imageView, uid, listener)
    }

    override fun getLastUid(): String {
        return (appContext as SnContext).lastUid
    }

    override fun getAccessToken(): String {
        return (appContext as SnContext).accessToken
    }

    override fun getServiceRecMode(sid: String, clientFlag: Int): Int {
        return (appContext as SnContext).getServiceRecMode(sid, clientFlag)
    }

    /**
     * A null throwable reaches the application as is.
     */
    override fun reportException(e: Throwable?) {
        (appContext as SnContext).reportException(e)
    }


}
