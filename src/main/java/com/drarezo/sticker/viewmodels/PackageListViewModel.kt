/*
 * Lets the UI reach the shared sticker package repository. Three observable package lists are read
 * straight from it, and fetchPackageList asks it to fetch, handing back its Flow of Int.
 */
package com.drarezo.sticker.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.drarezo.sticker.database.PackageRepository
import com.drarezo.sticker.model.StickerPackage

import kotlinx.coroutines.flow.Flow

class PackageListViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Lazy, yet the property initializers below read it while the object is built, so the
     * repository is fetched during construction.
     */
    private val packageRepository: PackageRepository by lazy {
        PackageRepository.getInstance(app)
    }

    val packageList: LiveData<List<StickerPackage>> = packageRepository.getPackageList()
    val myPackageList: LiveData<List<StickerPackage>> = packageRepository.getMyPackageList()
    val myRecommendPackageList: LiveData<List<StickerPackage>> = packageRepository.getMyRecommendPackageList()

    fun fetchPackageList(forceUpdate: Boolean): Flow<Int> {
        return packageRepository.fetchPackageList(forceUpdate)
    }
}
