/*
 * Exposes a file download task's target path and progress, computed from the offset and total size
 * it was given, as TransferStateInfo.
 */
package com.branoro.transfer.impl.oss

import com.liulishuo.filedownloader.BaseDownloadTask
import com.branoro.transfer.TransferStateInfo

class LiuLiShuoDownloadTransferStateInfo(private val baseDownloadTask: BaseDownloadTask, override val offset: Long,override val totalSize:Long) : TransferStateInfo {

    override val filePath: String get() {
        return baseDownloadTask.targetFilePath
    }

    override val process: Float get() {
        // Float division, so an offset of 50 with a totalSize of 200 gives 0.25.
        return 1f * offset / totalSize
    }

    override fun getOrgStateInfo(): BaseDownloadTask {
        return baseDownloadTask
    }
}
