/*
 * Opens the group bulletin H5 page in an in-app web view in one of three modes: edit, detail or
 * list. Each method builds the same URL from the configured host and fills a JSONObject with the
 * session id, app key, access token and a "to" value naming the mode. It then stores that object
 * in PluginBean under one shared identifier and starts WebHelper with the title hidden. setExtras
 * always runs before start, so the extras are in place when the page is launched.
 */
package com.drarezo.im.biz

import android.content.Context

import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxManager
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.map.sdk.bean.PluginBean

import org.json.JSONException
import org.json.JSONObject

object GroupBulletin {

    /**
     * All three methods store their extras under this same key.
     */
    private const val IDENTIFIER = "im.group.bulletin"
    /**
     * @param context
     * @param bulletinId 公告id
     * @param role 角色
     */
    @JvmStatic
    fun edit(context: Context, sid: String, bulletinId: String? = null, role: String?) {
        // The URL is identical in every mode, so only the "to" value and the optional fields tell
        // the page which view to show.
        val builder = StringBuilder(MxManager.config().host + "mxh5/h5-pass-group-notice-mc/")

        val plugin = PluginBean.getInstance(context)
        val extras = JSONObject()
        extras.put("sid", sid)
        extras.put("appkey", MucSdk.appKey())
        extras.put("accesstoken", MucSdk.accessToken())
        // Edit mode sends "edit-callback" as its target, while detail and list send "detail" and
        // "list".
        extras.put("to", "edit-callback")
        // A null or empty bulletinId leaves the "id" field out entirely rather than sending an
        // empty string.
        if (!bulletinId.isNullOrEmpty()) {
            extras.put("id", bulletinId)
        }
        // As with the id, a null or empty role is omitted.
        if (!role.isNullOrEmpty()) {
            extras.put("role",role)
        }
        plugin.setExtras(IDENTIFIER, extras)

        WebHelper.intent(context).url(builder.toString()).from(From.WEB_NO_TITLE).forceHideTitle(true).start()
    }

    @JvmStatic
    fun detail(context: Context, sid: String, bulletinId: String, role: String?) {
        val builder = StringBuilder(MxManager.config().host + "mxh5/h5-pass-group-notice-mc/")

        val plugin = PluginBean.getInstance(context)
        val extras = JSONObject()
        extras.put("sid", sid)
        extras.put("appkey", MucSdk.appKey())
        extras.put("accesstoken", MucSdk.accessToken())
        extras.put("to", "detail")
        // Detail mode always sends the id, because bulletinId is non-nullable here.
        extras.put("id", bulletinId)
        if (!role.isNullOrEmpty()) {
            extras.put("role",role)
        }
        plugin.setExtras(IDENTIFIER, extras)

        WebHelper.intent(context).url(builder.toString()).from(From.WEB_NO_TITLE).forceHideTitle(true).start()
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun list(context: Context, sid: String, role : String? = null) {
        val builder = StringBuilder(MxManager.config().host + "mxh5/h5-pass-group-notice-mc/")

        val plugin = PluginBean.getInstance(context)
        val extras = JSONObject()
        extras.put("sid", sid)
        extras.put("appkey", MucSdk.appKey())
        extras.put("accesstoken", MucSdk.accessToken())
        extras.put("to", "list")
        if (!role.isNullOrEmpty()) {
            extras.put("role",role)
        }
        plugin.setExtras(IDENTIFIER, extras)

        WebHelper.intent(context).url(builder.toString()).from(From.WEB_NO_TITLE).forceHideTitle(true).start()
    }
}
