/*
 * Room queries for the sticker table, mostly filtered by packageId. insert skips conflicting rows,
 * while insertOrUpdate replaces them. insertCustomSticker deletes and inserts inside one
 * transaction, so a package's stickers are swapped as a whole. getStickersForLiveData is the only
 * list query with a fixed order, ascending seq.
 */
package com.drarezo.sticker.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.drarezo.sticker.model.Sticker

@Dao
interface StickerDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(stickerList: List<Sticker>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(sticker: Sticker)

    /**
     * If the insert throws, the transaction rolls back and the deletion is undone too.
     */
    @Transaction
    fun insertCustomSticker(packageId: String, stickerList: List<Sticker>) {
        deleteByPackageId(packageId)
        insert(stickerList)
    }

    @Delete
    fun delete(stickers: List<Sticker>): Int

    @Query("DELETE FROM sticker WHERE packageId=:packageId")
    fun deleteByPackageId(packageId: String)

    @Query("select * from sticker where packageId=:packageId")
    fun queryForPackageId(packageId: String): List<Sticker>

    @Query("select * from sticker where packageId=:packageId order by seq ASC")
    fun getStickersForLiveData(packageId: String): LiveData<List<Sticker>>

    /**
     * This is a substring match, so "cat" matches "wildcat"; a % or _ in the name acts as a
     * wildcard.
     */
    @Query("select * from sticker where name like '%' || :name || '%'")
    fun queryForName(name: String): List<Sticker>

    @Query("select * from sticker where id = :id")
    fun queryForId(id: String): Sticker

    /**
     * Used to find the highest seq already stored for one package.
     */
    @Query("SELECT MAX(seq) FROM sticker where packageId=:packageId")
    fun getMaxSeq(packageId: String): Int

    @Query("SELECT id FROM sticker where packageId='-1'")
    fun getCustomStickerIds(): LiveData<List<String>>
}
