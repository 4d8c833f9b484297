/*
 * Implements MiXinManager by passing remaining-time lookups, cleanup of expired entries and
 * read-response handling on to ImMiXin; read does nothing.
 */
package com.drarezo.im.impl

import com.drarezo.im.api.manager.MiXinManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.core.ImMiXin
import com.drarezo.log.MLog

/**
 * [MiXinManager]实现类
 */
class MiXinManagerImpl : MiXinManager {
    override fun read(message: IMMessage) {
    }

    override fun remainingTime(message: IMMessage): Int {
        val time = ImMiXin.getRemainingTime(message)
        MLog.d("[ImNonTrace] mid:${message.mid},re:$time")
        return time
    }

    override fun removeInvalid() {
        ImMiXin.removeInvalid()
    }

    override fun handleReadResponse(notice: IMMessage) {

        // Only the notice is forwarded; this class keeps no state of its own.
        ImMiXin.handleRecMiXInResponse(notice)
    }

}
