/*
 * Decides whether a file or video message's attachment is already complete on local storage, and
 * finds where that file lives. filePath first tries a path stored in the message's local extras,
 * then resolves the message's file key or task id through the V4 or V5 file manager, chosen by
 * getTransferProtocol. isOk compares that file's length with the size carried in the message, and
 * getFileState turns the result into a FileState. id and videoId pick which identifier is used for
 * that lookup.
 */
package com.branoro.transfer

import com.drarezo.im.api.manager.FileManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.FileState
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.FileUtil
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.api.utils.ImTextUtils
import com.drarezo.im.model.IMElementFile
import com.drarezo.imfile.FileSDK
import com.drarezo.log.MLog
import java.io.File
import java.util.HashMap

object TransferQuery {


    /**
     * Returns true when the attachment counts as complete: an existing path from local extras is
     * enough; otherwise the file's byte length must equal the message's fSize, so 1024 vs 1024
     * passes while 1000 vs 1024 logs a warning and fails.
     */
    @JvmStatic
    fun isOk(message: IMMessage): Boolean {
        //local exists
        if (isLocalFileMsg(message) && FileUtil.isExist(filePath(message))) {
            return true
        }
        val filePath = filePath(message)
        if (filePath == null || ImTextUtils.isEmpty(filePath)) {
            return false
        }
        val fileSize = ImMessageFileHelper.elementFile(message).fSize
        val imFileSize = File(filePath).length()
        return if (fileSize == imFileSize) {
            true
        } else {
            MLog.w( filePath + " fileSize 不相等 , " + fileSize + "(消息fSize) != " + imFileSize + "(当前文件fSize)")
            false
        }
    }


    private val cacheFileMsgBody = HashMap<String, IMElementFile>()

    @JvmStatic
    fun getDownloadProcess(message: IMMessage): Float {
        return ImMessageFileHelper.getDownloadProcess(message)
    }

    /**
     * Whether the message carries a local file or video path in its local extras.
     */
    @JvmStatic
    fun isLocalFileMsg(message: IMMessage): Boolean {
        return !message.getLocalExtValue("extra_file_path").isNullOrEmpty()
                || !message.getLocalExtValue("extra_video_file_path").isNullOrEmpty()
    }

    /**
     * Video subtypes use the extra_video_file_path key and videoId; all other messages use
     * extra_file_path and id. A stored extra path wins only while that file still exists.
     * Otherwise the protocol lookup decides, and null comes back when the message has neither key
     * nor task id.
     */
    @JvmStatic
    fun filePath(message: IMMessage): String? {
        val isVideo = message.messageSubType == MessageType.SubType.MESSAGE_CHAT_VIDEO
                || message.messageSubType == MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO
        val extraFilePath = message.getLocalExtValue(if (isVideo) "extra_video_file_path" else "extra_file_path")
        if (!ImTextUtils.isEmpty(extraFilePath) && FileUtil.isExist(extraFilePath)) {
            return extraFilePath
        }
        val protocol = getTransferProtocol(message)
        val id = (if (isVideo) videoId(message) else id(message)) ?: return null
        return filePath(protocol, id)
    }

    /**
     * For IMFileV4 the id is a task id. The fetched record counts only when its relate_task_id
     * equals id, or when relate_task_id is empty and its own taskId equals id; a null
     * relate_task_id never takes the second branch. For IMFileV5 the id is a file key. Any other
     * protocol has no local lookup and yields null.
     */
    @JvmStatic
    fun filePath(protocol: TransferProtocol, id: String): String? = when (protocol) {
        TransferProtocol.IMFileV4 -> {
            val info = FileManager.get()?.fetchFileInfoByTaskId(id)
            if (info?.relate_task_id == id) {
                info?.filePath
            } else info?.run {
                if (relate_task_id?.isEmpty() == true && taskId == id) filePath else null
            }
        }
        TransferProtocol.IMFileV5 -> {
            val imFileManagerV5 = FileSDK.getImFileManagerV5()
            imFileManagerV5?.fetchFileInfoByFileKey(id)?.filePath
        }
        else -> {
            null
        }
    }

    /**
     * Prefers videoFileKey over videoTaskId. Returns null when the message or its element file is
     * null, or when both ids are empty.
     */
    @JvmStatic
    fun videoId(message: IMMessage?): String? {
        if (message == null) {
            return null
        }
        val file = ImMessageFileHelper.elementFile(message)
        return if (file != null) {
            when {
                !ImTextUtils.isEmpty(file.videoFileKey) -> file.videoFileKey
                !ImTextUtils.isEmpty(file.videoTaskId) -> file.videoTaskId
                else -> null
            }
        } else null
    }

    /**
     * Prefers fileKey over taskId, so a message carrying both resolves by key. Returns null when
     * there is no element file or both ids are empty.
     */
    @JvmStatic
    fun id(message: IMMessage): String? {
        val file = ImMessageFileHelper.elementFile(message)
        return if (file != null) {
            when {
                !ImTextUtils.isEmpty(file.fileKey) -> file.fileKey
                !ImTextUtils.isEmpty(file.taskId) -> file.taskId
                else -> null
            }
        } else null
    }

    /**
     * 文件的下载状态
     */
    @JvmStatic
    fun getFileState(msg: IMMessage): FileState {
        // Order matters: a file already complete on disk reports DONE even under MideaOSS. Only an
        // incomplete MideaOSS file reports NONE, and it does so without asking the helper for its
        // state.
        when {
            isOk(msg) -> return FileState.DONE
            getTransferProtocol(msg) == TransferProtocol.MideaOSS -> return FileState.NONE
        }
        return ImMessageFileHelper.getFileState(msg)
    }

}
