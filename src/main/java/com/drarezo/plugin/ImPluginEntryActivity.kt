/*
 * Serves as a transient, translucent entry screen that runs one IM task chosen by the "Action"
 * string extra. The tasks are starring a message, jumping back to its chat, copying a file or
 * online document into the group share area, opening a file, or sending local files into a chat.
 * The companion launchers pack the action and its payload into an Intent, and onCreate reads them
 * back and branches. Most branches end in hideTipsDialog, which is overridden to finish the
 * activity, so whatever setResult ran just before it is what the caller under request code 22 or
 * 54 receives. Network work runs on the io scheduler and its callbacks run on the main thread.
 */
package com.drarezo.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.drarezo.base.StatusBarUtil
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.datatrace.TraceReport
import com.drarezo.favorites.Favorites
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.TeamShareFile
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.biz.GroupShare
import com.drarezo.im.biz.SendLocalNotifyMessage
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.mobile.sdk.R
import com.drarezo.onlinewps.OnLineWpsHelper
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.utils.ChatHelper
import com.drarezo.start.bean.ChooseWpsSendBean
import com.drarezo.start.fragment.ChooseWpsSendFragment
import com.drarezo.util.FileUtils
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.activity.McBaseActivity
import com.branoro.bean.ChatBean
import com.branoro.utils.NetDiskUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 处理的业务
 *1、im消息到个人网盘加星标、到R端软连接
 *2、发送本地文件到im组件
 */
class ImPluginEntryActivity: McBaseActivity() {
    /**
     * The colour argument is ignored; the status bar is always made translucent so the screen
     * stays see-through.
     */
    override fun setStatusBarColor(color: Int) {
        StatusBarUtil.setTranslucent(this)
    }

    /**
     * Returns a new McTipsDialogDelegate bound to this activity each time the base class asks for
     * one.
     */
    override fun getTipsDialogDelegate(): TipsDialogDelegate = McTipsDialogDelegate(this)

    companion object {
        // Launches the "add_favour" or "go_to_chat_local" flow with plain startActivity, so no
        // result comes back; onCreate reads the message back with getSerializableExtra.
        @JvmStatic
        fun actionAddFavourOrGoChatLocal(context: Context, action: String, groupName: String, message: IMMessage) {
            val intent = Intent(context, ImPluginEntryActivity::class.java)
            intent.putExtra("Action", action)
            intent.putExtra("groupName", groupName)
            intent.putExtra("im_message", message as java.io.Serializable)
            context.startActivity(intent)
        }

        // Fragment variant of the group-file launcher; the result under request code 22 is
        // delivered to the fragment rather than its host activity.
        @JvmStatic
        fun actionTranGroupFile(context: Fragment, action: String, message: IMMessage) {
            val intent = Intent(context.context, ImPluginEntryActivity::class.java)
            intent.putExtra("Action", action)
            intent.putExtra("im_message", message as java.io.Serializable)
            context.startActivityForResult(intent, 22)
        }

        // Activity variant of the same launcher, using the same request code 22 and the same
        // extras.
        @JvmStatic
        fun actionTranGroupFile(context: Activity, action: String, message: IMMessage) {
            val intent = Intent(context, ImPluginEntryActivity::class.java)
            intent.putExtra("Action", action)
            intent.putExtra("im_message", message as java.io.Serializable)
            context.startActivityForResult(intent, 22)
        }

        // Launches "send_file" under request code 54 with the local file paths and the target
        // conversation's uid and sid.
        @JvmStatic
        fun actionSendFile(context: Fragment, action:String,dataList:ArrayList<String>, uid: String,sid: String){
           val intent= Intent(context.context,ImPluginEntryActivity::class.java)
           intent.putExtra("Action", action)
           intent.putStringArrayListExtra("fileList",dataList)
           intent.putExtra("uid",uid)
            intent.putExtra("sid",sid)
           context.startActivityForResult(intent,54)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or unknown action matches only the empty else branch, so nothing runs and nothing
        // finishes the activity.
        val action = intent.getStringExtra("Action")
        when (action) {
            "add_favour" -> {
                // Finishing happens one second after the favourites callback runs rather than at
                // once. The timer is kept in disposable so onDestroy can cancel it if the activity
                // is destroyed first.
                val callback: Action = object : Action {
                    @Throws(Exception::class)
                    override fun run() {
                        disposable = Observable.timer(1, TimeUnit.SECONDS)
                            .subscribe { aLong: Long? ->
                                finish()
                                disposable?.dispose()
                            }
                    }
                }
                Favorites.getInstance(context).addFavorite(activity as McBaseActivity,
                    intent.getStringExtra("groupName"), callback,
                    intent.getSerializableExtra("im_message") as IMMessage)
            }
            "go_to_chat_local" -> {
                val message = intent.getSerializableExtra("im_message") as IMMessage
                // The chat partner depends on direction. When the current user sent the message,
                // the partner is toId with app_key; otherwise it is the sender fId with fApp.
                V5ChatActivity.intent(context).sid(message!!.sId)
                    .name(intent.getStringExtra("groupName"))
                    .uid(if (message.isSender) message.toId else message.getFId())
                    .appkey(if (message.isSender) message.app_key else message.getfApp() )
                    .msg(message)
                    .rollback(1)
                    .start()
                finish()
            }
            "tran_group_file" -> {
                val message = intent.getSerializableExtra("im_message") as IMMessage
                // Online WPS documents take their own transfer path, and every other subtype goes
                // through the generic file element.
                if (message!!.getMessageSubType() === MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT) {
                    tranGroupWpsFile(message)
                } else {
                    tranGroupFile(message)
                }
            }
            "open_online_message" -> {//打开在线文件消息
                val message = intent.getSerializableExtra("im_message") as IMMessage
                ChatHelper.clickOnlineDoc(this, message)
            }
            "open_netdisk_message" -> {//打开网盘文件消息
                val message = intent.getSerializableExtra("im_message") as IMMessage
                val sharelink = intent.getStringExtra("sharelink")
                val uType = intent.getStringExtra("uType")
                NetDiskUtil.clickAdapterRight(this, message, sharelink, uType)
            }
            "open_im_file" -> {//打开文件消息
                // Preview is started with the optional "im_extra" bundle, then the activity closes
                // right away.
                ChatHelper.previewFile(intent.getSerializableExtra("im_message") as IMMessage, this,intent.getBundleExtra("im_extra"))
                finish()
            }
            "open_im_file_by_third_part" -> {//打开文件消息
                // A button_click trace event is reported first, with the module, page and element
                // labels below, before the file is handed to an outside app.
                val props = Bundle()
                props.putString("module", "消息")
                props.putString("sub_module", "会话")
                props.putString("page_name", "在线编辑文档")
                props.putString("page_path", "消息-会话-在线编辑文档")
                props.putString("element_content", "第三方应用打开")
                TraceReport.report("button_click", props)
                ChatHelper.openFileByThirdPart(intent.getSerializableExtra("im_message") as IMMessage, this)
            }
            "send_file"->{
                // When no "fileList" extra was passed, fileLists is null and the whole branch does
                // nothing.
                val fileLists:ArrayList<String> ?= intent.getStringArrayListExtra("fileList")

                val sid = intent.getStringExtra("sid")!!
                val uid = intent.getStringExtra("uid")!!
                val sToName = intent.getStringExtra("sToName") ?: ""

                // names holds the display beans for files that support online editing, and file
                // holds their paths in the same order.
                val names = ArrayList<ChooseWpsSendBean>()
                val file = ArrayList<String>() // 在线文档的

                if (fileLists != null) {
                    for (fileList in fileLists) {

                        if(!TextUtils.isEmpty(fileList)) {
                            // For example, among three paths where only one has an extension
                            // isSupportOnLineWps accepts, that one goes into both lists and the
                            // other two stay only in fileLists.
                            if (OnLineWpsHelper.isSupportOnLineWps(FileUtils.getFileExtension(fileList)) && !TextUtils.isEmpty(fileList)) {
                                names.add(ChooseWpsSendBean(
                                    FileUtils.getFileNameNoExtension(fileList),
                                    FileUtils.getFileSize(fileList),
                                    FileUtils.getFileExtension(fileList)
                                ))
                                file.add(fileList)
                            }
                        }
                    }

                    // With no online-capable files, every path is sent as an ordinary chat file
                    // and the chooser is never shown.
                    if (names.size == 0) {
                        // 没有在线文档时，发送全部
                        onSendFilesToChat(fileLists, sid, uid)
                    } else {
                        // The chooser offers three outcomes. Sending as online documents uploads
                        // only the collected subset. Sending as files sends every original path.
                        // Cancel closes the screen.
                        val fragment = ChooseWpsSendFragment.get().setOnData(names).setOnClickListener(object : ChooseWpsSendFragment.OnClickListener {
                            override fun onSendOnLine() {
                                // 发送在线文档
                                uploadOnLineWps(file, sid, uid, sToName)
                            }

                            override fun cancel() {
                                // Cancelling still reports RESULT_OK and hands back the launching
                                // intent unchanged.
                                setResult(Activity.RESULT_OK, intent)
                                hideTipsDialog()
                            }

                            override fun onSend() {
                                // 发送文件
                                onSendFilesToChat(fileLists, sid, uid)
                            }
                        })
                        fragment.show(activity?.supportFragmentManager)
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Requires the message's file element to carry a fileKey; without one the caller gets
     * RESULT_CANCELED and the screen closes at once.
     */
    private fun tranGroupFile(message: IMMessage) {
        showLoading()
        val elementFile = ImMessageFileHelper.elementFile(message)
        if (null == elementFile.fileKey) {
            setResult(Activity.RESULT_CANCELED)
            hideTipsDialog()
        } else {
            // Video messages are shared by their videoFileKey, while every other type uses
            // fileKey.
            val fileKey = if (message.getSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO.value) elementFile.videoFileKey else elementFile.fileKey
            // bucketId is parsed with Integer.parseInt, so a non-numeric value throws before the
            // request is built; bindToLifecycle ties the subscription to this activity's
            // lifecycle.
            GroupShare.addGroupShareFile(message.sId, fileKey, Integer.parseInt(elementFile.bucketId),
                elementFile.fName, elementFile.fSize)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<TeamShareFile>(context) {
                    override fun onSuccess(data: TeamShareFile) {
                        val intent = Intent()
                        // The returned TeamShareFile is passed back as a Parcelable under "data"
                        // for the caller's onActivityResult.
                        intent.putExtra("data", data as Parcelable)
                        ToastUtils.showShort(context, getString(R.string.mc_online_requested))
                        setResult(Activity.RESULT_OK, intent)
                        hideTipsDialog()
                    }

                    // On failure a local notice naming the file is posted into the conversation,
                    // the result is RESULT_CANCELED, and a long toast is shown.
                    override fun onFailed(throwable: Throwable) {
                        val array = JsonArray()
                        array.add(elementFile.fName)
                        SendLocalNotifyMessage.executeFileCenterLocalMessage(array, R.string.mc_input_file_fail, message)
                        setResult(Activity.RESULT_CANCELED)
                        ToastUtils.showLong(context, getString(R.string.mc_file_center_request_failed))
                        hideTipsDialog()
                    }
                })
        }
    }

    /**
     * Mirrors tranGroupFile for online documents, but here the result "data" is the JSON reply as
     * a string. The ElementOnlineWps body is unwrapped with !! only to name the file in the
     * failure notice.
     */
    private fun tranGroupWpsFile(message: IMMessage) {
        showLoading()
        val wps = message.getBodyElement<ElementOnlineWps>()!!

        val context = context
        OnLineWpsHelper.tranGroupWpsFile(context, message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<JsonElement>(context) {
                override fun onSuccess(data: JsonElement) {
                    val intent = Intent()
                    intent.putExtra("data", data.toString())
                    ToastUtils.showShort(context, getString(R.string.mc_online_requested))
                    setResult(Activity.RESULT_OK, intent)
                    hideTipsDialog()
                }

                override fun onFailed(throwable: Throwable) {
                    val array = JsonArray()
                    array.add(wps.fileName)
                    SendLocalNotifyMessage.executeFileCenterLocalMessage(array, R.string.mc_input_file_fail, message)
                    setResult(Activity.RESULT_CANCELED)
                    ToastUtils.showLong(context, getString(R.string.mc_file_center_request_failed))
                    hideTipsDialog()
                }

                // Left empty so McObserver's error reporting is skipped for this request.
                override fun report(context: Context, throwable: Throwable) {
                    // 不上报错误
                }
            })
    }

    /**
     * Holds only the one-second close timer from the favourite flow.
     */
    var disposable: Disposable? = null
    override fun onDestroy() {
        super.onDestroy()
        if (null != disposable) {
            disposable!!.dispose()
        }
    }

    /**
     * Every call also finishes the activity, so each flow must call setResult before this, or the
     * caller sees the default result.
     */
    override fun hideTipsDialog() {
        super.hideTipsDialog()
        finish()
    }

    /**
     * 发送文件到对应的会话
     */
    internal fun onSendFilesToChat(files: ArrayList<String>,sid:String, uId: String) {
        // Skips empty paths and sends each file with the cross-domain app key looked up for sid.
        // It then returns RESULT_OK straight after the loop without waiting on any send callback.
        showLoading()
        for(file in files){
            if (!TextUtils.isEmpty(file)) {
                ChatBean.getInstance().chatFile(context, sid, uId, file, SidManager.get().getCrossDomainAppkey(sid))
            }
        }
        setResult(Activity.RESULT_OK)
        hideTipsDialog()
    }

    /**
     * 发送在线文档
     */
    internal fun uploadOnLineWps(files: ArrayList<String>,sid:String, uId: String,sToName:String) {
        // 逐个上传在线文档，成功后发送
        showLoading(getString(R.string.uploading), true)

        // Each file is uploaded on its own subscription; on success its key is passed to
        // sendOnLineDoc. Whichever upload fails first, or whichever send succeeds first, closes
        // the activity, and the caller gets RESULT_OK in every case.
        for (file in files) {
            OnLineWpsHelper.uploadOnLineWps(context, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<String>(context) {
                    override fun onFailed(e: Throwable) {
                        ToastUtils.showShort(context, "上传文件失败~" + e.message)
                        setResult(Activity.RESULT_OK)
                        hideTipsDialog()
                    }

                    override fun onSuccess(result: String) {
                        sendOnLineDoc(result, file,sid, uId,sToName)
                    }
                })
        }
    }

    /**
     * 发送在线文档
     */
    internal fun sendOnLineDoc(fileKey:String,filePath:String,sid:String,toId:String,toName:String){
        // Sends the uploaded file key together with the local path and the target sid, toId and
        // toName as an online document message. Success and failure both reply RESULT_OK and
        // close.
        OnLineWpsHelper.sendOnLineWps(context,fileKey,filePath,sid,toId,toName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<String>(context) {
                override fun onFailed(e: Throwable) {
                    ToastUtils.showShort(context, "上传文件失败~" + e.message)
                    setResult(Activity.RESULT_OK)
                    hideTipsDialog()
                }

                override fun onSuccess(result: String) {
                    setResult(Activity.RESULT_OK)
                    hideTipsDialog()
                }
            })
    }

    /**
     * Returns true to the base class's translucent-conversion check, in line with the translucent
     * status bar set above.
     */
    override fun disableConvertActivityFromTranslucent(): Boolean =true

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    /**
     * Swipe-back is turned off for this screen, while dark mode stays supported.
     */
    override fun isSupportSwipeBack(): Boolean {
        return false
    }
}
