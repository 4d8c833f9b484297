/*
 * Contract for recording recalled message ids with timestamps and checking whether a mid was
 * recalled.
 */
package com.drarezo.im.database.dao

import java.sql.SQLException

interface RecallMsgDao {
    @Throws(SQLException::class)
    fun insertRecallMsg(mid:String,timestamp: Long): Int;

    @Throws(SQLException::class)
    fun isMsgRecall(mid:String): Boolean

    //获得最近的撤回通知时间戳
    @Throws(SQLException::class)
    fun queryLatestRecallTimestamp(): Long
}
