/*
 * Opens an in-app document viewer for a previewWithFiles request after checking the file type
 * against a fixed extension list and the URL against allowed scheme prefixes. The viewer is
 * started through an intent whose action is the app's package name followed by
 * ".DocumentViewerActivity". Each outcome is sent as a serialized Result: code 0 when the viewer
 * is launched, 1 for an invalid address and 2 for an unsupported type.
 */
package com.branoro.web.plugin

import android.content.Intent

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException

class MCDocumentViewerPlugin : CordovaPlugin() {
    /**
     * Holds the callback from the latest execute call so onActivityResult can answer it; each new
     * call replaces it.
     */
    private var mCallbackContext: CallbackContext? = null
    @Throws(JSONException::class)
    override fun execute(
        action: String,
        args: JSONArray,
        callbackContext: CallbackContext
    ): Boolean {
        mCallbackContext = callbackContext
        when (action) {
            METHOD_SHOW_DOCUMENT -> try {
                val type = args.getJSONObject(0).optString(EXTRA_TYPE)
                val url = args.getJSONObject(0).optString(EXTRA_URL)
                // The match is exact and case-sensitive, so "PDF" counts as unsupported.
                if (SUPPORT_TYPE.contains(type)) {
                    if (SUPPORT_PROTOCOL.none { url.startsWith(it) }) {
                        val result = com.drarezo.http.result.Result.empty<Any?>()
                        result.setCode(1)
                        result.setMsg("文档地址无效")
                        callbackContext.error(result.toString())
                        return true
                    }
                    val intent = Intent(cordova.activity.packageName + ACTION_NAME)
                    intent.putExtra(EXTRA_TYPE, type)
                    intent.putExtra(EXTRA_PATH, url)
                    intent.putExtra(EXTRA_TITLE, args.getJSONObject(0).optString(EXTRA_TITLE))
                    // REQUEST_DOC tags this launch so onActivityResult can recognise its result.
                    cordova.startActivityForResult(this@MCDocumentViewerPlugin, intent, REQUEST_DOC)
                    val result = com.drarezo.http.result.Result.empty<Any?>()
                    result.setCode(0)
                    callbackContext.success(result.toString())
                } else {
                    val result = com.drarezo.http.result.Result.empty<Any?>()
                    result.setCode(2)
                    result.setMsg("不支持的文档类型")
                    callbackContext.error(result.toString())
                }
            } catch (e: Exception) {
                // getJSONObject throws when args has no object at index 0, and that exception's
                // message is reported here.
                callbackContext.error(e.message)
            }
        }
        // Every action, known or not, returns true.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_DOC) {
            mCallbackContext?.success()
        }
    }

    companion object {
        private const val REQUEST_DOC = 1
        private const val ACTION_NAME = ".DocumentViewerActivity"
        private const val METHOD_SHOW_DOCUMENT = "previewWithFiles"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_PATH = "path"
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        private val SUPPORT_TYPE = arrayOf("doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx", "pdf")
        private val SUPPORT_PROTOCOL = arrayOf("http://", "https://", "file://")
    }
}
