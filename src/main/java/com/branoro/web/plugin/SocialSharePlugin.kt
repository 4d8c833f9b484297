/*
 * Shares a link or an image to WEIXIN, WEIXIN_CIRCLE, QQ or QZONE through the Umeng share SDK when
 * it receives a socialShare request. execute checks the platform number and the action type,
 * builds a UMWeb or a UMImage, and registers the plugin itself as the share listener. The listener
 * methods then answer the callback stored in shareCallbackContext, so each new request takes over
 * the reply of any earlier one.
 */
package com.branoro.web.plugin

import android.content.Context
import android.util.Base64

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import org.apache.cordova.CallbackContext
import org.json.JSONArray

class SocialSharePlugin : PermissionPlugin(), UMShareListener {

    private var shareCallbackContext: CallbackContext? = null

    companion object {

        const val ACTION_SHARE = "socialShare"


        /**
         * Platform numbers must lie in 1..4; they do not follow the order of the enum mapping
         * below, e.g. 2 is QQ and 3 is WEIXIN_CIRCLE.
         */
        const val PLATFORM_WEIXIN = 1
        const val PLATFORM_QQ = 2
        const val PLATFORM_WEIXIN_CIRCLE = 3
        const val PLATFORM_QZONE = 4


        /**
         * Only these two action types are shared; any other value is reported as unsupported.
         */
        const val TYPE_LINK = 1
        const val TYPE_IMAGE = 5

        /**
         * Returns null for a null or empty string. A data URI whose text before the first comma
         * ends in ";base64", such as "data:image/png;base64,...", is decoded with the default
         * Base64 flags. Any other data:image string, such as one with no comma or without that
         * suffix, gives null. Any other string goes to UMImage as a URL or path.
         */
        @JvmStatic
        fun convertToImage(context: Context, url: String?): UMImage? = url?.takeIf(String::isNotEmpty)?.let {
            if (it.startsWith("data:image")) {
                val index = it.indexOf(',')
                if (index != -1) {
                    val segments = it.substring(0, index)
                    if (segments.endsWith(";base64")) UMImage(context, Base64.decode(it.substring(index + 1), 0)) else null
                } else {
                    null
                }
            } else {
                UMImage(context, it)
            }
        }

    }


    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext?): Boolean {
        when (action) {
            ACTION_SHARE -> {
                // If args has no object at index 0, nothing is sent to the callback and true is
                // still returned.
                args?.optJSONObject(0)?.let {
                    val platform = it.optInt("platform")
                    val actionType = it.optInt("actionType")
                    val title = it.optString("title")
                    val subTitle = it.optString("subTitle")
                    val url = it.optString("url")
                    val imageUrl = it.optString("imageUrl")

                    if (platform < PLATFORM_WEIXIN || platform > PLATFORM_QZONE) {
                        callbackContext?.error("Unsupported platform")
                        return true
                    }

                    // After the range check only 4 reaches the else branch, which maps to QZONE.
                    val media = when (platform) {
                        PLATFORM_WEIXIN -> SHARE_MEDIA.WEIXIN
                        PLATFORM_WEIXIN_CIRCLE -> SHARE_MEDIA.WEIXIN_CIRCLE
                        PLATFORM_QQ -> SHARE_MEDIA.QQ
                        else -> SHARE_MEDIA.QZONE
                    }

                    // Stored before sharing so the listener methods below reply to this request.
                    this.shareCallbackContext = callbackContext

                    when (actionType) {
                        TYPE_LINK -> {
                            // Only the title is required; url and subTitle may be empty, and an
                            // image that fails to convert is passed to UMWeb as null.
                            if (title.isEmpty()) {
                                callbackContext?.error("Tittle can not null or empty")
                                return true
                            }
                            ShareAction(cordova.activity).withMedia(UMWeb(url, title, subTitle, convertToImage(cordova.activity, imageUrl)))
                                    .setPlatform(media)
                                    .setCallback(this)
                                    .share()
                        }
                        TYPE_IMAGE -> {
                            // When convertToImage returns null, the elvis branch reports the error
                            // instead of sharing.
                            convertToImage(cordova.activity, imageUrl)?.apply {
                                ShareAction(cordova.activity).withMedia(this)
                                        .setPlatform(media)
                                        .setCallback(this@SocialSharePlugin)
                                        .share()
                            } ?: callbackContext?.error("Unsupported imageUrl")

                        }
                        else -> callbackContext?.error("Unsupported actionType")
                    }

                }
                return true
            }

        }
        // Returning false for any other action lets Cordova report it as an invalid action.
        return false
    }

    /**
     * Success, cancel and error each answer the stored callback; onStart sends nothing, so the
     * request stays pending until one of them fires.
     */
    override fun onResult(shareMedia: SHARE_MEDIA?) {
        shareCallbackContext?.success()
    }

    override fun onCancel(shareMedia: SHARE_MEDIA?) {
        shareCallbackContext?.error("User cancel share")
    }

    override fun onError(shareMedia: SHARE_MEDIA?, error: Throwable?) {
        shareCallbackContext?.error(error?.message ?: "Unknown error")
    }

    override fun onStart(shareMedia: SHARE_MEDIA?) {
    }

}
