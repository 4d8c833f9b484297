/*
 * Opens native screens from Weex by mapping a path string to a target: the mail list, mail
 * compose, a mail detail, an app page found by identifier, or a web URL. jump returns silently
 * when there is no context, does nothing for an unknown path, and reports outcomes through the
 * optional callback.
 */
package com.drarezo.weex.module

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.drarezo.log.MLog
import com.drarezo.mail.MailAuthException
import com.drarezo.mobile.sdk.R
import com.drarezo.weex.UNKNOWN_WX_ERROR_RESULT
import com.drarezo.weex.WXErrorResult
import com.drarezo.weex.WXSuccessResult
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.utils.MailUtil
import com.branoro.web.WebAidlManger
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * Description:原生跳转模块
 */

class RouterModule : WXModule() {
    /**
     * path:跳转路径，params:跳转参数
     */
    @JSMethod(uiThread = true)
    fun jump(path: String?, params: JSONObject?, jsCallback: JSCallback?) {
        if(mWXSDKInstance?.context == null){
            return
        }
        MLog.i("weex routerModule jump: $path , params:$params")
        try {
            // Paths match as exact strings. For example, "web" with {"url": "..."} opens the URL
            // as a From.WEB page, while any other value matches no branch.
            when (path) {
                "mail.list" -> {
                    MailUtil.openMail(mWXSDKInstance.context)
                    jsCallback?.invoke(WXSuccessResult())
                }
                "mail.send" -> {
                    MailUtil.sendMail(mWXSDKInstance.context, params?.getString("name"), params?.getString("email"))
                    jsCallback?.invoke(WXSuccessResult())
                }
                "mail.detail" -> {
                    // This branch has its own catch so mail failures reach JavaScript.
                    // MailAuthException keeps its code and message; any other Throwable becomes
                    // UNKNOWN_WX_ERROR_RESULT.
                    try {
                        val uuid = params?.getString("id")
                        val accountUuid = params?.getString("accountUuid")
                        val folderName = params?.getString("folderName")
                        MailUtil.detail(mWXSDKInstance.context, uuid,accountUuid,folderName)
                        jsCallback?.invoke(WXSuccessResult())
                    }catch (ex: MailAuthException){
                        ex.printStackTrace()
                        jsCallback?.apply {
                            invoke(WXErrorResult(ex.code,ex.message))
                        }
                    }
                    catch (ex: Throwable){
                        ex.printStackTrace()
                        jsCallback?.apply {
                            invoke(UNKNOWN_WX_ERROR_RESULT)
                        }
                    }
                }
                "h5" -> {
                    val identifier = params?.getString("identifier")
                    // A null or empty identifier stops here with an error, so identifier is
                    // non-empty from here on.
                    if (TextUtils.isEmpty(identifier)) {
                        jsCallback?.invoke(WXErrorResult(mWXSDKInstance.context.getString(R.string.tips_module_id_null)))
                        return
                    }
                    val iModule = WebAidlManger.getInterface().iModule!!
                    val apps = iModule.queryForIdentifier(identifier)
                    // An identifier with no matching app gets the same error message as an empty
                    // one.
                    if(apps == null){
                        jsCallback?.invoke(WXErrorResult(mWXSDKInstance.context.getString(R.string.tips_module_id_null)))
                        return
                    }
                    // A present "extra" is wrapped as {"showWidgetKey": extra} and stored for that
                    // identifier through the plugin interface before the page starts.
                    if (params?.get("extra") != null) {
                        val jsonObject = JSONObject()
                        jsonObject.put("showWidgetKey", params.get("extra"))
                        val iPlugin = WebAidlManger.getInterface()?.iPlugin
                        iPlugin?.setExtraByIdentifier(identifier, jsonObject.toString())
                    }
                    WebHelper.intent(mWXSDKInstance.context)
                            .identifier(identifier ?: "")
                            .from(From.MAIN)
                            .start()
                    jsCallback?.invoke(WXSuccessResult())
                }
                "web" -> {
                    val url = params?.getString("url")
                    // An empty URL is rejected with an error before any page starts.
                    if(TextUtils.isEmpty(url)){
                        jsCallback?.invoke(WXErrorResult(mWXSDKInstance.context.getString(R.string.mc_hit_url_empty)))
                        return
                    }
                    WebHelper.intent(mWXSDKInstance.context).from(From.WEB).url(url).start()
                    jsCallback?.invoke(WXSuccessResult())
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            jsCallback?.invoke(UNKNOWN_WX_ERROR_RESULT)
        }
    }
}
