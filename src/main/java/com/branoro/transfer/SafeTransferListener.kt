/*
 * Forwards each event to the wrapped listener only while that listener is still reachable, and
 * drops events once it has been collected.
 */
package com.branoro.transfer

import java.lang.ref.WeakReference

/**
 * 通过弱引用持有外部监听者，防止内存泄漏
 */
class SafeTransferListener(listener: TransferListener) : TransferListener {
    /**
     * This reference does not keep the listener alive, so the caller must keep a strong reference
     * to it for as long as events are wanted.
     */
    private val mReference = WeakReference(listener)

    override fun onStart(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
        mReference.get()?.onStart(request, transferStateInfo)
    }

    override fun onProcess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
        mReference.get()?.onProcess(request, transferStateInfo)
    }

    override fun onSuccess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
        mReference.get()?.onSuccess(request, transferStateInfo)
    }

    override fun onFail(request: TransferRequest, e: Throwable?) {
        mReference.get()?.onFail(request, e)
    }

    override fun onCancel(request: TransferRequest) {
        mReference.get()?.onCancel(request)
    }
}
