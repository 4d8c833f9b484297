/*
 * Looks up a team record by id through a lazily fetched TeamInfoDao, returning null when nothing
 * is found or when an SQLException is thrown and logged.
 */
package com.drarezo.search.searchUtils

import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.database.IUserHelper
import com.drarezo.im.database.dao.TeamInfoDao
import java.sql.SQLException

object SqlUtils {

    /**
     * Fetched on the first lookup and reused by every later call.
     */
    var teamInfoDao: TeamInfoDao? = null

    fun getTeamInfoBySid(sid: String): TeamInfo? {
        try {
            if (teamInfoDao == null) {
                teamInfoDao = IUserHelper.get().teamInfoDao
            }
            return teamInfoDao?.queryForTeamId(sid)

        } catch (e: SQLException) {
            LogManager.get().e("TeamInfo createOrUpdate error:" + e.message)
        }
        return null
    }
}
