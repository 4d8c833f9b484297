/*
 * Downloads an IMFile4 attachment or its thumbnail through FileManager and exposes the result as a
 * blocking input stream. inputStream() caches what downloadStream() returns. downloadStream()
 * reuses a completed local file when one exists; otherwise it registers a Sync listener on
 * EventBus, starts the download and waits on a CountDownLatch until a matching done or error event
 * arrives. start() fires the download without waiting. cancel() pauses the download in the
 * background, releases any waiting caller and unregisters the listener.
 */
package com.branoro.transfer.impl.imfile4

import android.text.TextUtils

import com.drarezo.im.api.events.FileErrorEvent
import com.drarezo.im.api.events.FileTransDoneEvent
import com.drarezo.im.api.events.FileTransProcessEvent
import com.drarezo.im.api.manager.FileManager
import com.drarezo.im.api.model.FileStateInfo
import com.drarezo.im.api.model.IMMessage
import com.branoro.transfer.DownloadTask
import com.branoro.transfer.TransferException
import com.branoro.transfer.TransferRequest
import com.branoro.utils.AppUtil

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.CountDownLatch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class IMFile4DownloadTask(request: TransferRequest) : DownloadTask {
    private val request: TransferRequest
    /**
     * Starts from the request's thumb level and is cleared when a thumbnail attempt yields no
     * path, which switches the task to the full file.
     */
    private var thumb: Boolean
    private var input: InputStream? = null
    private var latch: CountDownLatch? = null
    private var mFileStateInfo: FileStateInfo? = null
    /**
     * Set by the error callback for codes 18008 and 18016, and turned into
     * TransferException(18023) by downloadStream.
     */
    private var expire = false
    private var syncTask: Sync? = null
    @Throws(Exception::class)
    override fun inputStream(): InputStream {
        // Only the first call downloads; later calls return the same, possibly partly read,
        // stream.
        if (input != null) {
            return input!!
        }
        val inputStream = downloadStream()
        input = inputStream
        return inputStream
    }

    @Throws(Exception::class)
    private fun downloadStream(): InputStream {
        val taskId = request.id!!
        var download = true
        latch = CountDownLatch(1)

        mFileStateInfo = FileManager.get().fetchFileInfoByTaskId(taskId)
        // A DONE record skips the download only when its file still exists. A DONE record with no
        // path is downloaded again.
        if (mFileStateInfo != null && mFileStateInfo!!.transState == FileStateInfo.TRANS_STATE.DONE) {
            val filePath = mFileStateInfo!!.filePath
            if (!TextUtils.isEmpty(filePath)) {
                if (File(filePath).exists()) {
                    download = false
                }
            } else {
                download = true
            }
        }
        if (download) {
            // Reset on each attempt so a thumbnail retry does not inherit an earlier error result.
            expire = false
            val callback: Callback = object : Callback {
                override fun onSuccess(fileStateInfo: FileStateInfo) {
                    mFileStateInfo = fileStateInfo
                    latch?.countDown()
                }

                override fun onError(errorCode: Int, fileStateInfo: FileStateInfo?) {
                    mFileStateInfo = fileStateInfo
                    this@IMFile4DownloadTask.expire = errorCode == 18008 || errorCode == 18016
                    latch?.countDown()
                }
            }
            // Sync registers in its constructor, so it is created before the download call and
            // cannot miss an early event.
            syncTask = Sync(taskId, callback)
            if (thumb) {
                FileManager.get().downloadThum(request.tag as IMMessage, taskId)
            } else {
                    FileManager.get().downloadFile(request.tag as IMMessage, taskId)
            }
            // Blocks until a callback or cancel() counts down. After a cancel, mFileStateInfo may
            // still be null, and the method then ends in the IllegalStateException below.
            latch?.await()
        }
        if (expire) {
            throw TransferException(18023)
        }
        if (mFileStateInfo != null && !TextUtils.isEmpty(mFileStateInfo!!.filePath)) {
            val filePath = mFileStateInfo!!.filePath
            val file = File(filePath)
            if (file.exists() == false) {
                throw IllegalStateException("File does not exists :$file")
            }
            return FileInputStream(file)
        } else if (thumb) {
            // A thumbnail with no path retries as the full file with a fresh latch. thumb stays
            // false afterwards, so the recursion runs only once.
            thumb = false
            return downloadStream()
        }
        throw IllegalStateException("FileStateInfo error:$mFileStateInfo")
    }

    override fun start() {
        val taskId = request.id!!
        // Hands the request to IMFile4EventToListener instead of creating a Sync, and returns
        // without waiting.
        IMFile4EventToListener.bind(request)
        if (thumb) {
            FileManager.get().downloadThum(request.tag as IMMessage, taskId)
        } else {
            FileManager.get().downloadFile(request.tag as IMMessage, taskId)
        }
    }

    private fun isLocalChatFile(message: IMMessage): Boolean {
        val msgLocalExt = message.msgLocalExt
        return msgLocalExt != null && msgLocalExt.contains("extra_file_path")
    }

    override fun cancel() {
        // The pause runs on the app thread pool and is skipped when the message's local extension
        // contains extra_file_path. The latch and listener are released immediately, without
        // waiting for the pause.
        AppUtil.getAppThreadPool().submit(Runnable {
            if (request.tag != null && request.tag is IMMessage) {
                if (!isLocalChatFile(request.tag as IMMessage)) {
                    FileManager.get().pause(request.id, request.tag as IMMessage)
                }
            }
        })
        latch?.countDown()
        syncTask?.destroy()
    }

    /**
     * Forwards only events whose task id matches and unregisters after the first terminal event it
     * passes on.
     */
    class Sync(private val taskId: String,
               private val mCallback: Callback) {
        init {
            EventBus.getDefault().register(this)
        }

        @Subscribe
        fun onEvent(event: FileErrorEvent) {
            if (TextUtils.equals(event.taskId, taskId)) {
                mCallback.onError(event.code, event.fileStateInfo)
                EventBus.getDefault().unregister(this)
            }
        }

        @Subscribe
        fun onEvent(event: FileTransProcessEvent) {
            if (TextUtils.equals(event.taskId, taskId)) {
                val fileStateInfo = event.fileStateInfo
                // Progress events count as success only once their state reaches DONE.
                if (fileStateInfo.transState == FileStateInfo.TRANS_STATE.DONE) {
                    mCallback.onSuccess(fileStateInfo)
                    EventBus.getDefault().unregister(this)
                }
            }
        }

        @Subscribe
        fun onEvent(event: FileTransDoneEvent) {
            if (TextUtils.equals(event.taskId, taskId)) {
                mCallback.onSuccess(event.fileStateInfo)
                EventBus.getDefault().unregister(this)
            }
        }

        fun destroy() {
            EventBus.getDefault().unregister(this)
        }
    }

    interface Callback {
        fun onSuccess(fileStateInfo: FileStateInfo)
        fun onError(errorCode: Int, fileStateInfo: FileStateInfo?)
    }

    init {
        this.request = request
        // A missing thumb level means the full file is downloaded.
        thumb = request.thumbLevel?.needThumb()?: false
    }
}
