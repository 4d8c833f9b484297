/*
 * Central entry point for file transfers: it picks a transfer protocol for each message subtype,
 * builds upload and download requests through a replaceable task factory, and starts or cancels
 * tasks. initContext must run first, because it sets defaultDownloadDir and replaces
 * sendTransferProtocol with a selector built from values stored in MMKV. Requests go from the
 * upload or download builders into taskFactory.newTask, and start runs the resulting task on a
 * background thread. Cancellation reads the protocol back from the message's file element and
 * dispatches to the matching file manager.
 */
package com.branoro.transfer

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.drarezo.im.api.manager.FileManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.network.file.FileTaskHelper
import com.drarezo.imfile.FileSDK
import com.drarezo.log.MLog
import com.drarezo.util.MMKVExtension
import com.drarezo.util.ThreadUtils
import com.branoro.transfer.impl.DefaultTaskFactory
import java.io.File
import java.io.InputStream

object Transfer {

    /**
     * Every builder and task method below goes through this factory, so replacing it changes how
     * all requests and tasks are created.
     */
    var taskFactory: TransferTaskFactory = DefaultTaskFactory()

    /**
     * 函数说明:消息类型 -> TransferProtocol
     */
    var sendTransferProtocol: (MessageType.SubType?) -> TransferProtocol = { TransferProtocol.MideaOSS }


    /**
     * Empty until initContext resolves a directory, and it stays empty if that lookup throws.
     */
    var defaultDownloadDir = ""


    @JvmStatic
    fun isMidea(context: Context): Boolean {
        // True when the package name contains the fixed substring below; initContext uses this to
        // decide whether initOss runs.
        return context.packageName.contains("midea")
    }


    @JvmStatic
    fun initContext(context: Context) {
        initDownloadDir(context)
        if (isMidea(context)) {
            initOss(context)
        }
        // file4 or file5 初始化 ----------------------------------------------------

        // 文件发送协议
        val fileSendProtocol = getFileSendProtocol(context)
        // 图片发送协议
        val imageSendProtocol = MMKVExtension.defaultMMKV().getString(KEY_FILE_IMAGE_SEND_PROTOCOL, null)
        // If the stored image protocol is missing or unrecognised, images fall back to the file
        // protocol. For example, a stored "oss" gives MideaOSS for images, while an absent value
        // reuses fileSendProtocol.
        val imageProtocol =
            TransferProtocol.parse(imageSendProtocol).takeIf { it != TransferProtocol.UNKNOWN }
                ?: fileSendProtocol

        // Video and image subtypes, including mixin and non-trace images, get imageProtocol; every
        // other subtype, including null, gets fileSendProtocol. Until this assignment runs, every
        // subtype maps to MideaOSS.
        sendTransferProtocol = { subType ->
            when (subType) {
                MessageType.SubType.MESSAGE_CHAT_VIDEO, MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO,
                MessageType.SubType.MESSAGE_CHAT_IMAGE, MessageType.SubType.MESSAGE_MIXIN_CHAT_IMAGE,
                MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE,
                -> imageProtocol
                else -> fileSendProtocol
            }
        }
        MLog.i("发送文件使用协议:$fileSendProtocol")
        MLog.addLogStackClass(Transfer::class.java)
    }


    @JvmStatic
    fun getFileSendProtocol(context: Context): TransferProtocol {
        val fileSendProtocolStr = MMKVExtension.defaultMMKV().getString(KEY_FILE_SEND_PROTOCOL, null)
        var fileSendProtocol = TransferProtocol.parse(fileSendProtocolStr)
        // A stored value always wins. Only when it is absent or unrecognised does FileSDK.v5Sender
        // decide: nothing stored with v5Sender true gives IMFileV5.
        if (fileSendProtocol == TransferProtocol.UNKNOWN) {
            fileSendProtocol =
                if (FileSDK.v5Sender)
                    TransferProtocol.IMFileV5
                else
                    TransferProtocol.IMFileV4
        }

        return fileSendProtocol
    }

    private fun initDownloadDir(context: Context) {
        try {
            var dir: File? = null
            // External app storage is used only when mounted; getExternalFilesDir can still return
            // null, which falls through to the internal filesDir.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                dir = context.getExternalFilesDir(null)
            }
            if (dir == null) {
                dir = context.filesDir
            }
            defaultDownloadDir = dir!!.path
        } catch (e: Exception) {
            MLog.e(e)
        }
    }


    /**
     * 函数说明:获取上传请求的Builder
     */
    @JvmStatic
    fun upload(filePath: String, tag: Any): TransferRequest.Builder {

        // A null builder from the factory reaches the caller as a RuntimeException; download
        // follows the same rule.
        return taskFactory.buildUploadRequest(filePath, tag)
            ?: throw RuntimeException("can't found suit request converter!")
    }

    /**
     * 函数说明:获取下载请求的Builder
     */
    @JvmStatic
    fun download(msg: IMMessage, id: String? = null): TransferRequest.Builder {
        return taskFactory.buildDownloadRequest(msg, id)
            ?: throw RuntimeException("can't found suit request converter!")
    }

    /**
     * 函数说明:获取下载任务
     */
    @JvmStatic
    fun downloadTask(msg: IMMessage, id: String?, thumbLevel: Int = 0): DownloadTask {
        val builder = download(msg, id)
        builder.thumb(thumbLevel)
        val request = builder.build()
        // The task is created but not started, and the cast throws if the factory returns null or
        // a task that is not a DownloadTask.
        return taskFactory.newTask(request) as DownloadTask
    }

    @JvmStatic
    @Throws(Exception::class)
    fun inputStream(msg: IMMessage, id: String?, thumbLevel: Int = 0): InputStream {
        //为了获取protocol 获取传输方式
        val builder = download(msg, id)
        builder.thumb(thumbLevel)
        val request = builder.build()
        val task = taskFactory.newTask(request)
        MLog.i("[Transfer] inputStream 任务开始  protocol:${request.protocol} , id:${request.id} , thumbLevel:${thumbLevel}")
        // The stream comes straight from the task without calling start, so no background thread
        // is involved here.
        return (task as DownloadTask).inputStream() ?: throw TransferException(-1)

    }

    @JvmStatic
    fun cancelDownload(msg: IMMessage) {
        // Messages without a transfer id are ignored.
        val id = TransferQuery.id(msg) ?: return
        val transferProtocol = msg.getTransferProtocol()
        when (transferProtocol) {
            TransferProtocol.IMFileV5 -> {
                FileSDK.getImFileManagerV5().cancelDownload(msg)
            }
            TransferProtocol.IMFileV4 -> {
                // For file4, the transfer is paused by id, then the messages queued under that
                // task id are removed.
                FileManager.get().pause(id, msg)
                FileTaskHelper.popAllMessagesByTaskId(id)
            }
            TransferProtocol.MideaOSS -> {
                //未实现暂停oss
            }
            else -> {
            }
        }
    }

    @JvmStatic
    fun cancelTask(msg: IMMessage) {
        //取消文件传输
        val id = TransferQuery.id(msg) ?: return
        val transferProtocol = msg.getTransferProtocol()
        when (transferProtocol) {
            TransferProtocol.IMFileV5 -> {
                // This differs from cancelDownload only in this branch, where file5 uses
                // cancelByTag instead of cancelDownload; the file4 branch is identical.
                FileSDK.getImFileManagerV5().cancelByTag(msg)
            }
            TransferProtocol.IMFileV4 -> {
                FileManager.get().pause(id, msg)
                FileTaskHelper.popAllMessagesByTaskId(id)
            }
            TransferProtocol.MideaOSS -> {
                // 未实现暂停oss
            }
            else -> {
            }
        }
    }


    @JvmStatic
    fun start(request: TransferRequest): TransferTask {
        // The task is created on the caller's thread, so a missing factory match throws
        // IllegalArgumentException here and never reaches the listeners.
        val task = taskFactory.newTask(request)
            ?: throw IllegalArgumentException("can't found suit request factory!")

        // The task is returned at once while start runs on the cached pool, so callers cannot
        // assume it has already started.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<TransferTask>() {
            override fun doInBackground(): TransferTask {
                task.start()
                return task
            }

            override fun onSuccess(result: TransferTask?) {
                MLog.i("[Transfer] 任务开始 protocol:${request.protocol} , id:${request.id} , method:${request.transferMethod}")
            }

            // Exceptions thrown by task.start go to the log and to each registered listener's
            // onFail; a null listener list is skipped.
            override fun onFail(t: Throwable) {
                MLog.e(t)
                request.listeners?.forEach {
                    it.onFail(request, t)
                }
            }
        })
        return task
    }


    @JvmStatic
    fun <T> query(target: T): TransferStateInfo? {
        return null
    }

    @JvmStatic
    fun queryById(id: String): TransferStateInfo? {
        return null
    }

    @JvmStatic
    fun fillBody(msg: IMMessage, request: TransferRequest, info: TransferStateInfo?) {
        ElementFileFactory.fillBody(msg, request, info)
    }

    @JvmStatic
    fun clearFileCache() {
        FileManager.get().clearFileCache()
    }


    /**
     * 函数说明:通过 protocol taskId fileKey属性 区分传输方式
     * */
    @JvmStatic
    fun getTransferProtocol(
        protocol: String?,
        taskId: String?,
        fileKey: String?
    ): TransferProtocol {
        // Branch order matters. With protocol null and both fileKey and taskId set, file5 wins. An
        // explicit protocol must match its own branch, so "file5" with only a taskId, or "oss"
        // without a fileKey, yields UNKNOWN.
        return when {
            /**file5*/
            (protocol == null || protocol == "file5") && !TextUtils.isEmpty(fileKey) -> {
                TransferProtocol.IMFileV5
            }
            /**file4*/
            (protocol == null || protocol == "file4") && !TextUtils.isEmpty(taskId) -> {
                TransferProtocol.IMFileV4
            }
            /**oss*/
            protocol == "oss" && !TextUtils.isEmpty(fileKey) -> {
                TransferProtocol.MideaOSS
            }
            else -> TransferProtocol.UNKNOWN
        }
    }


    private fun initOss(context: Context) {

    }


    fun cancelUpload(id: String, protocol: TransferProtocol) {

    }

    fun cancelDownload(id: String, protocol: TransferProtocol) {

    }

    /**
     * Appends "(n)" after the whole name, extension included, until a free path is found: if a.txt
     * and a.txt(1) exist, the result is a.txt(2).
     */
    private fun getEmptyFilePath(filePath: String, loop: Int = 0): String {
        val path = if (loop > 0) "$filePath($loop)" else filePath
        if (!File(path).exists()) {
            return path
        } else {
            return getEmptyFilePath(filePath, loop + 1)
        }
    }

}
