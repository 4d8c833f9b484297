/*
 * Reports transfer progress to listeners, built either from an SDK IMFileTask or from a bare path.
 * With a task, offset, size and progress come from the task. Without one, they come from offsetP
 * and totalSizeP.
 */
package com.branoro.transfer.impl.imfile5

import com.drarezo.imfile.api.model.IMFileTask
import com.branoro.transfer.TransferStateInfo
import java.io.File

class IMFile5TransferStateInfo : TransferStateInfo {
    private var mFileTask: IMFileTask? = null
    val path: String
    var offsetP: Long = 0
    var totalSizeP: Long = 0

    override fun getOrgStateInfo(): Any? {
        return mFileTask
    }

    override val filePath: String get() {
        return path
    }

    /**
     * totalSizeP is taken from the file's length once, at construction time.
     */
    constructor(path: String) {
        this.path = path
        totalSizeP = File(path).length()
    }

    /**
     * The path comes from the task, so totalSizeP is still read from that file.
     */
    constructor(fileTask: IMFileTask) : this(fileTask.filePath) {
        mFileTask = fileTask
    }

    override val offset: Long get() {
        return if (mFileTask != null) mFileTask!!.offset else offsetP
    }

    override val totalSize: Long get() {
        return if (mFileTask != null) mFileTask!!.fileSize else totalSizeP
    }

    override val process: Float get() {
        return if (mFileTask != null) mFileTask!!.process else offsetP * 1f / totalSizeP
    }

}
