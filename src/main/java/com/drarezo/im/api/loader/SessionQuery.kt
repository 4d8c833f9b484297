/*
 * Builds the session-list database query and turns its rows into IMSession objects. createQuery
 * adds one SessionFilterType condition to an aid_type condition and sorts pinned sessions first.
 * parseCursor maps one raw cursor row, column by column. decorate attaches the parsed last message
 * held in the session's extra map. Both finish with SessionManager.decorateMute, and parsed last
 * messages are shared through a companion-wide LRU cache of 64 entries.
 */
package com.drarezo.im.api.loader

import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.im.api.utils.LruCache
import com.drarezo.im.core.ImSidDelimiter
import com.drarezo.im.database.IUserHelper
import com.j256.ormlite.stmt.PreparedQuery
import android.database.Cursor

class SessionQuery {

    companion object {
        // Parsed last messages of sessions, keyed by message id
        private val lruCache = LruCache<String, IMMessage>(64)

        /**
         * Requires a non-null sessionDao; without one, the !! on the query builder throws
         * NullPointerException.
         */
        @JvmStatic
        fun createQuery(filterType: SessionFilterType, aidType: Int): PreparedQuery<IMSession> {
            val sessionDao = IUserHelper.get().sessionDao
            val sessionQuery = sessionDao?.queryBuilder()
            // An aidType of -1 selects every row whose aid_type is not -1; any other value matches
            // exactly, so 2 gives aid_type = 2.
            val where = if (aidType == -1)
                sessionQuery!!.where().ne("aid_type", aidType)
            else
                sessionQuery!!.where().eq("aid_type", aidType)

            // At most one extra condition is added per filter; filter types not listed leave only
            // the aid_type condition.
            when (filterType) {
                // GROUP keeps only sids that match none of the service-number patterns and contain
                // no ImSidDelimiter delimiter.
                SessionFilterType.GROUP -> where.and().not().like(
                        "sid", "service_no_%").and().not().like(
                        "sid", "%" + ImSidDelimiter.getDelimiter() + "%").and().not().like("sid", "sn_aid%")
                // or() joins the two LIKE clauses, and the and(2) after it ties that group to the
                // aid_type condition.
                SessionFilterType.SERVICE_NO -> where.or(where.like("sid", "service_no_%"), where.like("sid", "sn_aid%")).and(2)
                // MiXin sids start with the MiXin delimiter and contain the regular delimiter
                // after it, or start with mixin_aid.
                SessionFilterType.MIXIN_NO -> where.or(where.like("sid", ImSidDelimiter.getMiXinDelimiter() + "%" + ImSidDelimiter.getDelimiter() + "%"), where.like("sid", "mixin_aid%")).and(2)
                SessionFilterType.UNREAD -> where.and().gt("unread", 0)
                else -> {
                }
            }
            // orderBy with false sorts descending: pinned first, then higher weight, then the
            // largest last value.
            sessionQuery.orderBy("isTop", false).orderBy("weight", false).orderBy("last",
                    false)
            return sessionQuery.prepare()
        }

        @JvmStatic
        fun parseCursor(cursor: Cursor): IMSession {
            // Columns are read by name; isShown, isTop and mute count as true only when stored as
            // 1. Only the upgrade to version 30 adds appkey, which IMSession does not persist, so a
            // table created fresh has no such column and appkey stays null.
            val imSession = IMSession.builder().id(cursor.getInt(cursor.getColumnIndex("id")))
                    .sid(cursor.getString(cursor.getColumnIndex("sid")))
                    .name(cursor.getString(cursor.getColumnIndex("name")))
                    .uid(cursor.getString(cursor.getColumnIndex("uid")))
                    .last(cursor.getLong(cursor.getColumnIndex("last")))
                    .serviceNo(cursor.getString(cursor.getColumnIndex("serviceNo")))
                    .groupId(cursor.getString(cursor.getColumnIndex("groupId")))
                    .isShown(cursor.getInt(cursor.getColumnIndex("isShown")) == 1)
                    .extra(cursor.getString(cursor.getColumnIndex("extra")))
                    .isTop(cursor.getInt(cursor.getColumnIndex("isTop")) == 1)
                    .unread(cursor.getInt(cursor.getColumnIndex("unread")))
                    .hasAt(cursor.getInt(cursor.getColumnIndex("hasAt")))
                    .aidType(cursor.getInt(cursor.getColumnIndex("aid_type")))
                    .mute(cursor.getInt(cursor.getColumnIndex("mute")) == 1)
                    .weight(cursor.getInt(cursor.getColumnIndex("weight")))
                    .subTitle(cursor.getString(cursor.getColumnIndex("subTitle")))
                    .draft(cursor.getString(cursor.getColumnIndex("draft")))
                    .icon(cursor.getString(cursor.getColumnIndex("icon")))
                    .msgId(cursor.getInt(cursor.getColumnIndex("msgId")))
                    .msgSendState(cursor.getInt(cursor.getColumnIndex("msgSendState")))
                    .flags(cursor.getInt(cursor.getColumnIndex("flags")))
                    .sidType(cursor.getInt(cursor.getColumnIndex("sidType")))
                    .appkey(cursor.getColumnIndex("appkey").let { if (it == -1) null else cursor.getString(it) })
                    .build();
            SessionManager.get().decorateMute(imSession)
            return imSession
        }

        @JvmStatic
        fun decorate(session: IMSession): IMSession {
            // This cast sits outside the try, so a non-string value under this key throws from
            // decorate instead of being logged.
            val lmsgJson = session.extraMap[IMMessage::class.java.simpleName] as String?
            if (lmsgJson != null) {
                try {
                    val mid = session.extraMap["mid"] as String? ?: ""
                    // A cache hit reuses the same IMMessage instance for every session with this
                    // mid and skips the Gson parse and serial().
                    var imMessage = if (mid.isEmpty()) null else lruCache[mid]
                    if (imMessage == null) {
                        imMessage = IMMessage.getGson().fromJson(lmsgJson, IMMessage::class.java)
                        imMessage.serial()
                        if (mid.isNotEmpty()) lruCache.put(mid, imMessage)
                    }
                    session.message = imMessage
                } catch (e: Exception) {
                    // A parse failure is only logged; session.message keeps its previous value and
                    // the mute step below still runs.
                    LogManager.get().e(e)
                }
            }
            SessionManager.get().decorateMute(session)
            return session
        }
    }
}
