/*
 * Holds one lazily created DialogChain per activity and empties it when cleared.
 */
package com.drarezo.util

import androidx.lifecycle.ViewModel

class DialogChainViewModel : ViewModel() {
    val dialogChain by lazy { DialogChain() }
    override fun onCleared() {
        dialogChain.clear()
    }
}
