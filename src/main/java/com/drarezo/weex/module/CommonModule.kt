/*
 * Gives Weex pages common native actions. Device info, language, font scale, dark theme and image
 * picking go to plugin objects taken from the host FragmentActivity's fragment manager. URL
 * opening, sharing, MIME opening and Base64 go through helper objects. openUrl, openUrlResult and
 * onActivityResult share openUrlCallBack: openUrl stores the caller's callback and starts a web
 * page with request code 1001. openUrlResult answers that callback, returns its args as RESULT_OK
 * data and finishes the activity. onActivityResult parses that data and answers the stored
 * callback. Most methods catch exceptions and reply with a WXErrorResult that carries the message.
 */
package com.drarezo.weex.module

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONArray
import com.drarezo.base.BaseApplication
import com.drarezo.log.MLog
import com.drarezo.plugin.CommonPluginImpl
import com.drarezo.plugin.ImagePluginImpl
import com.drarezo.plugin.PluginCallback
import com.drarezo.plugin.toJSONArray
import com.drarezo.weex.WXErrorResult
import com.drarezo.weex.WXSuccessResult
import com.drarezo.weex.impl.MideaCommon
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.map.sdk.bean.PluginBean
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class CommonModule : WXModule() {

    /**
     * Holds the callback from the latest openUrl call, kept alive so it can be answered later;
     * only openUrlResult clears it.
     */
    private var openUrlCallBack: JSCallback? = null

    /**
     * The instance's context cast to Activity; it hosts started pages, results and finish().
     */
    val activity: Activity?
        get() = mWXSDKInstance.context as Activity

    @JSMethod(uiThread = true)
    fun getDeviceInfo(jsCallback: JSCallback) {
        // Without a context the method returns with no reply, so the script's callback never
        // fires.
        if (mWXSDKInstance?.context == null) {
            return
        }
        mWXSDKInstance?.let {
            // Plugins are reached through the host's fragment manager, so the context must be a
            // FragmentActivity.
            CommonPluginImpl.obtain((it.context as FragmentActivity).supportFragmentManager)
                    .getDeviceInfo(PluginCallback(jsCallback), false)
        }
    }

    @JSMethod(uiThread = true)
    fun openUrl(params: JSONArray, jsCallback: JSCallback?) {
        openUrlCallBack = jsCallback
        val url = params.getString(0)
        val options = params.getJSONObject(1)
        // A missing title defaults to 1 and a missing shareRange to 2, so {"shareRange":1} opens
        // the page with a title bar.
        val title = options?.getInteger("title") ?: 1
        val shareRange = options?.getInteger("shareRange") ?: 2
        val pageTitle = options?.getString("mtitle")
        WebHelper.intent(mWXSDKInstance.context)
                .url(url)
                .apply {
                    // Only a title of exactly 0 selects the no-title page; any other value uses
                    // the normal web page.
                    if (title == 0) {
                        from(From.WEB_NO_TITLE)
                    } else {
                        from(From.WEB)
                    }
                    pageTitle?.let { sharePageTitle(it) }
                    shareRange(shareRange)
                }
                .startDirectlyForResult(activity, 1001)
        // Success is reported at once, but the callback stays usable for the later result.
        jsCallback?.invokeAndKeepAlive(WXSuccessResult())
    }

    @JSMethod(uiThread = true)
    fun exit() {
        activity?.finish()
    }

    @JSMethod(uiThread = true)
    fun showWidget(param: JSONArray, jsCallback: JSCallback) {
        MideaCommon.showWidget(mWXSDKInstance.context, param, jsCallback)
    }

    @JSMethod(uiThread = false)
    fun language(param: JSONArray, jsCallback: JSCallback) {
        if (mWXSDKInstance?.context == null) {
            return
        }
        mWXSDKInstance?.let {
            CommonPluginImpl.obtain((it.context as FragmentActivity).supportFragmentManager)
                    .language(param.toJSONArray(), PluginCallback(jsCallback))
        }
    }


    @JSMethod(uiThread = true)
    fun getAppFontScale(jsCallback: JSCallback) {
        if (mWXSDKInstance?.context == null) {
            return
        }
        mWXSDKInstance?.let {
            CommonPluginImpl.obtain((it.context as FragmentActivity).supportFragmentManager)
                    .getAppFontScale(PluginCallback(jsCallback))
        }
    }

    @JSMethod(uiThread = true)
    fun isDarkTheme(jsCallback: JSCallback) {
        if (mWXSDKInstance?.context == null) {
            return
        }
        mWXSDKInstance?.let {
            CommonPluginImpl.obtain((it.context as FragmentActivity).supportFragmentManager)
                    .isDarkTheme(PluginCallback(jsCallback))
        }
    }

    @JSMethod(uiThread = false)
    fun getBase64s(args: JSONArray, jsCallback: JSCallback) {
        // The Base64 value is wrapped in an org.json object under the key "base64".
        val result = org.json.JSONObject()
        try {
            result.put("base64", MideaCommon.getBase64s(activity, args))
            jsCallback.invoke(WXSuccessResult(result))
        } catch (e: Exception) {
            MLog.e(e)
            jsCallback.invoke(WXErrorResult(e.message))
        }
    }

    @JSMethod(uiThread = true)
    fun openMimeType(args: JSONArray?, jsCallback: JSCallback) {
        try {
            // Null args get an error; an empty array gets no reply at all.
            if (args == null) {
                jsCallback.invoke(WXErrorResult("args can not be null"))
            } else if (args.isNotEmpty()) {
                // Only the first element's "url" is used.
                MideaCommon.openMimeType(activity, args.getJSONObject(0).getString("url"))
                jsCallback.invoke(WXSuccessResult())
            }
        } catch (e: Exception) {
            MLog.e(e)
            jsCallback.invoke(WXErrorResult(e.message))
        }
    }

    @JSMethod
    fun getExtra(args: JSONArray?, jsCallback: JSCallback?) {
        try {
            // The fastjson array is turned into org.json by re-parsing its text; any failure
            // becomes the error result.
            val result = PluginBean.getInstance(activity).getExtra(BaseApplication.getInstance(),
                    org.json.JSONArray(args?.toString())).toString()
            jsCallback?.invoke(WXSuccessResult(result))
        } catch (e: Exception) {
            jsCallback?.invoke(WXErrorResult(e.message))
        }
    }

    @JSMethod
    fun openUrlResult(args: JSONArray, jsCallback: JSCallback) {
        try {
            if (args.isNotEmpty()) {
                // The first element answers the openUrl caller, and the whole array goes back as
                // the "data" extra that onActivityResult parses.
                openUrlCallBack?.invoke(WXSuccessResult(args.getJSONObject(0)))
                val intent = Intent()
                intent.putExtra("data" ,args.toString())
                activity?.setResult(Activity.RESULT_OK,intent)
            } else {
                // Empty args give the stored caller an error with an empty message.
                openUrlCallBack?.invoke(WXErrorResult(""))
            }
            jsCallback.invoke(WXSuccessResult())
            // Once cleared, a later onActivityResult in this instance finds no callback to answer.
            openUrlCallBack = null
        } catch (e: Exception) {
            MLog.e(e)
            jsCallback.invoke(WXErrorResult(e.message))
        } finally {
            // The finally block closes the activity even when answering failed.
            exit()
        }
    }

    @JSMethod(uiThread = true)
    fun showShare(args: JSONArray?, jsCallback: JSCallback?) {
        try {
            // The share sheet needs a FragmentActivity host.
            MideaCommon.showShare(org.json.JSONArray(args?.toString()), activity as FragmentActivity)
            jsCallback?.invoke(WXSuccessResult())
        } catch (e: Exception) {
            MLog.e(e)
            jsCallback?.invoke(WXErrorResult(e.message))
        }
    }

    @JSMethod(uiThread = true)
    fun getPicture(args: JSONArray, jsCallback: JSCallback) {
        if (mWXSDKInstance?.context == null) {
            return
        }
        mWXSDKInstance?.let {
            // Follows the same pattern as the plugin calls above, but uses the image plugin.
            ImagePluginImpl.obtain((it.context as FragmentActivity).supportFragmentManager)
                    .selectImage(args.toJSONArray(), PluginCallback(jsCallback))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code 1001 with RESULT_OK is handled; every other result is ignored.
            1001 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val result = runCatching {
                            // Parses the "data" extra that openUrlResult wrote and takes its first
                            // object; text that cannot be parsed ends in the error branch.
                            org.json.JSONArray(data?.getStringExtra("data")).optJSONObject(0)
                        }
                        // Exactly one branch runs. For example, data "[{\"a\":1}]" answers success
                        // with {"a":1}, while "[]" answers success with null.
                        if (result.isSuccess) {
                            openUrlCallBack?.invoke(WXSuccessResult(result.getOrNull()))
                        }

                        val error = result.exceptionOrNull()
                        if (error != null) {
                            openUrlCallBack?.invoke(WXErrorResult(error.message))
                        }
                    }
                }
            }
        }
    }
}
