/*
 * Loads the file behind an IM message through FileSDK's v5 manager in two ways. start() fires an
 * asynchronous download and passes its callbacks on to the request's listeners. inputStream()
 * returns a stream over a local copy and downloads synchronously when no copy exists. thumbLevel
 * is fixed in init from the request's DefaultThumbLevel and switches both paths to the thumbnail
 * key. The blocking path records the call time in constructorTimestamp, which requestDownload
 * compares with the message time to delay fresh messages, and keeps its observer in mObserver so
 * cancel() can dispose it while also cancelling the SDK download.
 */
package com.branoro.transfer.impl.imfile5

import com.drarezo.im.api.listener.DownloadListener
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.imfile.FileSDK
import com.drarezo.imfile.api.IMFileEvent
import com.drarezo.imfile.api.ThumLevel
import com.drarezo.imfile.api.model.IMFileTask
import com.drarezo.imfile.api.request.From
import com.drarezo.imfile.api.request.IMFileRequest
import com.drarezo.imfile.impl.FileKeyHelper
import com.branoro.transfer.DownloadTask
import com.branoro.transfer.TransferException
import com.branoro.transfer.impl.DefaultThumbLevel
import io.reactivex.Observable
import io.reactivex.internal.observers.BlockingFirstObserver
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit

class IMFile5DownloadTask(private val transferRequest: IMFile5TransferRequest) : DownloadTask {
    /**
     * Observer of the blocking download now running; a new one is made on each requestDownload
     * call, retries included, and it is disposed by cancel() and by requestDownload's finally
     * block.
     */
    private var mObserver: BlockingFirstObserver<IMFileEvent>? = null
    /**
     * Time of the latest inputStream() call, which requestDownload reads to judge how old the
     * message is; it is set to 0 once the delay branch has used it.
     */
    private var constructorTimestamp: Long = 0
    /**
     * 0 means the full file; a positive value makes both start() and the blocking path use the
     * thumbnail key and the thumbnail size.
     */
    private var thumbLevel = 0
    override fun cancel() {
        // Cancels by the request id, and also disposes the observer of any blocking download.
        FileSDK.getImFileManagerV5().cancelDownload(transferRequest.id)
        if (mObserver != null) {
            mObserver!!.dispose()
        }
    }

    override fun start() {
        val id = transferRequest.id
        if (thumbLevel > 0) {
            val thumFileKey = FileKeyHelper.getThumFileKey(id, thumbLevel)
            // Thumbnail downloads are started without a listener, so the request's listeners get
            // no callbacks for them.
            FileSDK.getImFileManagerV5().downloadV5(From.IM, thumFileKey, null, transferRequest.tag)
                    .bucket(transferRequest.bucket)
                    .thum(thumbLevel)
                    .start()
        } else {
            // For a full-file download each SDK callback goes to every registered listener, with
            // the SDK task wrapped in IMFile5TransferStateInfo.
            FileSDK.getImFileManagerV5().downloadV5(From.IM, id, null, transferRequest.tag)
                    .bucket(transferRequest.bucket)
                    .listener(object : DownloadListener() {
                        // SDK callbacks run on a pool, so a start or progress may come after the
                        // download ended; the callbacks take turns and a late one is dropped, so
                        // listeners never see the download running again after its end.
                        private var ended = false

                        override fun onStart(requestId: String, request: IMFileRequest, fileTaskInfo: IMFileTask): Unit = synchronized(this) {
                            // When listeners is null, nobody is notified.
                            if (!ended) transferRequest.listeners?.forEach {
                                it.onStart(transferRequest, IMFile5TransferStateInfo(fileTaskInfo))
                            }
                        }

                        override fun onError(requestId: String, request: IMFileRequest, throwable: Throwable): Unit = synchronized(this) {
                            ended = true
                            transferRequest.listeners?.forEach {
                                it.onFail(transferRequest, throwable)
                            }
                        }

                        override fun onProcess(requestId: String, request: IMFileRequest, fileTaskInfo: IMFileTask): Unit = synchronized(this) {
                            if (!ended) transferRequest.listeners?.forEach {
                                it.onProcess(transferRequest, IMFile5TransferStateInfo(fileTaskInfo))
                            }
                        }

                        override fun onSuccess(requestId: String, request: IMFileRequest, fileTaskInfo: IMFileTask): Unit = synchronized(this) {
                            ended = true
                            transferRequest.listeners?.forEach {
                                it.onSuccess(transferRequest, IMFile5TransferStateInfo(fileTaskInfo))
                            }
                        }

                        override fun onCancel(requestId: String, request: IMFileRequest): Unit = synchronized(this) {
                            ended = true
                            transferRequest.listeners?.forEach {
                                it.onCancel(transferRequest)
                            }
                        }
                    })
                    .start()
        }
    }

    init {
        // A null thumbLevel gives 0, while a non-null value of a type other than DefaultThumbLevel
        // makes the cast throw, so construction fails.
        thumbLevel = (transferRequest.thumbLevel as DefaultThumbLevel?)?.level ?: 0
    }

    /**
     * Stream handed out by the latest downloadStream call.
     */
    private var mInputStream: InputStream? = null

    @Throws(Exception::class)
    override fun inputStream(): InputStream {
        // Records the call time before downloading, for the age check in requestDownload.
        constructorTimestamp = IMTime.currentTimeMillis()
        return downloadStream()
    }

    @Throws(Exception::class)
    private fun downloadStream(): InputStream {
        // The request id must be set, because it is both the file key and the lookup key for a
        // local copy.
        val id = transferRequest.id!!
        val filePath = ImMessageFileHelper.filePath(id)
        // A local copy that ImMessageFileHelper reports as ready is read directly, without any
        // network request.
        if (ImMessageFileHelper.isOk(id) && !filePath.isNullOrEmpty()) {
            val file = File(filePath)
            mInputStream = FileInputStream(file)
        } else {
            if (id.contains("%taskid_pattern%")) {
                throw IllegalStateException("local image file has been deleted")
            }
            // Prefer an already downloaded thumbnail when one is requested
            if (thumbLevel > 0) {
                val thumFileKey = FileKeyHelper.getThumFileKey(id, thumbLevel)
                val path = ImMessageFileHelper.filePath(thumFileKey)
                if (ImMessageFileHelper.isOk(thumFileKey) && !path.isNullOrEmpty()) {
                    val file = File(path)
                    mInputStream = FileInputStream(file)
                    return mInputStream!!
                }
            }
            val request = transferRequest.tag
            // tag must be an IMMessage or the cast fails; this call blocks until the first
            // download event.
            val event = requestDownload(request as IMMessage, id, thumbLevel)
            // A null event (no lower level was left) or any state other than DONE becomes a
            // TransferException carrying the message's error.
            if (event == null || event.state != IMFileEvent.STATE.DONE) {
                val error = ImMessageFileHelper.getError(request)
                throw TransferException(error)
            }
            val task = event.imFileTask
            val file = File(task!!.filePath)
            mInputStream = FileInputStream(file)
        }
        return mInputStream!!
    }

    /**
     * Blocks for the first event of a download of fileKey at thumbSize, and moves to lower
     * thumbnail levels on error.
     */
    private fun requestDownload(tag: IMMessage, fileKey: String?, thumbSize: Int): IMFileEvent? {
        var event: IMFileEvent? = null
        try {
            val key = FileKeyHelper.getThumFileKey(fileKey, thumbSize)
            val objectFilesClient = FileSDK.getImFileManagerV5()
            var downloadOption = objectFilesClient.downloadV5(From.IM, key, null, tag)
            // The bucket comes from the message through ImMessageFileHelper, not from
            // transferRequest.bucket as in start().
            downloadOption = downloadOption.bucket(ImMessageFileHelper.getBucket(tag))
            downloadOption = downloadOption.thum(thumbSize)
            var download = downloadOption.get()
            // Hold the download back for a second when the message is younger than that
            if (constructorTimestamp != 0L && constructorTimestamp - tag.millisTimestamp < 1000) {
                constructorTimestamp = 0L
                val upstream = download
                download = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                        .concatMap { upstream }
            }
            // A fresh observer on each call, so cancel() reaches whichever attempt is running.
            mObserver = BlockingFirstObserver()
            download.subscribe(mObserver!!)
            event = mObserver!!.blockingGet()
            // On failure retry with the next lower thumbnail level, if there is one
            if (event != null && event.state == IMFileEvent.STATE.ERROR) {
                // getSecondaryLevel is given one below the current size; if it returns the same
                // level, nothing lower exists and null is returned, which downloadStream turns
                // into an error.
                val next = ThumLevel.getSecondaryLevel(thumbSize - 1)
                if (next != thumbSize) {
                    event = requestDownload(tag, fileKey, next)
                } else {
                    event = null
                }
            }
            return event
        } finally {
            // Runs whether the call returns or throws.
            if (mObserver != null) {
                mObserver!!.dispose()
            }
        }
    }
}
