/*
 * Launches the host app's barcode capture activity for Weex JavaScript and returns the scanned
 * text and format. It also hands out stored scan extras. scan requests camera permission, starts
 * the activity and keeps the JS callback in scanJSCallback. onActivityResult, matched by
 * FLAG_SCAN, answers that callback once and then clears it. In debuggable builds, a scanned URL
 * carrying a _wx_devtool query parameter also points Weex at that remote debug server and reloads
 * the engine.
 */
package com.drarezo.weex.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.drarezo.util.ToastUtils
import com.drarezo.weex.OkHttp3WSClient
import com.drarezo.weex.WXErrorResult
import com.drarezo.weex.WXErrorStringResResult
import com.drarezo.weex.WXSuccessResult
import com.branoro.map.sdk.bean.PluginBean
import com.branoro.utils.AppUtil
import com.branoro.utils.PluginUtil
import com.branoro.wrap.R
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.taobao.weex.devtools.WeexInspector
import com.taobao.weex.devtools.debug.IWebSocketClient
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONObject

class MideaBarcodeModule : WXModule() {

    /**
     * Holds the callback between scan and onActivityResult; it is null when no scan is pending.
     */
    private var scanJSCallback: JSCallback? = null
    private val FLAG_SCAN = 1

    @JSMethod(uiThread = true)
    fun scan(jSCallback: JSCallback) {
        val context = mWXSDKInstance.context
        // doOnTerminate runs when the permission request completes or errors, granted or not. A
        // denial therefore only shows a toast before the capture screen still opens.
        RxPermissions(context as FragmentActivity)
            .request(Manifest.permission.CAMERA)
            .doOnTerminate {
                if (!AppUtil.hasCameraPermission(context)) ToastUtils.showShort(context, R.string.permission_camera_failed)

                // The action is built from the package name, so the host app must declare an
                // activity that answers to <package>.CaptureActivity.
                val intent = Intent(context.packageName + ".CaptureActivity")
                intent.putExtra("from", 1)
                intent.putExtra("show_manual_input", true)
                //启动主程的二维码扫描界面
                (context as Activity).startActivityForResult(intent, FLAG_SCAN)
                scanJSCallback = jSCallback
            }.subscribe(ScanConsumer(context))
    }


    @JSMethod()
    fun getScanExtra(jSCallback: JSCallback?) {
        val context = mWXSDKInstance.context
        // Stored extras win; only when they are empty does this fall back to PluginUtil's extras
        // as a string.
        val pluginBean = PluginBean.getInstance(context)
        var scanExtras = pluginBean.scanExtras
        try {
            if (TextUtils.isEmpty(scanExtras)){
                scanExtras = PluginUtil.getInstance(context).extras.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            jSCallback?.invoke(WXErrorResult(e.message))
        } finally {
            jSCallback?.invoke(WXSuccessResult(scanExtras))
            // Clearing scanExtras after answering makes them one-shot, so the next call falls back
            // to PluginUtil.
            val pluginBean = PluginBean.getInstance(context)
            pluginBean.scanExtras = null
        }
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FLAG_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                // data may be null, which leaves both the text and the format null.
                val scanResult = data?.getStringExtra("SCAN_RESULT")
                val format = data?.getStringExtra("SCAN_RESULT_TYPE")
                try {
                    val uri = Uri.parse(scanResult)
                    //扫描到调试地址时连接Weex调试服务并重新加载
                    if (WXEnvironment.isApkDebugable() && uri.isHierarchical && uri.queryParameterNames.contains("_wx_devtool")) {
                        WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool")
                        WXEnvironment.sDebugServerConnectable = true
                        WeexInspector.overrideWebSocketClient(OkHttp3WSClient() as IWebSocketClient)
                        WXSDKEngine.reload()
                    }

                    JSONObject().apply {
                        put("text", scanResult)
                        put("format", format)
                    }.let {
                        scanJSCallback?.invoke(WXSuccessResult(it))
                    }

                } catch (e: Exception) {
                    scanJSCallback?.invoke(WXErrorResult(e.message))
                }

            } else {
                scanJSCallback?.invoke(WXErrorStringResResult(R.string.tips_plugin_barcode_fail))
            }
            // Cleared after any FLAG_SCAN result, so a later result cannot reach an earlier
            // caller.
            scanJSCallback = null
        }
    }
}
