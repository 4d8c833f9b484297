/*
 * Chooses the file-transfer protocol for each upload or download and builds the matching request
 * and task. Uploads get their protocol from Transfer.sendTransferProtocol, keyed on the message
 * subtype. Downloads read it from the message itself. Both defer to the parent factory for any
 * other protocol. newTask then maps a request's protocol and direction to an IMFile4 or IMFile5
 * task class.
 */
package com.branoro.transfer.impl

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.imfile.FileSDK
import com.drarezo.imfile.api.request.From
import com.branoro.commonui.util.MD5Util
import com.branoro.transfer.Transfer
import com.branoro.transfer.TransferMethod
import com.branoro.transfer.TransferProtocol
import com.branoro.transfer.TransferRequest
import com.branoro.transfer.TransferTask
import com.branoro.transfer.TransferTaskFactory
import com.branoro.transfer.getTransferProtocol
import com.branoro.transfer.impl.imfile4.IMFile4DownloadTask
import com.branoro.transfer.impl.imfile4.IMFile4UploadTask
import com.branoro.transfer.impl.imfile5.IMFile5DownloadTask
import com.branoro.transfer.impl.imfile5.IMFile5TransferRequest
import com.branoro.transfer.impl.imfile5.IMFile5UploadTask

import java.io.File

class DefaultTaskFactory : TransferTaskFactory() {
    override fun buildUploadRequest(filePath: String, tag: Any): TransferRequest.Builder {
        // Only an IMMessage tag supplies a subtype; any other tag passes null.
        return when (val protocol = Transfer.sendTransferProtocol(if (tag is IMMessage) tag.messageSubType else null)) {
            TransferProtocol.IMFileV4 -> {
                TransferRequest.Builder()
                    .protocol(protocol)
                    .filePath(filePath)
                    .tag(tag)
                    .transferMethod(TransferMethod.UPLOAD)
            }
            TransferProtocol.IMFileV5 -> {
                // V5 uploads also wrap the request in an IMFile5TransferRequest bound to the IM
                // bucket, and newTask relies on that type when it casts.
                TransferRequest.Builder()
                    .protocol(protocol)
                    .filePath(filePath)
                    .tag(tag)
                    .transferMethod(TransferMethod.UPLOAD)
                    .by(IMFile5TransferRequest(FileSDK.getBucket(From.IM)))
            }
            else -> {
                super.buildUploadRequest(filePath, tag) ?: throw IllegalArgumentException("no upload request for $filePath")
            }
        }
    }

    override fun buildDownloadRequest(message: IMMessage, id: String?): TransferRequest.Builder {
        return when (val protocol = message.getTransferProtocol()) {
            TransferProtocol.IMFileV4 -> {
                val elementFile = ImMessageFileHelper.elementFile(message)
                // An explicit id overrides the element's task id. The local path is the default
                // download directory plus the MD5 of that id, so the same id always maps to the
                // same file, e.g. id "t1" gives downloadDir/md5("t1").
                val taskId = id ?: elementFile.taskId
                val filePath = Transfer.defaultDownloadDir + File.separator + MD5Util.getMd5(taskId)
                TransferRequest.Builder()
                    .id(taskId)
                    .protocol(protocol)
                    .transferMethod(TransferMethod.DOWNLOAD)
                    .filePath(filePath)
                    .tag(message)
            }
            TransferProtocol.IMFileV5 -> {
                val elementFile = ImMessageFileHelper.elementFile(message)
                // V5 keys the download by file key rather than task id and takes its bucket from
                // the element's bucketId, not the fixed IM bucket used for uploads.
                val fileKey = id ?: elementFile.fileKey
                val filePath = Transfer.defaultDownloadDir + File.separator +  MD5Util.getMd5(fileKey)
                TransferRequest.Builder()
                    .id(fileKey)
                    .protocol(protocol)
                    .transferMethod(TransferMethod.DOWNLOAD)
                    .filePath(filePath)
                    .tag(message)
                    .by(IMFile5TransferRequest(ImMessageFileHelper.getBucket(elementFile.bucketId)))
            }
            else -> {
                super.buildDownloadRequest(message, id) ?: throw IllegalArgumentException("no download request for $id")
            }
        }
    }

    /**
     * Protocol and direction together pick the task, and unmatched pairs go to the parent factory.
     * The V5 branches cast to IMFile5TransferRequest, so any other request type fails with
     * ClassCastException.
     */
    override fun newTask(request: TransferRequest): TransferTask {
        if (request.protocol == TransferProtocol.IMFileV5 && request.transferMethod == TransferMethod.DOWNLOAD) {
            return IMFile5DownloadTask(request as IMFile5TransferRequest)
        }
        if (request.protocol == TransferProtocol.IMFileV5 && request.transferMethod == TransferMethod.UPLOAD) {
            return IMFile5UploadTask(request as IMFile5TransferRequest)
        }
        if (request.protocol == TransferProtocol.IMFileV4 && request.transferMethod == TransferMethod.DOWNLOAD) {
            return IMFile4DownloadTask(request)
        }
        if (request.protocol == TransferProtocol.IMFileV4 && request.transferMethod == TransferMethod.UPLOAD) {
            return IMFile4UploadTask(request)
        }
        return super.newTask(request) ?: throw IllegalArgumentException("no transfer task for $request")
    }

}
