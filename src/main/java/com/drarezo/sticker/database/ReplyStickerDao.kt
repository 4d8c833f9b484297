/*
 * Room access to the reply_sticker table. Inserts skip any row whose key already exists, deletes
 * take a list of ids, and the query watches at most four rows for one mid.
 */
package com.drarezo.sticker.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.drarezo.sticker.model.ReplySticker

@Dao
interface ReplyStickerDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertReplySticker(sticker: ReplySticker)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertReplySticker(stickers: List<ReplySticker>)

    /**
     * Returns the number of rows removed; ids that are not in the table add nothing.
     */
    @Query("DELETE FROM reply_sticker WHERE `id` IN (:id)")
    fun deleteReplySticker(vararg id: Long): Int

    @Query("SELECT * FROM reply_sticker WHERE mid=:mid LIMIT 4")
    fun getReplyStickerList(mid: String): LiveData<List<ReplySticker>>

}
