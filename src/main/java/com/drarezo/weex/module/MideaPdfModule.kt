/*
 * Opens the host app's PDF pager for Weex JavaScript, passing parallel arrays of titles and URLs
 * built from a JSON array of {title, url} objects. showPdf starts the activity and stores the JS
 * callback, and onActivityResult with REQUEST_PDF then reports success to it. A null args array
 * does nothing. Any failure while reading entries or launching is logged and returned as an error.
 */
package com.drarezo.weex.module

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONArray
import com.drarezo.log.MLog
import com.drarezo.weex.WXErrorResult
import com.drarezo.weex.WXSuccessResult
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class MideaPdfModule:WXModule() {
    /**
     * Caps the entries read: with 600 entries, indexes 0 to 499 are kept and the loop breaks at
     * 500.
     */
    private val MAX_PAGE_SIZE = 500

    private val REQUEST_PDF = 1
    private var showPdfJSCallback: JSCallback? = null

    @JSMethod
    fun showPdf(args: JSONArray?, jSCallback: JSCallback?) {
        if (args != null) {
            try {
                // Both lists share indexes, so titleArray[i] pairs with urlArray[i].
                val titleList = ArrayList<String>(args.size)
                val urlList = ArrayList<String>(args.size)

                for (index in 0 until args.size) {
                    if (index >= MAX_PAGE_SIZE) {
                        break
                    } else {
                        args.getJSONObject(index).apply {
                            titleList.add(getString("title"))
                            urlList.add(getString("url"))
                        }
                    }
                }

                //打开PDF预览界面
                val context = mWXSDKInstance.context
                val intent = Intent("${context.packageName}.PdfPagerActivity").apply {
                    putExtra("titleArray", titleList.toTypedArray())
                    putExtra("urlArray", urlList.toTypedArray())
                }
                (mWXSDKInstance.context as Activity).startActivityForResult(
                    intent,
                    REQUEST_PDF
                )
                showPdfJSCallback = jSCallback

            } catch (e: Exception) {
                MLog.e(e)
                jSCallback?.invoke(WXErrorResult(e.message))
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Success is sent whatever the result code is.
        if (null != showPdfJSCallback && requestCode == REQUEST_PDF) {
            showPdfJSCallback?.invoke(WXSuccessResult())
        }
    }

}
