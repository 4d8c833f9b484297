/*
 * Implements RecallMsgDao on top of the given Dao, whose rows are RecallMsg keyed by a String id.
 */
package com.drarezo.im.database

import com.drarezo.im.api.model.RecallMsg
import com.drarezo.im.database.dao.RecallMsgDao
import com.j256.ormlite.dao.Dao
import java.sql.SQLException

class RecallMsgDaoImpl(private val innerDao: Dao<RecallMsg,String>) : RecallMsgDao {
    @Throws(SQLException::class)
    override fun insertRecallMsg(mid: String, timestamp: Long): Int {
        // A mid that is already stored returns 0 without writing; otherwise the count returned by
        // create is passed back.
        return if (innerDao.queryBuilder().where().eq("mid",mid).countOf()>0){
            0
        }else{
            innerDao.create(RecallMsg(mid,timestamp))
        }
    }

    @Throws(SQLException::class)
    override fun isMsgRecall(mid: String): Boolean {
        // queryForId looks the mid up as the row id.
        return innerDao.queryForId(mid)!=null
    }

    @Throws(SQLException::class)
    override fun queryLatestRecallTimestamp(): Long {
        val msg = innerDao.queryBuilder().orderBy("timestamp", false).queryForFirst()
        // Rows are sorted newest timestamp first; an empty table yields 0.
        return msg?.timestamp?:0
    }

}
