/*
 * Fans every transfer event out to all registered listeners, in the order they were registered.
 * All reads and writes of the list lock on the list itself. Callbacks run while that lock is held,
 * so a slow listener holds up dispatch and register calls on other threads.
 */
package com.branoro.transfer

object GlobalTransferListener : TransferListener {
    /**
     * Guarded by its own monitor; it is touched only inside synchronized blocks.
     */
    private val mListeners = mutableListOf<TransferListener>()

    override fun onStart(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
        synchronized(mListeners) {
            for (listener in mListeners.toList()) {
                listener.onStart(request, transferStateInfo)
            }
        }
    }

    override fun onProcess(
        request: TransferRequest,
        transferStateInfo: TransferStateInfo?
    ) {
        synchronized(mListeners) {
            for (listener in mListeners.toList()) {
                listener.onProcess(request, transferStateInfo)
            }
        }
    }

    override fun onSuccess(request: TransferRequest, transferStateInfo: TransferStateInfo?) {
        synchronized(mListeners) {
            for (listener in mListeners.toList()) {
                listener.onSuccess(request, transferStateInfo)
            }
        }
    }

    override fun onFail(request: TransferRequest, e: Throwable?) {
        synchronized(mListeners) {
            for (listener in mListeners.toList()) {
                listener.onFail(request, e)
            }
        }
    }

    override fun onCancel(request: TransferRequest) {
        synchronized(mListeners) {
            for (listener in mListeners.toList()) {
                listener.onCancel(request)
            }
        }
    }

    fun register(listener: TransferListener) {
        synchronized(mListeners) {
            // Duplicates are not checked for, so a listener registered twice receives every event
            // twice.
            mListeners.add(listener)
        }
    }

    fun unregister(listener: TransferListener) {
        synchronized(mListeners) {
            // Removes only one entry, so a listener registered twice stays registered once.
            mListeners.remove(listener)
        }
    }

    fun isRegistered(listener: TransferListener) =
        synchronized(mListeners) { mListeners.contains(listener) }
}
