/*
 * Builds one MsgSendBean for each file listed in the first element of args, keyed by fileKey, and
 * passes the map to OnLineWpsHelper.transferOnLineWps. The work runs on IO, and the results come
 * back on the main thread.
 */
package com.drarezo.plugin

import com.alibaba.fastjson.JSON
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.type.MessageType
import com.drarezo.muc.api.MucSdk
import com.drarezo.onlinewps.MsgSendBean
import com.drarezo.onlinewps.OnLineWpsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

internal class OnlineEditTransferAction(val plugin: ImPluginImpl,
                                        val pluginCallback: PluginCallback,
                                        val args: JSONArray
) : () -> Unit {
    override fun invoke() {
        // Must come before the subscribe, because TransferObserver replies through
        // plugin.mPluginCallback. If a later action sets it again, this reply goes to that
        // action's callback.
        plugin.mPluginCallback = pluginCallback
        val hashMap = HashMap<String, ArrayList<MsgSendBean>>()
        (args.getJSONArray(0))?.apply {
            for (i in 0 until this.length()) {
                // Each entry must be a JSONObject, or the cast throws ClassCastException.
                val entry = this.get(i) as JSONObject
                val atAppKeys = JSON.parseArray(entry.optString("atAppkeys"), String::class.java)
                val atIds = JSON.parseArray(entry.optString("atIds"), String::class.java)
                // fileSize must be a numeric string, because toLong throws on an empty or
                // non-numeric value. Beans with a repeated fileKey share one list.
                MsgSendBean(atAppKeys, atIds, MIMClient.getAppKey().orEmpty(), MucSdk.uid(),
                        entry.optString("fileKey"), entry.optString("fileName"),
                        entry.optString("fileSize").toLong(), entry.optString("fileType"),
                        MucSdk.curUserInfo().name, "[${plugin.requireActivity().
                        getString(com.drarezo.mobile.sdk.R.string.online_document)}]",
                        entry.optString("scene"), entry.optString("sid"),
                        MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value,
                        entry.optString("toName"), entry.optString("toId"),
                        MessageType.MESSAGE_CHAT.typeValue, "", "").also { bean ->
                    hashMap.getOrPut(entry.optString("fileKey")) { ArrayList<MsgSendBean>() }.apply {
                        add(bean)
                    }
                }
            }
        }
        // If plugin.context is null, no transfer starts and pluginCallback never gets an answer.
        plugin.context?.let { context ->
            OnLineWpsHelper.transferOnLineWps(plugin.requireActivity(), hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(TransferObserver(context, context, this, hashMap))
        }
    }
}
