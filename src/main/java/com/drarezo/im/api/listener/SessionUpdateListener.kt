/*
 * Hooks that let the host decide whether a message updates a session, build the updated IMSession,
 * react after a batch of updates, and turn users, groups and service messages into URI strings.
 */
package com.drarezo.im.api.listener

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.model.TeamInfo
import java.sql.SQLException
import org.json.JSONException

interface SessionUpdateListener :ImListener {

    fun updateAble(message: IMMessage?): Boolean

    /**
     * Must return a non-null IMSession even when both arguments are null.
     */
    fun update(session: IMSession?, message: IMMessage?): IMSession


    fun updateOnLocaleChange(
        session: IMSession?,
        message: IMMessage?
    ): IMSession

    /**
     * Declared to throw SQLException and JSONException, so Java implementations may pass these on
     * to the caller.
     */
    @Throws(SQLException::class, JSONException::class)
    fun afterUpdate(sessions: List<IMSession>)

    /**
     * 自定义会话类型，不使用默认的会话
     */
    fun openSessionSid():String


    fun onSessionAidChanged(session: IMSession)

    /**
     * 更新阅后即焚助手
     *
     * @param session
     */
    fun onUpdateMiXinAid(session: IMSession){}

    /**
     * 获取URI
     * @param uid uid
     * @param appkey appkey
     */
    fun toUserUri(uid: String, appkey: String): String?
    /**
     * 获取URI
     * @param teamInfo 群组信息
     */
    fun toGroupUri(teamInfo: TeamInfo): String?
    /**
     * 获取URI
     * @param message 消息
     */
    fun toSNUri(message: IMMessage):String?
}
