/*
 * Routes file-transfer events from the EventBus to the listeners of bound transfer requests.
 * Uploads are grouped by local file path and downloads by request id, and each event looks up both
 * groups by its task id and file path. Start, progress, failure, success and pause become the
 * matching callbacks, and the three terminal events then drop the bound requests.
 */
package com.branoro.transfer.impl.imfile4

import com.drarezo.im.api.events.FileErrorEvent
import com.drarezo.im.api.events.FileEvent
import com.drarezo.im.api.events.FilePauseEvent
import com.drarezo.im.api.events.FileTransDoneEvent
import com.drarezo.im.api.events.FileTransFileInfoEvent
import com.drarezo.im.api.events.FileTransProcessEvent
import com.drarezo.log.MLog
import com.branoro.transfer.TransferListener
import com.branoro.transfer.TransferMethod
import com.branoro.transfer.TransferRequest
import com.branoro.transfer.TransferStateInfo
import com.branoro.transfer.toException
import com.branoro.transfer.toTransferStateInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.ConcurrentHashMap

/**
 * Registers itself on the default EventBus on first access, so events only arrive once something
 * such as bind has touched the object.
 */
object IMFile4EventToListener {

    /**
     * Download requests grouped by request id, which must equal the event's task id.
     */
    private val map = ConcurrentHashMap<String, MutableSet<TransferRequest>>()

    /**
     * Upload requests grouped by local file path, because their task id only becomes known through
     * a file info event.
     */
    private val uploadMap = ConcurrentHashMap<String, MutableSet<TransferRequest>>()

    init {
        EventBus.getDefault().register(this)
    }

    fun destory() {
        EventBus.getDefault().unregister(this)
    }


    fun bind(req: TransferRequest) {
        // Requests without listeners are never stored, so they get no callbacks and are never
        // given a task id.
        if (req.listeners.isNullOrEmpty()) return
        if (req.transferMethod == TransferMethod.UPLOAD) {
            uploadMap.computeIfAbsent(req.filePath) { ConcurrentHashMap.newKeySet<TransferRequest>() }.add(req)
        } else if (req.transferMethod == TransferMethod.DOWNLOAD) {
            // Download requests need a non-null id; a null id throws here.
            map.computeIfAbsent(req.id!!) { ConcurrentHashMap.newKeySet<TransferRequest>() }.add(req)
        }
    }

    fun unBind(req: TransferRequest) {
        req.id?.let { map[it]?.remove(req) }
        uploadMap[req.filePath]?.remove(req)
    }


    @Subscribe
    fun onEvent(event: FileTransFileInfoEvent) {
        // Copies the event's task id onto every upload request bound to this path, so later calls
        // can address the upload by id.
        event.fileStateInfo?.filePath?.let {
            uploadMap[it]?.forEach { request ->
                request.id = event.taskId
            }
        }
        forEachMapListener(event) { listener, request, info ->
            listener.onStart(request, info)
        }
    }

    @Subscribe
    fun onEvent(event: FileTransProcessEvent) {
        forEachMapListener(event) { listener, request, info ->
            listener.onProcess(request, info)
        }
    }

    @Subscribe
    fun onEvent(event: FileErrorEvent) {
        forEachMapListener(event) { listener, request, info ->
            listener.onFail(request, event.toException())
        }
        removeByEvent(event)
    }

    @Subscribe
    fun onEvent(event: FileTransDoneEvent) {
        forEachMapListener(event) { listener, request, info ->
            listener.onSuccess(request, info)
        }
        removeByEvent(event)
    }

    @Subscribe
    fun onEvent(event: FilePauseEvent) {
        forEachMapListener(event) { listener, request, info ->
            listener.onCancel(request)
        }
        removeByEvent(event)
    }

    /**
     * Drops every request under this task id and file path, so further events for the same
     * transfer reach no listener.
     */
    private fun removeByEvent(event: FileEvent) {
        map.remove(event.taskId)
        uploadMap.remove(event.fileStateInfo!!.filePath)
    }

    private fun forEachMapListener(event: FileEvent, action: (TransferListener, TransferRequest, TransferStateInfo?) -> Unit) {
        // Checks the download set for the task id and the upload set for the file path; either may
        // be absent.
        arrayOf(map[event.taskId], event.fileStateInfo?.let { uploadMap[it.filePath] }).forEach { list ->
            list?.forEach { request ->
                val info = event.fileStateInfo?.toTransferStateInfo()
                val iterator = request.listeners?.iterator()
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        val listener = iterator.next()
                        // A listener that throws is logged and skipped, so the remaining listeners
                        // still get the callback.
                        try {
                            action(listener, request, info)
                        } catch (e: Exception) {
                            MLog.e(e)
                        }
                    }
                }
            }
        }
    }

}
