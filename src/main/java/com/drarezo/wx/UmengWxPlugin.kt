/*
 * Relays an incoming intent to Umeng's WeChat handler: onCreate fetches the handler registered for
 * SHARE_MEDIA.WEIXIN, initialises it with the WeChat platform config, and lets its wxApi dispatch
 * the intent back into the two a overrides, which forward what they receive to the handler's
 * wxEventHandler.
 */
package com.drarezo.wx

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.weixin.handler.UmengWXHandler
import com.umeng.weixin.umengwx.a_2
import com.umeng.weixin.umengwx.b
import com.umeng.weixin.umengwx.e

class UmengWxPlugin(context: Context) : ContextWrapper(context), e {
    private var mUmengWXHandler: UmengWXHandler? = null

    fun onCreate(intent: Intent) {

        // The cast throws if the handler registered for WEIXIN is of another type.
        mUmengWXHandler = UMShareAPI.get(applicationContext).getHandler(SHARE_MEDIA.WEIXIN) as UmengWXHandler
        mUmengWXHandler?.onCreate(applicationContext, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN))
        mUmengWXHandler?.wxApi?.handleIntent(intent, this)
    }

    override fun a(req: a_2?) {
        mUmengWXHandler?.wxEventHandler?.a(req)
    }

    override fun a(resp: b?) {
        mUmengWXHandler?.wxEventHandler?.a(resp)
    }

}
