/*
 * Sends a file upload through FileManager and pauses it by request id, binding the request first
 * so its listeners receive every event.
 */
package com.branoro.transfer.impl.imfile4

import com.drarezo.im.api.manager.FileManager
import com.drarezo.im.api.model.IMFile
import com.drarezo.im.api.model.IMMessage
import com.branoro.transfer.TransferRequest
import com.branoro.transfer.TransferTask

class IMFile4UploadTask(private val request: TransferRequest) : TransferTask {

    override fun cancel() {
        FileManager.get().pause(request.id, request.tag as IMMessage?)
    }

    override fun start() {
        IMFile4EventToListener.bind(request)
        // Thumbnail flag is 1 only when thumbLevel needs one; null counts as 0.
        FileManager.get().sendFileReq(request.toId.orEmpty(), request.filePath,
                //此处暂不区分文件类型
                IMFile.FileType.FILE_TYPE_OFFLINE,
                if (request.thumbLevel?.needThumb() == true) 1 else 0,
                request.tag as IMMessage?)
    }
}
