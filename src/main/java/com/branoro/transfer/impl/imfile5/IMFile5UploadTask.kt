/*
 * Uploads a local file through FileSDK's v5 manager and passes each SDK callback on to the
 * request's listeners. onStart (or onSuccess, if it comes first) stores the SDK request id on the
 * request, and cancel() uses that id, so a cancel before onStart uses whatever id the request held
 * then. On success, when the tag is an IMMessage, the expiry day from the task is written into
 * the message body before the listeners are told.
 */
package com.branoro.transfer.impl.imfile5

import com.drarezo.im.api.listener.UploadListener
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.model.IMElementFile
import com.drarezo.imfile.FileSDK
import com.drarezo.imfile.api.model.IMFileTask
import com.drarezo.imfile.api.request.From
import com.drarezo.imfile.api.request.IMFileRequest
import com.branoro.transfer.TransferTask

class IMFile5UploadTask(private val transferRequest: IMFile5TransferRequest) : TransferTask {
    override fun cancel() {
        FileSDK.getImFileManagerV5().cancel(transferRequest.id)
    }

    @Throws(Exception::class)
    override fun start() {
        // The request's filePath is the source, and its tag goes along with the upload; listeners
        // receive the transfer request, not the SDK request.
        FileSDK.getImFileManagerV5().uploadV5(From.IM, transferRequest.filePath, transferRequest.tag)
                .listener(object : UploadListener() {

                    override fun onError(requestId: String, request: IMFileRequest, throwable: Throwable) {
                        transferRequest.listeners?.forEach {
                            it.onFail(transferRequest, throwable)
                        }
                    }

                    override fun onProcess(requestId: String, request: IMFileRequest, fileTaskInfo: IMFileTask) {
                        transferRequest.listeners?.forEach {
                            it.onProcess(transferRequest, IMFile5TransferStateInfo(fileTaskInfo))
                        }
                    }

                    // SDK callbacks run on a pool, so success may come before onStart, and a video's
                    // and its cover's successes at once; each rewrites the body, so they take turns
                    // on the message, and the id the body is filled with is set here too.
                    override fun onSuccess(requestId: String, request: IMFileRequest, fileTaskInfo: IMFileTask): Unit = synchronized(request.tag ?: this) {
                        transferRequest.id = requestId
                        // Store the expiry reported by the server in the message body
                        if (request.tag is IMMessage) {
                            val msg = request.tag as IMMessage
                            // serial() is called on the message before elementFile reads it; the
                            // changed element is then serialized back into body, so later reads of
                            // the body see expiredDay.
                            msg.serial()
                            val file: IMElementFile = ImMessageFileHelper.elementFile(msg)
                            file.expiredDay = fileTaskInfo.expiredDay
                            msg.body = file.toJson()
                        }
                        transferRequest.listeners?.forEach {
                            it.onSuccess(transferRequest, IMFile5TransferStateInfo(fileTaskInfo))
                        }
                    }

                    override fun onCancel(requestId: String, request: IMFileRequest) {
                        transferRequest.listeners?.forEach {
                            it.onCancel(transferRequest)
                        }
                    }

                    override fun onStart(requestId: String, request: IMFileRequest, fileTaskInfo: IMFileTask) {
                        // Saved before the listeners run, so both they and cancel() see the SDK's
                        // id.
                        transferRequest.id = requestId
                        transferRequest.listeners?.forEach {
                            it.onStart(transferRequest, IMFile5TransferStateInfo(fileTaskInfo))
                        }
                    }
                })
                .start()
    }
}
