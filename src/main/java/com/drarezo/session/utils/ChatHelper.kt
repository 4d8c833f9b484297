/*
 * Routes a tapped chat file or online-document message to the right viewer. previewFile checks the
 * message subtype and then suffix patterns on the file name. From those it picks the in-app image
 * viewer, a video player activity, a web-based online editor, the local file entry screen or
 * ChatFileActivity. openInLocal is the shared fallback: it opens a downloaded copy or
 * ChatFileActivity. openFileByThirdPart hands a downloaded file to any external app that accepts
 * ACTION_VIEW. TransferQuery.isOk is always checked before a local path is used.
 */
package com.drarezo.session.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import com.google.gson.Gson
import com.drarezo.base.BaseActivity
import com.drarezo.im.api.manager.FileBean
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.biz.model.ElementOnlineDoc
import com.drarezo.im.model.IMElementFile
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxManager
import com.drarezo.session.activity.ChatFileActivity
import com.drarezo.session.activity.ImageViewerActivity
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.FileProvider7
import com.drarezo.util.LocaleHelper
import com.drarezo.util.ToastUtils
import com.branoro.bean.ChatBean
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.transfer.TransferQuery
import com.branoro.utils.NetWorkUtil
import com.branoro.web.WebAidlManger
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.Serializable
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

object ChatHelper {
    /**
     * previewFile tries the web editor for names with these suffixes. find() runs against a
     * pattern anchored with $, so only the end of the name counts. Matching is case-sensitive, so
     * "a.DOCX" does not match.
     */
    @JvmStatic
    val SUPPORT_ONLINE_PATTERN: Pattern = Pattern
            .compile(".+(\\.doc|\\.docx|\\.xls|\\.xlsx|\\.ppt|\\.pptx|\\.txt)$")
    /**
     * The same office suffixes as SUPPORT_ONLINE_PATTERN, without .txt.
     */
    @JvmStatic
    val SUPPORT_NET_DISK_ONLINE_PATTERN: Pattern = Pattern
            .compile(".+(\\.doc|\\.docx|\\.xls|\\.xlsx|\\.ppt|\\.pptx)$")

    /**
     * This is the gate in previewFile. A name that matches none of these suffixes goes straight to
     * ChatFileActivity, marked unknown, and skips every per-type branch.
     */
    @JvmStatic
    val SUPPORT_PREVIEW_PATTERN: Pattern = Pattern
            .compile(
                    ".+(\\.doc|\\.docx|\\.xls|\\.xlsx|\\.ppt|\\.pptx|\\.txt|\\.pdf|\\.mp4|\\.MP4|\\.JPG|\\.png|\\.jpeg|\\.jpg|\\.PNG)$")

    /**
     * Only the listed spellings count, so "photo.JPEG" or "photo.Png" is not treated as an image.
     */
    @JvmStatic
    val SUPPORT_PREVIEW_IMAGE_PATTERN: Pattern = Pattern.compile(".+(\\.JPG|\\.png|\\.jpeg|\\.jpg|\\.PNG)$")
    @JvmStatic
    val SUPPORT_PREVIEW_VIDEO_PATTERN: Pattern = Pattern.compile(".+(\\.mp4|\\.MP4)$")
    /**
     * Declared var, so callers can assign a different pattern at run time.
     */
    @JvmStatic
    var NET_DISK_SUPPORT_PREVIEW: Pattern = Pattern
            .compile(".+(\\.doc|\\.docx|\\.xls|\\.xlsx|\\.ppt|\\.pptx|\\.txt|\\.pdf)$")

    /**
     * 在线文档功能是否可用
     */
    @JvmStatic
    fun onlineDocAvailable(): Boolean = true

    @JvmStatic
    fun clickOnlineDoc(activity: BaseActivity<*>, msg: IMMessage) {
    }

    /**
     * Online documents skip all suffix checks. Other files pass SUPPORT_PREVIEW_PATTERN and then
     * take the first matching branch among image, video and online-editable; openInLocal handles
     * the rest. Any exception in that chain hides the tips dialog and shows a cannot-open toast.
     */
    @JvmStatic
    fun previewFile(message: IMMessage, activity: BaseActivity<*>, extras: Bundle?) {
        // editUrl is only checked for presence. The page address below is built from onlineFileId,
        // fName, fSize, the locale, mid and sId.
        if (message.messageSubType == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT) {
            val elementOnlineDoc = message.getBodyElement<Any?>() as ElementOnlineDoc?
            if (elementOnlineDoc == null || TextUtils.isEmpty(elementOnlineDoc.editUrl)) {
                return
            }
            val context: Context = activity
            // A locale string such as "en_US" becomes the locale query parameter.
            val locale = LocaleHelper.getLocale(context).toString()
            try {
                // The whole message is serialized with Gson and given a timestamp from
                // getMillisTimestamp. It is then stored on the web plugin under the document-edit
                // identifier before the page starts. A RemoteException from that call is only
                // logged, and the page still opens.
                val json = Gson().toJson(message)
                val extra = JSONObject(json)
                extra.put("timestamp", message.getMillisTimestamp())
                val wam = WebAidlManger.getInterface()
                val iPlugin = wam!!.iPlugin
                iPlugin?.setExtraByIdentifier("com.branoro.document.edit", extra.toString())
            } catch (e: RemoteException) {
                MLog.e(e)
            }
            WebHelper.intent(context)
                    .url(
                            WebAidlManger.getInterface().iim?.onLineEditUrl + MxManager.config().onlineEditPage
                                    + "?onlineFileId=" + Uri.encode(elementOnlineDoc.onlineFileId) + "&fileName=" + Uri.encode(elementOnlineDoc.fName) + "&fileSize=" + (elementOnlineDoc.fSize).toString()
                                    + "&locale=" + Uri.encode(locale) + "&msgId=" + Uri.encode(message.mid) + "&sId=" + Uri.encode(message.sId))
                    .from(From.WEB).forceHideTitle(true).start()


            return
        }
        val element = ImMessageFileHelper.elementFile(message)
        // This takes the lower-cased text after the last dot, so "Report.PDF" gives "pdf". A name
        // with no dot yields the whole name lower-cased, and a null fName gives null.
        val fileType: String? = element.fName?.run {
            substring(lastIndexOf(".") + 1).lowercase(Locale.getDefault())
        }
        // The name is tested as image, then video, then online-editable, and the first hit wins. A
        // .pdf name is in none of the three, so it always reaches openInLocal.
        if (SUPPORT_PREVIEW_PATTERN.matcher(element.fName).find()) {
            try {
                if (SUPPORT_PREVIEW_IMAGE_PATTERN.matcher(element.fName).find()) {
                    ImageViewerActivity.previewImage(activity, message)
                } else if (SUPPORT_PREVIEW_VIDEO_PATTERN.matcher(element.fName).find()) {
                    // The video plays in place only when TransferQuery.isOk is true. The player is
                    // addressed by an action built from the package name and receives the local
                    // path and the whole message.
                    if (TransferQuery.isOk(message)) {
                        val intent = Intent(activity.packageName + ".player")
                        intent.putExtra("video_path", TransferQuery.filePath(message))
                        intent.putExtra("msg", message as Serializable)
                        activity.startActivity(intent)
                    } else {
                        openInLocal(message, activity, element, extras, fileType)
                    }
                } else if (SUPPORT_ONLINE_PATTERN.matcher(element.fName).find()) {
                    // Failures in this block reach the catch below, which hides the dialog and
                    // shows the toast.
                    run {
                        if (element.fileKey != null) {
                            // The limit is scaled by 1024*1024 as a Long. With a limit of 20 the
                            // threshold is 20,971,520, so an fSize of 25,000,000 goes to
                            // openInLocal.
                            if (element.fSize > BuildConfigHelper.onLineEditFileSizeLimit() * 1024 * 1024L) {
                                openInLocal(message, activity, element, extras, fileType)
                            } else {
                                val json = Gson().toJson(message)
                                val extra = JSONObject(json)
                                extra.put("timestamp", message.getMillisTimestamp())
                                WebAidlManger.getInterface()
                                        .iPlugin
                                        ?.setExtraByIdentifier(
                                                "com.branoro.document.edit",
                                                extra.toString()
                                        )
                                // The URL carries only preview=1. The message itself is only in
                                // the plugin extra set just above, so that call must stay before
                                // start().
                                WebHelper.intent(activity)
                                        .url(
                                                WebAidlManger.getInterface().iim?.onLineEditUrl + MxManager.config().onlineEditPage
                                                        + "?preview=1"
                                        )
                                        .from(From.WEB).forceHideTitle(true)
                                        .start()
                            }
                        } else {
                            openInLocal(message, activity, element, extras, fileType)
                        }
                    }
                } else {
                    openInLocal(message, activity, element, extras, fileType)
                }
            } catch (e: Exception) {
                activity.hideTipsDialog()
                ToastUtils.showShort(
                        activity,
                        activity.getString(R.string.file_picker_can_not_open_this_file)
                )
            }
        } else {

            // For an unsupported suffix, ChatFileActivity receives the caller's extras, the
            // message and unknown=true.
            val intent = Intent(activity, ChatFileActivity::class.java)

            extras?.let { intent.putExtras(it) }
            intent.putExtra("message", message as Serializable)
            intent.putExtra("unknown", true)//无法预览文件
            activity.startActivity(intent)
        }
    }

    /**
     * 从本地打开文件
     */
    private fun openInLocal(
            msg: IMMessage,
            activity: BaseActivity<*>,
            elementFile: IMElementFile,
            extras: Bundle?, ext: String?
    ) {
        // A finished transfer opens the FileEntryActivity action with the local path, message and
        // name. Otherwise ChatFileActivity gets the title, the suffix from ext and
        // is_open_document=true. Any failure, such as no activity for the action, is dropped by
        // runCatching.
        runCatching {
            if (TransferQuery.isOk(msg)) {
                var intent = Intent(activity.packageName + ".FileEntryActivity")
                // Caller extras are copied first, so path, message and name put afterwards
                // override any keys of the same name.
                extras?.run { intent.putExtras(this) }
                intent.putExtra("path", TransferQuery.filePath(msg))
                intent.putExtra("message", msg as Serializable)
                intent.putExtra("name", elementFile.fName)
                activity.startActivity(intent)
            } else {
                val intent = Intent(
                        activity,
                        ChatFileActivity::class.java
                )
                extras?.run { intent.putExtras(this) }
                intent.putExtra("title", elementFile.fName)
                intent.putExtra("type", ext)
                intent.putExtra("message", msg as Serializable)
                intent.putExtra("is_open_document", true)
                intent.putExtra("unknown", true)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 通过第三方Activity打开文件
     */
    @JvmStatic
    fun openFileByThirdPart(message: IMMessage, activity: BaseActivity<*>) {
        // Errors end in onFailure, which hides the dialog and logs. These include a null filePath
        // reaching !! and no app able to handle the intent.
        runCatching {
            if (TransferQuery.isOk(message)) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.setDataAndType(FileProvider7.getUriForFile(activity, File(TransferQuery.filePath(message)!!)), "*/*")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //可以添加该字段，允许目标应用临时有读取文件的权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.startActivity(intent)
                // The dialog is hidden only after startActivity returns; if that call throws,
                // onFailure hides it instead.
                activity.hideTipsDialog()
            } else {
                // With no local copy, this falls back to openInLocal. The suffix is derived as in
                // previewFile, and the extras come from the current activity's own intent, which
                // may be null.
                val elementFile = ImMessageFileHelper.elementFile(message)
                val fileType: String? = elementFile.fName?.run { substring(lastIndexOf(".") + 1).lowercase(Locale.getDefault()) }
                val extras = activity.intent.extras
                openInLocal(message, activity, elementFile, extras, fileType)
            }

        }.onFailure {
            activity.hideTipsDialog()
            MLog.e(it)
        }
    }

    /**
     * 下载文件/检查服务器文件是否存在
     */
    @SuppressLint("CheckResult")
    private fun downLoadFile(msg: IMMessage, activity: BaseActivity<*>) {
        activity.showLoading(false)
        val context: Context = activity

        if (NetWorkUtil.getNetWorkType(context) == 0) {
            ToastUtils.showShort(context, R.string.p_session_network_warning)
            activity.hideTipsDialog()
        } else {
            FileBean.checkFileCanDown(msg).observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                    .subscribe({ directDown ->
                        if (directDown) {
                            ChatBean.getInstance().downFile(msg)
                        } else { //文件不存在
                            activity.hideTipsDialog()
                            ToastUtils.showLong(activity, R.string.mc_file_not_exist)
                        }
                    }) { throwable ->
                        activity.hideTipsDialog()
                        MLog.e("checkFileCanDown error:" + throwable.message)
                    }
        }

    }
}
