/*
 * Adapts the library's FileStateInfo to TransferStateInfo, reading fields on each access, with
 * totalSize from fileSize and process from processF.
 */
package com.branoro.transfer.impl.imfile4

import com.drarezo.im.api.model.FileStateInfo
import com.branoro.transfer.TransferStateInfo

class IMFile4TransferStateInfo(private val fileStateInfo: FileStateInfo) : TransferStateInfo {
    override fun getOrgStateInfo(): Any {
        return fileStateInfo
    }

    override val filePath: String
        get() = fileStateInfo.filePath

    override val offset: Long
        get() = fileStateInfo.offset

    override val totalSize: Long
        get() = fileStateInfo.fileSize

    override val process: Float
        get() = fileStateInfo.processF

}
