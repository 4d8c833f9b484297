/*
 * Opens the web file center for a chat or group, turns group share files into chat messages, and
 * uploads files to register them as group share files. openFileCenter and previewOrEditWps each
 * build a JSON payload, store it with PluginBean under IDENTIFIER, and then start the same
 * titleless H5 page, so the extras are always set before the page is launched. The BaseActivity
 * overload of openFileCenter looks up the member role on an IO thread and then calls the Context
 * overload on the main thread. The upload path chains a Transfer upload with a GroupManager call,
 * and the key format it stores is the one convertToMsg parses back.
 */
package com.drarezo.im.biz

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.drarezo.base.BaseActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.exception.ImResponseException
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.Member
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.api.model.TeamShareFile
import com.drarezo.im.api.type.DataFetchType
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.im.model.IMElementFile
import com.drarezo.sdk.MxApplication
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.LocaleHelper
import com.drarezo.util.MMKVExtension
import com.branoro.bean.UserAppAccess
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.map.sdk.bean.PluginBean
import com.branoro.transfer.SimpleTransferListener
import com.branoro.transfer.Transfer
import com.branoro.transfer.TransferRequest
import com.branoro.transfer.TransferStateInfo
import com.branoro.transfer.TransferTask
import com.branoro.transfer.impl.imfile5.IMFile5TransferRequest
import com.branoro.transfer.start
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.sql.SQLException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GroupShare {
    /**
     * 群文件·在线编辑
     */
    const val ACTION_ONLINE_FILE = "online-file"

    /**
     * 群文件
     */
    const val ACTION_GROUP_FILE = "group-file"

    /**
     * 发送文件
     */
    const val ACTION_SEND_FILE = "send-file"
    /**
     * 查看单个群文件
     */
    const val ACTION_SINGLE_FILE = "single-file"

    /**
     * PluginBean extras key shared by every launcher in this object, each of which sets its
     * payload here right before starting the page.
     */
    private const val IDENTIFIER = "im.group.files"

    /**
     * Group name, owner and the caller's membership are looked up only when uid equals sid.
     * Otherwise groupName and groupOwner go out empty and the given role is sent, because member
     * stays null. The GroupManager calls run on the calling thread and may throw the declared
     * exceptions.
     */
    @JvmStatic
    @Throws(ImResponseException::class, SQLException::class, JSONException::class)
    fun openFileCenter(context: Context, sid: String, uid: String, toName: String, toAppKey: String, action: String, role: String = "3") {
        var member: Member? = null
        var info: TeamInfo? = null
        if (uid == sid) {
            member = GroupManager.get().getMember(sid, MxApplication.getInstance().uid, MxApplication.getInstance().baseAppKey, DataFetchType.LOCAL_REMOTE)
            info = GroupManager.get().getTeam(sid)
        }
        val teams = GroupManager.get().getTeams(DataFetchType.LOCAL)
        val sb = StringBuilder()
        for (team in teams) {
            sb.append(team.team_id)
            sb.append(",")
        }
        val lang = LocaleHelper.getLocale(context).toString()
        val extras = JSONObject().apply {
            put("sid", sid)
            put("uid", uid)
            put("toId", uid)
            put("toName", toName)
            put("toAppKey", toAppKey)
            put("userAccount", MxApplication.getInstance().uid)
            put("to", action)
            put("groupIds", if (TextUtils.isEmpty(sb.toString())) "" else sb.toString().substring(0, sb.toString().length - 1))
            put("groupName", info?.name ?: "")
            put("groupOwner", info?.owner ?: "")
            put("lang", lang)
            put("role", member?.role ?: role)
            put("MX_IM_ONLINE_EDIT", UserAppAccess.hasMxImOnlineEdit())
            put("MX_IM_GROUP_SHAREFILE", UserAppAccess.hasMxImShareFile())
            // The supported types come from MMKV, with "doc,docx,ppt,pptx,xls,xlsx" as the
            // default, and are split on commas into a JSON array. For example, a stored "doc,pdf"
            // becomes ["doc","pdf"].
            val supportFileTypes = MMKVExtension.defaultMMKV().getString(
                "support_file_type",
                "doc,docx,ppt,pptx,xls,xlsx"
            )
            put("eomSupportFileType", JSONArray(supportFileTypes?.split(",")))
        }
        PluginBean.getInstance(context).setExtras(IDENTIFIER, extras)
        val url = BuildConfigHelper.baseHost() + "mxh5/h5-pass-files-center-mc/"
        WebHelper.intent(context)
            .url(url)
            .from(From.WEB_NO_TITLE)
            .forceHideTitle(true)
            .start()
    }
    /**
     * 是否对接文件中心能力
     */
    @JvmStatic
    fun supportFileCenter():Boolean =false


    /**
     * Unlike openFileCenter, this does no team or member lookup and always sends role "3". The
     * whole message is serialized with Gson into msgData, so the page receives every field of the
     * IMMessage.
     */
    @JvmStatic
    fun previewOrEditWps(context: BaseActivity<*>, message: IMMessage, isEditWps: Boolean, action: String) {
        val lang = LocaleHelper.getLocale(context).toString()
        val extras = JSONObject().apply {
            put("sid", message.sId)
            put("uid", message.fId)
            put("userAccount", MxApplication.getInstance().uid)
            put("to", action)
            put("lang", lang)
            put("role", "3")
            put("isEditWps", isEditWps)
            put("msgData", JSONObject(Gson().toJson(message)))
            val supportFileTypes = MMKVExtension.defaultMMKV().getString(
                "support_file_type",
                "doc,docx,ppt,pptx,xls,xlsx"
            )
            put("eomSupportFileType", JSONArray(supportFileTypes?.split(",")))
        }

        PluginBean.getInstance(context).setExtras(IDENTIFIER, extras)
        val url = BuildConfigHelper.baseHost() + "mxh5/h5-pass-files-center-mc/"
        WebHelper.intent(context)
            .url(url)
            .from(From.WEB_NO_TITLE)
            .forceHideTitle(true)
            .start()
    }

    /**
     * The role lookup swallows any failure, so a missing or unreachable member falls back to "3".
     * The loading indicator is shown on subscribe and dismissed in doFinally. bindToLifecycle
     * disposes the chain with the activity, and then the page is not opened. The inner call has
     * seven arguments, so it resolves to the Context overload above.
     */
    @JvmStatic
    fun openFileCenter(context: BaseActivity<*>, sid: String, uid: String, toName: String, toAppKey: String, action: String) {

        Observable.fromCallable {
            var member: Member? = null
            try {
                member = GroupManager.get().getMember(sid, MIMClient.getUsername(), MIMClient.getAppKey(), DataFetchType.LOCAL_REMOTE)
            } catch (e: Throwable) {
            }
            member?.role ?: "3"
        }.subscribeOn(Schedulers.io())
            .doOnSubscribe { context.showLoading() }
            .compose(context.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { context.hideTipsDialog() }
            .subscribe({ role ->
                openFileCenter(context, sid, uid, toName, toAppKey, action, role)
            }, { })
    }

    /**
     * task_id is parsed as JSON. An object supplies bucketId, fileKey and protocol, in the format
     * written by the bucketId overload of addGroupShareFile. Any other non-null value is read as a
     * plain taskId. For example, {"fileKey":"k","bucketId":"5","protocol":"file5"} fills the three
     * key fields, while "abc" sets only taskId. A JSON null leaves all of them unset.
     */
    fun TeamShareFile.convertToMsg(): IMMessage {
        val message = IMMessage()
        val fileElement = IMElementFile(false)
        val jsonElement: JsonElement =
            JsonParser().parse(task_id)
        if (jsonElement.isJsonObject) {
            fileElement.bucketId = jsonElement.asJsonObject.get("bucketId").asString
            fileElement.fileKey = jsonElement.asJsonObject.get("fileKey").asString
            fileElement.protocol = jsonElement.asJsonObject.get("protocol").asString
        } else if (!jsonElement.isJsonNull) {
            fileElement.taskId = jsonElement.asString
        }
        fileElement.fSize = file_size
        fileElement.fName = file_name
        fileElement.expiredDay = Int.MAX_VALUE.toLong()
        fileElement.shareFileId = sharefile_id
        message.body = fileElement.toString()
        message.fId = account
        message.setfApp(accountApp)
        message.fName = accountName
        message.timestamp = created_at
        message.sId = team_id
        message.toId = team_id

        // Type and subType are assigned as raw numbers, whereas convertToOnLineWpsMsg uses the
        // MessageType constants.
        message.type = 1
        message.subType = 7
        return message
    }

    /**
     * Requires task_id to be a JSON object containing fileWpsId and fileKey, since both are read
     * without a type check. The body is the Gson JSON of ElementOnlineWps. Unlike convertToMsg,
     * this also calls generateLocalMid to give the message a local id.
     */
    fun TeamShareFile.convertToOnLineWpsMsg(): IMMessage {
        val message = IMMessage()
        val element = ElementOnlineWps()
        val jsonElement: JsonElement = JsonParser().parse(task_id)
        element.fileWpsId = jsonElement.asJsonObject.get("fileWpsId").asString
        element.fileKey = jsonElement.asJsonObject.get("fileKey").asString
        element.fileSize = file_size
        element.fileName = file_name
        element.createTime = created_at
        element.fid = account
        message.body = Gson().toJson(element)
        message.fId = account
        message.setfApp(accountApp)
        message.fName = accountName
        message.timestamp = created_at
        message.sId = team_id
        message.toId = team_id
        message.type = MessageType.MESSAGE_CHAT.typeValue
        message.subType = MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value
        message.generateLocalMid()
        return message
    }

    /**
     * The upload starts when the Observable is subscribed. Success emits the finished request once
     * and completes. Failure and cancellation both become onError, with an IllegalStateException
     * substituted when no cause is given. Disposing the subscription cancels the running task.
     * concatMap then registers the uploaded id with the team, and a null id fails the stream with
     * IllegalArgumentException.
     */
    fun addGroupShareFile(teamId: String, file: File, tag: Any): Observable<TeamShareFile> {
        var task: TransferTask? = null
        return Observable.create<TransferRequest> { emitter: ObservableEmitter<TransferRequest> ->
            task = Transfer
                .upload(file.path, tag)
                .listener(object : SimpleTransferListener() {
                    override fun onSuccess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
                        emitter.onNext(request)
                        emitter.onComplete()
                    }

                    override fun onFail(request: TransferRequest, e: Throwable?) {
                        emitter.onError(e ?: IllegalStateException("unknown upload failed"))
                    }

                    override fun onCancel(request: TransferRequest) {
                        emitter.tryOnError(IllegalStateException("upload cancel"))
                    }
                })
                .start()
        }.doOnDispose { task?.cancel() }.concatMap {
            val id = it.id ?: throw IllegalArgumentException("file id can not be null")
            // A file5 request stores a JSON key carrying its bucket id. Any other request stores
            // its id directly as the file key.
            if (it is IMFile5TransferRequest) {
                addGroupShareFile(teamId, id, it.bucket.id.toInt(), file.name, file.length())
            } else {
                addGroupShareFile(teamId, id, file.name, file.length())
            }
        }
    }

    /**
     * Wraps the key as a JSON string such as {"fileKey":"k","bucketId":"12","protocol":"file5"}.
     * bucketId is stored as a string, and convertToMsg reads it back with asString.
     */
    fun addGroupShareFile(teamId: String, fileKey: String, bucketId: Int, fileName: String, fileSize: Long): Observable<TeamShareFile> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("fileKey", fileKey)
        jsonObject.addProperty("bucketId", bucketId.toString())
        jsonObject.addProperty("protocol", "file5")
        return addGroupShareFile(teamId, jsonObject.toString(), fileName, fileSize)
    }

    /**
     * The trace event is reported as soon as this method is called, even if the result is never
     * subscribed. The GroupManager call is deferred until subscription, and any exception it
     * throws reaches subscribers as onError.
     */
    internal fun addGroupShareFile(teamId: String, fileKey: String, fileName: String, fileSize: Long): Observable<TeamShareFile> {
        TraceReport.report("message_click_messageOptions_shareFile", null)
        return Observable.fromCallable {
            GroupManager.get().addTeamShareFile(
                teamId,
                MxApplication.getInstance().lastName,
                fileKey,
                fileName,
                fileSize
            )
        }
    }
}
