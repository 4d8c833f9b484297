/*
 * The IM side of the web bridge (Cordova ImPlugin and the common plugin): each action reads its
 * JSON arguments and either asks the main process through WebAidlManger's IIM (run once the
 * binder is connected, see PluginFragment.post), runs one of the split-out actions/queries of this
 * package, or opens the screen that does the job (ImPluginEntryActivity, the file picker, the
 * forward chooser) and answers the page when it returns.
 */
package com.drarezo.plugin

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.branoro.filepicker.activity.FilePickerActivity
import com.branoro.web.WebAidlManger
import com.drarezo.base.BaseActivity
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.TeamShareFile
import com.drarezo.im.biz.GroupShare
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.sdk.MxManager
import com.drarezo.session.chat.ChatMessageHelper
import org.json.JSONArray
import org.json.JSONObject

class ImPluginImpl : PluginFragment() {
    /** The callback of the action that waits for a result (an activity result or an async answer). */
    var mPluginCallback: PluginCallback? = null
    private var watchCallback: PluginCallback? = null
    private var imListener: ProcessImListenerImpl? = null
    private var pickArgs: JSONObject? = null

    private fun parseMessage(args: JSONObject?, key: String = "msg"): IMMessage =
        IMMessage.getGson().fromJson(args?.optString(key), MessageTypeToken().type)

    private fun entryIntent(action: String, message: IMMessage?): Intent =
        Intent(requireContext(), ImPluginEntryActivity::class.java).putExtra("Action", action).also {
            if (message != null) it.putExtra("im_message", message as java.io.Serializable)
        }

    private fun host(): BaseActivity<*> = requireActivity() as BaseActivity<*>

    /** Opens the forward chooser for one message. */
    fun forwardMsg(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        val message = IMMessage.getGson().fromJson<IMMessage>(args?.optString("msg"), ForwardMessageTypeToken().type)
        ChatMessageHelper.forwardMessage(host(), message, args?.optString("title"))
        pluginCallback.success()
    }

    fun getListGroupId(pluginCallback: PluginCallback) = post(GetListGroupIdAction(pluginCallback))

    fun getGroupShareFileList(args: JSONObject, pluginCallback: PluginCallback) =
        post(GetGroupShareFileListAction(this, pluginCallback, args))

    /** Sends the messages in "msgs" (a JSON array of IMMessage) to their chats. */
    fun sendMessageToChat(args: JSONObject?, pluginCallback: PluginCallback) = post {
        runAction(pluginCallback) {
            WebAidlManger.getInterface().iim?.sendMessageToChat(args?.optString("msgs"))
            pluginCallback.success()
        }
    }

    fun go2ChatAndScrollToTargetMsg(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        ImPluginEntryActivity.actionAddFavourOrGoChatLocal(requireContext(), "go_to_chat_local",
            args?.optString("groupName") ?: "", parseMessage(args))
        pluginCallback.success()
    }

    fun removeGroupShareFile(args: JSONObject, pluginCallback: PluginCallback) =
        post(RemoveGroupShareFileAction(this, args, pluginCallback))

    fun deleteMsgFile(args: JSONObject, pluginCallback: PluginCallback) = post(DeleteMsgFileAction(args, pluginCallback))

    /** Picks files, then sends them to the chat given by sid/uid (online documents may go as such). */
    fun openFilePickerSendChat(args: JSONObject?, pluginCallback: PluginCallback) =
        pickFiles(args, pluginCallback, REQUEST_PICK_SEND)

    /** Picks files and answers the page with their paths. */
    fun openFilePickerUpLoad(args: JSONObject?, pluginCallback: PluginCallback) =
        pickFiles(args, pluginCallback, REQUEST_PICK_UPLOAD)

    private fun pickFiles(args: JSONObject?, pluginCallback: PluginCallback, requestCode: Int) {
        mPluginCallback = pluginCallback
        pickArgs = args
        startActivityForResult(Intent(requireContext(), FilePickerActivity::class.java), requestCode)
    }

    fun openNetDisk(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        startActivity(entryIntent("open_netdisk_message", parseMessage(args))
            .putExtra("sharelink", args?.optString("sharelink"))
            .putExtra("uType", args?.optString("uType")))
        pluginCallback.success()
    }

    fun openImFile(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        startActivity(entryIntent("open_im_file", parseMessage(args)))
        pluginCallback.success()
    }

    fun getOnlineEditUrl(pluginCallback: PluginCallback) = post(GetOnlineEditUrlAction(pluginCallback))

    fun getOnlineEditFetchUrl(args: JSONObject, pluginCallback: PluginCallback) =
        post(GetOnlineEditFetchUrlAction(this, args, pluginCallback))

    /** Keeps the callback and reports the group events of the main process through it. */
    fun watchImEvent(pluginCallback: PluginCallback) = post {
        watchCallback = pluginCallback
        if (imListener == null) {
            val listener = ProcessImListenerProvider(this).invoke()
            runCatching { WebAidlManger.getInterface().iim?.register(listener) }
                .onSuccess { imListener = listener }
                .onFailure { pluginCallback.error(it.message) }
        }
    }

    /** Called by ProcessImListenerImpl: {"type": event, "data": {...}} to the watching page. */
    fun fireImEvent(type: String, data: HashMap<String, Any?>) {
        activity?.runOnUiThread {
            watchCallback?.successAndKeepAlive(JSONObject().put("type", type).put("data", JSONObject(data as Map<*, *>)))
        }
    }

    fun queryEmployeeNamesWithUids(args: JSONArray, pluginCallback: PluginCallback) =
        post(EmployeeNamesQuery(this, args, pluginCallback))

    fun queryGroupNamesWithGroupIds(args: JSONArray, pluginCallback: PluginCallback) =
        post(GroupNamesQuery(this, args, pluginCallback))

    /** Offers the other apps of the system that can open the message's file. */
    fun showSystemOtherAppMenu(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        startActivity(entryIntent("open_im_file_by_third_part", parseMessage(args)))
        pluginCallback.success()
    }

    fun getImAppAccess(args: JSONArray?, pluginCallback: PluginCallback) = post(GetImAppAccessAction(pluginCallback))

    fun getOnlinePreviewFetchUrl(args: JSONObject, pluginCallback: PluginCallback) =
        post(GetOnlinePreviewFetchUrlAction(this, args, pluginCallback))

    fun favouriteFile(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        val message = IMMessage.getGson().fromJson<IMMessage>(args?.optString("msg"), FavouriteFileTypeToken().type)
        ImPluginEntryActivity.actionAddFavourOrGoChatLocal(requireContext(), "add_favour",
            args?.optString("groupName") ?: "", message)
        pluginCallback.success()
    }

    /** Forwards online documents (args[0]: array of OnlineDocListItem) as chat messages. */
    fun onlineEditForward(args: JSONArray, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        val items = args.optJSONArray(0) ?: JSONArray().put(args.optJSONObject(0))
        for (i in 0 until items.length()) {
            val item = IMMessage.getGson().fromJson<OnlineDocList.OnlineDocListItem>(items.optJSONObject(i)?.toString(), ForwardOnlineTypeToken().type) ?: continue
            ChatMessageHelper.forwardOnLineWpsMsg(host(), onlineDocMessage(item, null, null), item.orgFileName)
        }
        pluginCallback.success()
    }

    private fun onlineDocMessage(item: OnlineDocList.OnlineDocListItem, sid: String?, toId: String?): IMMessage =
        item.convertToMsg(sid, toId, MucSdk.uid(), MxManager.appKey(), MxApplication.getInstance().lastName)

    fun fetchUserOnlineEditHistory(args: JSONObject, pluginCallback: PluginCallback) =
        post(FetchUserOnlineEditHistoryAction(this, pluginCallback, args))

    fun onlineEditTransfer(args: JSONArray, pluginCallback: PluginCallback) =
        post(OnlineEditTransferAction(this, pluginCallback, args))

    fun queryMsg(args: JSONObject, pluginCallback: PluginCallback) = post(MessageQuery(this, args, pluginCallback))

    fun onlineEditCreate(args: JSONObject, pluginCallback: PluginCallback) =
        post(OnlineEditCreateAction(this, args, pluginCallback))

    fun getOnlineEditFileInfo(args: JSONObject, pluginCallback: PluginCallback) =
        post(GetOnlineEditFileInfoAction(this, args, pluginCallback))

    /** Saves a chat file message to the net disk; the page is answered when the screen returns. */
    fun transformToNetDisk(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        mPluginCallback = pluginCallback
        val message = IMMessage.getGson().fromJson<IMMessage>(args?.optString("msg"), TransformMessageTypeToken().type)
        ImPluginEntryActivity.actionTranGroupFile(this, "tran_group_file", message)
    }

    /** Forwards an online document (args "doc") to the chat given by sid/toId. */
    fun transformOnlineDoc(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        val item = IMMessage.getGson().fromJson<OnlineDocList.OnlineDocListItem>(args?.optString("doc"), OnlineDocTypeToken().type)
        ChatMessageHelper.forwardOnLineWpsMsg(host(), onlineDocMessage(item, args?.optString("sid"), args?.optString("toId")), item.orgFileName)
        pluginCallback.success()
    }

    /** Saves a group share file (args "file") to the net disk through its chat message. */
    fun transformGroupShareFile(args: JSONObject?, pluginCallback: PluginCallback) = runAction(pluginCallback) {
        mPluginCallback = pluginCallback
        val file = IMMessage.getGson().fromJson<TeamShareFile>(args?.optString("file"), TeamShareTypeToken().type)
        val message = with(GroupShare) { file.convertToMsg() }
        ImPluginEntryActivity.actionTranGroupFile(this, "tran_group_file", message)
    }

    private inline fun runAction(pluginCallback: PluginCallback, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            pluginCallback.error(e.message)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = mPluginCallback ?: return
        when (requestCode) {
            REQUEST_PICK_SEND, REQUEST_PICK_UPLOAD -> {
                val files = data?.getStringArrayListExtra("data")
                if (resultCode != Activity.RESULT_OK || files.isNullOrEmpty()) {
                    callback.error("cancel")
                } else if (requestCode == REQUEST_PICK_UPLOAD) {
                    callback.success(JSONArray(files))
                } else {
                    val args = pickArgs
                    startActivityForResult(entryIntent("send_file", null)
                        .putStringArrayListExtra("fileList", files)
                        .putExtra("uid", args?.optString("uid") ?: "")
                        .putExtra("sid", args?.optString("sid") ?: "")
                        .putExtra("sToName", args?.optString("toName") ?: ""), REQUEST_SEND_FILE)
                    return
                }
            }
            REQUEST_TRAN_GROUP_FILE, REQUEST_SEND_FILE ->
                if (resultCode == Activity.RESULT_OK) callback.success() else callback.error("cancel")
            else -> return
        }
        mPluginCallback = null
    }

    override fun onDestroy() {
        imListener?.let { listener -> runCatching { WebAidlManger.getInterface().iim?.unregister(listener) } }
        imListener = null
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_TRAN_GROUP_FILE = 22
        private const val REQUEST_PICK_SEND = 51
        private const val REQUEST_PICK_UPLOAD = 52
        private const val REQUEST_SEND_FILE = 54

        @JvmStatic
        fun obtain(manager: FragmentManager): ImPluginImpl = PluginFragment.obtain(manager, ImPluginImpl::class.java)
    }
}
