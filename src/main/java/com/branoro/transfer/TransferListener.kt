/*
 * Callbacks that a transfer reports through; Transfer.start calls onFail when starting a task
 * throws.
 */
package com.branoro.transfer

interface TransferListener {

    fun onStart(request: TransferRequest, info: TransferStateInfo?)

    fun onProcess(request: TransferRequest, info: TransferStateInfo?)

    fun onSuccess(request: TransferRequest, info: TransferStateInfo?)

    fun onCancel(request: TransferRequest)

    fun onFail(request: TransferRequest, throwable: Throwable?)


}
