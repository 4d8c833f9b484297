/*
 * Supplies ViewModelProvider with SessionViewModel instances built from the application, aidType
 * and filterType given at construction.
 */
package com.drarezo.session.session

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.drarezo.im.api.type.SessionFilterType

class SessionViewModelFactory(val application: Application,
                              val aidType: Int,
                              val filterType: SessionFilterType) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any class that SessionViewModel can be assigned to passes; every other class makes
        // create throw RuntimeException.
        if (SessionViewModel::class.java.isAssignableFrom(modelClass)) {
            return SessionViewModel(application, aidType, filterType) as T
        } else {
            throw RuntimeException("Cannot create an instance of $modelClass")
        }
    }
}
