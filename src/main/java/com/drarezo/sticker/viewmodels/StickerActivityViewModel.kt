/*
 * Adds two things to StickerViewModel's sticker loading: reactions to repository change events and
 * a debounced name search. A coroutine started in the constructor listens to
 * stickerRepository.stickerChange for as long as the view model lives. Typed text is written into
 * textStateFlow. Once starCollectMatchStickers has been called, matching stickers are published in
 * matchNameStickers.
 */
package com.drarezo.sticker.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.drarezo.sticker.database.PackageRepository
import com.drarezo.sticker.database.StickerRepository
import com.drarezo.sticker.model.Sticker

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class StickerActivityViewModel(application: Application) : StickerViewModel(application) {

    private val stickerRepository: StickerRepository by lazy {
        StickerRepository.getInstance(getApplication())
    }
    private val packageRepository: PackageRepository by lazy {
        PackageRepository.getInstance(application)
    }
    val watchTextChange: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val textStateFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    val matchNameStickers: MutableStateFlow<List<Sticker>> = MutableStateFlow(emptyList())

    init {
        viewModelScope.launch {
            // The when runs only its first true branch. An event with both favPacketChange and
            // forceUpdate set therefore requests a forced package fetch and does not reload custom
            // stickers.
            stickerRepository.stickerChange.collect { itr ->
                when {
                    itr.favPacketChange -> {
                        packageRepository.fetchPackageList(true)
                    }
                    itr.forceUpdate -> {
                        fetchCustomSticker()
                    }
                }
            }
        }
    }

    fun starCollectMatchStickers() {
        viewModelScope.launch {
            // Each call launches another collector on the same flow.
            textStateFlow
                    .debounce(DEBOUNCE_TIMEOUT)
                    .collect {
                        matchNameStickers.value = if (it.isNullOrEmpty()) {
                            emptyList()
                        } else {
                            stickerRepository.querySticker(it)
                        }

                    }
        }
    }

    companion object {
        private const val DEBOUNCE_TIMEOUT = 250L
    }
}
