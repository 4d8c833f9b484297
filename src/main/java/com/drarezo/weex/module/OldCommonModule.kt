/*
 * Bridges Weex JavaScript calls to native features of the host activity, such as device info,
 * language, images, sharing, widgets, opening files and web pages. Most methods cast the Weex
 * instance's context to an Activity or FragmentActivity, hand the call to a plugin or MideaCommon,
 * and answer through the JSCallback with WXSuccessResult or WXErrorResult. openUrl stores its
 * callback and starts a page with request code 1001. The page's result then reaches that callback,
 * either through openUrlResult or through onActivityResult reading the "data" extra.
 */
package com.drarezo.weex.module

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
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

/**
 * 公共功能模块
 * 不再维护
 */
@Deprecated(message = "不再维护", replaceWith = ReplaceWith("com.drarezo.weex.module.CommonModule"))
class OldCommonModule : WXModule() {
    /**
     * Callback from the latest openUrl call, replaced by each new call; openUrlResult and
     * onActivityResult report the opened page's result through it.
     */
    private var openUrlCallBack: JSCallback? = null
    fun getActivity(): Activity {
        // The "as" cast throws ClassCastException when the Weex instance runs on a context that is
        // not an Activity.
        return mWXSDKInstance.context as Activity
    }

    @JSMethod(uiThread = true)
    fun getDeviceInfo(jsCallback: JSCallback) {
        if(mWXSDKInstance?.context == null){
            return
        }
        mWXSDKInstance?.run {
            val activity = context as FragmentActivity
            CommonPluginImpl.obtain(activity.supportFragmentManager).getDeviceInfo(PluginCallback(jsCallback), false)
        }
    }

    @JSMethod(uiThread = true)
    fun openUrl(url:String,jsonObject: JSONObject?,jsCallback: JSCallback?){
        this.openUrlCallBack = jsCallback
        // With no options, or when the "title" or "shareRange" key is missing, style is 1 and
        // share range is 2.
        val style = jsonObject?.getInteger("title") ?: 1
        val shareRange = jsonObject?.getInteger("shareRange")?:2
        val pageTitle = jsonObject?.getString("mtitle")
        WebHelper.intent(mWXSDKInstance.context)
                .url(url)
                .apply { if (style == 0) from(From.WEB_NO_TITLE) else from(From.WEB) }
                .also { builder -> if (pageTitle != null) builder.sharePageTitle(pageTitle) }
                .shareRange(shareRange)
                .startDirectlyForResult(getActivity(), 1001)
        // This success only means the page was started; keeping the callback alive lets it be
        // invoked again with the page's result.
        jsCallback?.invokeAndKeepAlive(WXSuccessResult())
    }

    /**
     * js关闭当前页面
     */
    @JSMethod(uiThread = true)
    fun exit(){
        getActivity()?.finish()
    }

    /**
     * JS Widget
     */
    @JSMethod(uiThread = true)
    fun showWidget(param: JSONArray, jsCallback: JSCallback) {
        MideaCommon.showWidget(mWXSDKInstance.context, param, jsCallback)
    }

    /**
     * 获取当前language
     */
    @JSMethod(uiThread = false)
    fun language(param: JSONArray, jsCallback: JSCallback) {
        mWXSDKInstance?.run {
            val activity = context as FragmentActivity
            CommonPluginImpl.obtain(activity.supportFragmentManager).language(param.toJSONArray(),
                    PluginCallback(jsCallback))
        }
    }

    /**
     * 获取base64图片内容
     */
    @JSMethod(uiThread = false)
    fun getBase64s(args: JSONArray, jsCallback: JSCallback) {
        val json = org.json.JSONObject()
        try {
            // JavaScript receives {"base64": ...}; any exception, including a failed Activity
            // cast, comes back as an error with the exception message.
            json.put("base64", MideaCommon.getBase64s(getActivity(),args))
            jsCallback.invoke(WXSuccessResult(json))
        } catch (e: Exception) {
            MLog.e(e)
            jsCallback.invoke(WXErrorResult(e.message))
        }
    }

    /**
     * 根据mimetype打开文件 params: {'url': ...}
     */
    @JSMethod(uiThread = true)
    fun openMimeType(args: JSONArray?, jsCallback: JSCallback) {
        try {
            if (args != null) {
                if (args.size > 0) {
                    // Only the "url" of the first element is used.
                    val url = args.getJSONObject(0).getString("url")
                    MideaCommon.openMimeType(getActivity(),url)
                    jsCallback.invoke(WXSuccessResult())
                } else {
                    jsCallback.invoke(WXErrorResult("args can not be empty"))
                }
            } else {
                jsCallback.invoke(WXErrorResult("args can not be null"))
            }

        } catch (e: Exception) {
            MLog.e(e)
            jsCallback.invoke(WXErrorResult(e.message))
        }
    }
    @JSMethod
    fun getExtra(args: JSONArray?, jSCallback: JSCallback?) {
        try {
            var extra = PluginBean.getInstance(getActivity()).getExtra(BaseApplication.getInstance(), org.json.JSONArray(args?.toString()))
            jSCallback?.invoke(WXSuccessResult(extra.toString()))
        } catch (e: Exception) {
            jSCallback?.invoke(WXErrorResult(e.message))
        }
    }

    /**
     * 关闭当前页面并返回结果
     */
    @JSMethod
    fun openUrlResult(args: JSONArray, jSCallback: JSCallback) {
        try {
            if(args.size > 0){
                // For non-empty args, the opener gets the first object directly, and the whole
                // array is also set as the "data" extra of a RESULT_OK result for onActivityResult
                // to parse.
                openUrlCallBack?.invoke(WXSuccessResult(args.getJSONObject(0)))
                var intent = Intent()
                intent.putExtra("data",args.toString())
                getActivity()?.setResult(Activity.RESULT_OK,intent)
            }else{
                openUrlCallBack?.invoke(WXErrorResult(""))
            }
            jSCallback.invoke(WXSuccessResult())
            // Reached only without an exception, so a failure above leaves the stored callback in
            // place.
            openUrlCallBack =null
        } catch (e: Exception) {
            MLog.e(e)
            jSCallback.invoke(WXErrorResult(e.message))
        }finally {
            // Runs even after a caught exception, so the page always closes after this call.
            exit()
        }
    }

    /**
     * 分享
     */
    @JSMethod(uiThread = true)
    fun showShare(args: JSONArray?, jSCallback: JSCallback?) {
        try {
            // Needs a FragmentActivity host; a failed cast lands in the catch and becomes an error
            // result.
            MideaCommon.showShare(org.json.JSONArray(args?.toString()),getActivity() as FragmentActivity)
            jSCallback?.invoke(WXSuccessResult())
        } catch (e: Exception) {
            MLog.e(e)
            jSCallback?.invoke(WXErrorResult(e.message))
        }
    }


    /**
     * 获取图片
     */

    @JSMethod(uiThread = true)
    fun getPicture(args: JSONArray?, jsCallback: JSCallback){
        mWXSDKInstance?.run {
            val activity = context as FragmentActivity
            ImagePluginImpl.obtain(activity.supportFragmentManager).selectImage(args?.toJSONArray(),
                    PluginCallback(jsCallback))
    }
}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == 1001){
            if(resultCode == Activity.RESULT_OK){
                // runCatching turns a missing or malformed "data" extra into a failure.
                // optJSONObject(0) gives null when the first element is not an object, and that
                // null becomes the success payload.
                val result = runCatching { org.json.JSONArray(data?.getStringExtra("data")).optJSONObject(0) }
                // A Result is either success or failure, so exactly one of the two callbacks below
                // fires; other request codes and non-OK results are ignored.
                if(result.isSuccess){
                    openUrlCallBack?.invoke(WXSuccessResult(result.getOrNull()))
                }
                val throwable = result.exceptionOrNull()
                if(throwable!=null){
                    openUrlCallBack?.invoke(WXErrorResult(throwable.message))
                }
            }
        }
    }
}
