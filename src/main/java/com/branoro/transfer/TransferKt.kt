/*
 * Declares MMKV keys and Kotlin extensions that connect IM message and file types to the transfer
 * layer: starting requests, reading a message's protocol, and wrapping state and error objects.
 */
@file:JvmName("TransferKt")

package com.branoro.transfer

import com.liulishuo.filedownloader.BaseDownloadTask
import com.drarezo.im.api.events.FileErrorEvent
import com.drarezo.im.api.model.FileStateInfo
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.branoro.transfer.impl.imfile4.IMFile4TransferStateInfo
import com.branoro.transfer.impl.oss.LiuLiShuoDownloadTransferStateInfo

/**
 * Transfer.initContext and getFileSendProtocol read these keys to override the default send
 * protocol; when the image key is unset, images use the file protocol.
 */
const val KEY_FILE_SEND_PROTOCOL = "file_send_protocol"
const val KEY_FILE_IMAGE_SEND_PROTOCOL = "file_send_image_protocol"
const val TRANSLATE_SUPPORT_LANGUAGE = "TRANSLATE_SUPPORT_LANGUAGE"
const val KEY_FILE_OSS_CONFIG = "oss_config"

/**
 * 函数说明:启动流程  支持异步
 */
fun TransferRequest.start(): TransferTask {

    return Transfer.start(this)
}

fun TransferRequest.Builder.start(): TransferTask {
    return this.build().start()
}


fun IMMessage.getTransferProtocol(): TransferProtocol {
    // serial runs before elementFile reads the element whose protocol, taskId and fileKey are then
    // classified.
    ImMessageFileHelper.serial(this)
    val file = ImMessageFileHelper.elementFile(this)
    return Transfer.getTransferProtocol(
        file.protocol,
        file.taskId,
        file.fileKey
    )
}

/** The same as message.getTransferProtocol(), for callers that pass the message as an argument. */
@JvmName("transferProtocolOf")
fun getTransferProtocol(message: IMMessage): TransferProtocol = message.getTransferProtocol()

fun FileStateInfo.toTransferStateInfo(): TransferStateInfo {
    return IMFile4TransferStateInfo(this)
}

fun BaseDownloadTask.toTransferStateInfo(offset: Long, total: Long): TransferStateInfo {
    return LiuLiShuoDownloadTransferStateInfo(this, offset, total)
}

fun FileErrorEvent.toException(): TransferException {
    return TransferException(this.code)
}
