/*
 * Implements every callback as a no-op and is open, so a subclass can override only the events it
 * needs.
 */
package com.branoro.transfer

open class SimpleTransferListener : TransferListener {
    override fun onStart(request: TransferRequest, transferStateInfo: TransferStateInfo?) {}
    override fun onProcess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {}
    override fun onSuccess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {}
    override fun onFail(request: TransferRequest, e: Throwable?) {}
    override fun onCancel(request: TransferRequest) {}
}
