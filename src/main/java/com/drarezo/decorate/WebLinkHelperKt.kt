/*
 * Opens a link as a web page, as the SMS login screen, or as an app plugin. A URL that WebHelper
 * accepts as web opens the no-title web view. Otherwise a JSON string whose action is sms_login
 * starts the activity named packageName + ".SmsLoginActivity". Any other input is resolved to a
 * plugin identifier, with optional extras stored in PluginBean before launch. When a requestCode
 * is given and context is an Activity, the intent is built and started for a result through
 * context; otherwise the builder starts it.
 */
@file:JvmName("WebLinkHelperKt")

package com.drarezo.decorate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.drarezo.base.BaseApplication
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.map.sdk.bean.PluginBean
import org.json.JSONObject

/**
 * 打开得外部连接
 */
fun toWeb(url: String, context: Context, title: String?) {
    toWeb(url, context, title, null)
}

fun toWeb(url: String, context: Context, title: String?, requestCode: Int?) {
    if (WebHelper.isWebUrl(url)) {
        // The builder starts the page unless both a requestCode is supplied and context is an
        // Activity.
        if (requestCode == null || context !is Activity) {
            WebHelper.intent(context)
                    .from(From.WEB_NO_TITLE)
                    .url(url)
                    .shareRange(-100)
                    .start()
        } else {
            val directlyIntent = WebHelper.intent(context)
                    .from(From.WEB_NO_TITLE)
                    .url(url)
                    .shareRange(-100)
                    .startDirectlyIntent()
            // 2021 is the only code acted on; other codes start the same intent without the extra.
            if (requestCode == 2021) {
                directlyIntent!!.putExtra("request_ad_key", true)
            }
            context.startActivityForResult(directlyIntent, requestCode)
        }
        return
    } else if (url.contains("action")) {
        try {
            // The whole url must parse as a JSON object; parse failures are swallowed and control
            // falls through to plugin handling.
            val json = JSONObject(url)
            if ("sms_login" == json.opt("action")) {
                val intent = Intent(context.packageName + ".SmsLoginActivity")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Started from the application instance rather than the passed context.
                BaseApplication.getInstance().startActivity(intent)
                return
            }
        } catch (ignored: Exception) {
        }

    }

    val identifier = WebHelper.getIdentifierByUrl(url)
    val jsonObject = WebHelper.getExtraByUrl(url)
    var extraStr: String? = null
    // Extras are read only when getExtraByUrl returns an object, and an empty extras string is not
    // stored.
    if (jsonObject != null) {
        extraStr = jsonObject!!.optString("extras")
    }
    if (!TextUtils.isEmpty(extraStr)) {
        val pluginBean = PluginBean.getInstance(context)
        pluginBean.setExtrasStr(identifier, extraStr!!)
    }
    // Without an identifier nothing is launched and the call returns silently.
    if (!TextUtils.isEmpty(identifier)) {
        if (requestCode == null || context !is Activity) {
            WebHelper.intent(context)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .from(From.MAIN)
                    .title(title)
                    .shareRange(-100)
                    .identifier(identifier)
                    .start()
        } else {
            // Started in the caller's task, as a new task would answer the request at once with
            // a cancel.
            val directlyIntent = WebHelper.intent(context)
                    .from(From.MAIN)
                    .title(title)
                    .shareRange(-100)
                    .identifier(identifier)
                    .startDirectlyIntent()
            if (requestCode == 2021) {
                directlyIntent!!.putExtra("request_ad_key", true)
            }
            context.startActivityForResult(directlyIntent, requestCode)
        }
    }
}
