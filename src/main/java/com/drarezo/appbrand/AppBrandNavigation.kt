/*
 * Asks the loaded page for its share and menu configuration through JavaScript, then forwards that
 * configuration with page details to the package's share activity; the close action just finishes
 * the activity. Control is asynchronous: nothing is launched until the WebView returns the script
 * result.
 */
package com.drarezo.appbrand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.drarezo.log.MLog
import com.drarezo.util.WebViewCompat
import com.branoro.model.MenuInfo
import com.branoro.model.ShareInfo

/**
 * 轻应用操作栏导航
 */
object AppBrandNavigation {

    /**
     * 主动调用JS层的 onShareAppMessage 方法获取当前页面的配置信息
     */
    @JvmStatic
    fun actionOverflow(activity: Activity, webView: WebView, wxUrl: String?, isModule: Boolean, minimize: Boolean, identifier: String?) {
        // The result arrives later in the callback, as a JSON-encoded form of whatever the script
        // returned.
        WebViewCompat.evaluateJavascript(webView, "onShareAppMessage()", object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
                // Any parse or conversion failure is only logged, so no share screen opens.
                runCatching {
                    val options = Bundle()

                    val jsonParser = JsonParser()

                    val json = if ("null" == value) null else value
                    // A page that returns a JSON string holding JSON text, such as "\"{...}\"", is
                    // unwrapped by parsing twice; a JavaScript null becomes an empty object.
                    val shareInfoElement = jsonParser.parse(json ?: "{}").let {
                        if (it != null && it.isJsonPrimitive && it.asJsonPrimitive.isString) {
                            JsonParser().parse(it.asString)
                        } else {
                            it
                        }
                    }?.asJsonObject

                    options.putParcelable("shareInfo", Gson().fromJson(shareInfoElement?.get("shareInfo"), ShareInfo::class.java))
                    options.putParcelableArrayList("menuInfo", Gson().fromJson<ArrayList<MenuInfo>>(shareInfoElement?.get("menuInfo"), object : TypeToken<ArrayList<MenuInfo>>() {}.type))
                    options.putInt("category", if (isModule) 1 else 2)
                    options.putParcelable("thumb", webView.favicon)
                    options.putString("wxUrl", wxUrl)
                    options.putBoolean("minimize", minimize)

                    val intent = Intent(activity.packageName + ".share")
                    intent.putExtras(options)
                    intent.putExtra("identifier", identifier)

                    // Launched for a result with request code 2020; the action is the app's
                    // package name plus ".share".
                    activity.startActivityForResult(intent, 2020)
                }.onFailure { MLog.e(it) }
            }
        })
    }

    /**
     * 关闭当前页面
     */
    @JvmStatic
    fun actionClose(activity: Activity) {
        activity.finish()
    }

}
