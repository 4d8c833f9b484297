package com.drarezo.weex

import android.app.Application
import com.drarezo.weex.adapter.ImageAdapter
import com.drarezo.weex.adapter.WXHttpAdapter
import com.drarezo.weex.compontent.RichTextCompontent
import com.drarezo.weex.module.CardModule
import com.drarezo.weex.module.CommonModule
import com.drarezo.weex.module.DevModule
import com.drarezo.weex.module.LocationModule
import com.drarezo.weex.module.LogModule
import com.drarezo.weex.module.MailModule
import com.drarezo.weex.module.MideaBarcodeModule
import com.drarezo.weex.module.MideaPdfModule
import com.drarezo.weex.module.OldCommonModule
import com.drarezo.weex.module.OrgModule
import com.drarezo.weex.module.RouterModule
import com.drarezo.weex.module.UserAnalysisModule
import com.drarezo.weex.module.UserModule
import com.drarezo.weex.module.WXCommonModule
import com.taobao.weex.InitConfig
import com.taobao.weex.WXSDKEngine

/**
 * Starts the Weex engine at application start: the image and HTTP adapters, then every module a
 * page can require by name, and the rich-text component.
 */
object WeexBean {
    /** Module name (as a page's `weex.requireModule(name)`) to module class. */
    val MODULES = linkedMapOf(
        "common" to CommonModule::class.java,
        "mcCommon" to OldCommonModule::class.java,
        "wxCommon" to WXCommonModule::class.java,
        "location" to LocationModule::class.java,
        "log" to LogModule::class.java,
        "mail" to MailModule::class.java,
        "barcode" to MideaBarcodeModule::class.java,
        "pdf" to MideaPdfModule::class.java,
        "org" to OrgModule::class.java,
        "router" to RouterModule::class.java,
        "userAnalysis" to UserAnalysisModule::class.java,
        "user" to UserModule::class.java,
        "card" to CardModule::class.java,
        "dev" to DevModule::class.java
    )

    @JvmStatic
    fun init(application: Application) {
        if (WXSDKEngine.isInitialized()) return
        WXSDKEngine.initialize(application, InitConfig.Builder()
            .setImgAdapter(ImageAdapter())
            .setHttpAdapter(WXHttpAdapter())
            .build())
        for ((name, module) in MODULES) WXSDKEngine.registerModule(name, module)
        WXSDKEngine.registerComponent("richtext", RichTextCompontent::class.java)
    }
}
