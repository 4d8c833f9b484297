/*
 * Room data access for the StickerPackage table: LiveData queries feed package lists to observers
 * and emit again when the table changes, while plain calls read or write rows directly.
 */
package com.drarezo.sticker.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.drarezo.sticker.model.PackageConfig
import com.drarezo.sticker.model.StickerPackage

@Dao
interface StickerPackageDao {

    @Query("select * from StickerPackage where (userAdd = 1 and deprecated = 0) order by seq")
    fun queryMyPackageList(): LiveData<List<StickerPackage>>

    /**
     * Lists built-in packages that are still in use; a negative seq, as set by deprecatedAll,
     * hides a package here.
     */
    @Query("select * from StickerPackage where deprecated = 0 and userAdd = 0 and seq >= 0 order by seq")
    fun queryPackageList(): LiveData<List<StickerPackage>>

    @Query("select * from StickerPackage where deprecated = 0 and (userAdd = 1 or recommend = 1) and seq >= 0 order by seq")
    fun queryMyRecommendPackageList(): LiveData<List<StickerPackage>>

    @Query("select * from StickerPackage order by seq")
    fun queryForAll(): List<StickerPackage>

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from package_config where id = :id")
    fun getPackageConfig(id: String): PackageConfig?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateList(packageList: List<StickerPackage>)

    /**
     * REPLACE deletes the conflicting row and inserts this one, so every column comes from the
     * argument.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(stickerPackage: StickerPackage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updatePackageConfig(packageConfig: PackageConfig)

    @Update
    fun updatePackageSeq(packages: List<StickerPackage>): Int

    @Query("select * from StickerPackage where id == :id")
    fun getPackage(id: String): StickerPackage?

    @Query("update StickerPackage set seq = -1, lastUpdateTime = 0, deprecated = 1 where userAdd = 0")
    fun deprecatedAll(): Int

    /**
     * Resetting seq to 0 sorts the package among the lowest seq values in the seq-ordered lists.
     */
    @Query("update StickerPackage set seq = 0, userAdd  = :add where id == :id")
    fun updatePackageUserAdd(id: String, add: Boolean): Int
}
