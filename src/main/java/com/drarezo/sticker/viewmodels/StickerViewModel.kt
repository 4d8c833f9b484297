/*
 * Base view model for sticker screens, with every method forwarding to the shared
 * StickerRepository. Custom stickers come back as LiveData, emoji as a plain list, and the
 * repository writes one package's system stickers into sysStickerList.
 */
package com.drarezo.sticker.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.drarezo.sticker.database.StickerRepository
import com.drarezo.sticker.emojicon.Emoticon
import com.drarezo.sticker.model.Sticker

import kotlinx.coroutines.flow.MutableStateFlow

open class StickerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Private here, so the subclass gets its own reference from the same getInstance call.
     */
    private val stickerRepository: StickerRepository by lazy {
        StickerRepository.getInstance(getApplication())
    }

    /**
     * One flow, starting empty, that every fetchSysSticker call hands to the repository.
     */
    val sysStickerList by lazy { MutableStateFlow<List<Sticker>>(emptyList()) }

    fun getCustomStickerLiveData(): LiveData<List<Sticker>> {
        return stickerRepository.getCustomStickerLiveData()
    }

    fun fetchEmojiData(): List<Emoticon> {
        return stickerRepository.getEmojiStickerList()
    }

    fun fetchCustomSticker() {
        stickerRepository.fetchCustomSticker()
    }

    fun fetchSysSticker(packageId: String) {
        stickerRepository.getStickerList(packageId, sysStickerList)
    }
}
