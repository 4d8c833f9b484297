/*
 * Parses the messages in the "msgs" JSON of args into a list of IMMessage and asks the IM
 * interface to delete them remotely. The outcome reaches pluginCallback as success or as an error
 * string.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.IMMessage
import com.branoro.web.WebAidlManger
import org.json.JSONObject

/**
 * 删除远程消息文件
 */
internal class DeleteMsgFileAction(private val args: JSONObject, private val pluginCallback: PluginCallback) : () -> Unit {
    override fun invoke() {
        // The anonymous TypeToken subclass keeps the List<IMMessage> element type, which Gson
        // needs to build IMMessage items.
        val msgArr = IMMessage.getGson().fromJson<List<IMMessage>>(args.optString("msgs"), object /* Creates a parametrized type.*/ : TypeToken<List<IMMessage>>() {

        }.type)
        runCatching {
            WebAidlManger.getInterface().iim?.deleteRemoteMsg(msgArr,object : IDeleteRemoteFileCallback.Stub(){
                override fun onSuccess() {
                    pluginCallback.success()
                }
                override fun onError(errorCode: String?, errorMsg: String?) {
                    // Code "404" with message "gone" becomes "404:gone", and a null part prints as
                    // "null".
                    pluginCallback.error("$errorCode:$errorMsg")
                }
            })
        }.onFailure {
            pluginCallback.error(it.message)
        }

    }
}
