/*
 * Session list events: a changed session, clearing all sessions, the end of session sync and
 * removal of one or more sessions by id; all defaults are empty.
 */
package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMSession;

public interface SessionListener extends ImListener {

    /**
     * 会话相关数据变更
     *
     * @param session
     */
    default void change(IMSession session) {

    }

    /**
     * 清空所有聊天会话
     */
    default void clearAll() {

    }

    /**
     * 同步会话完成
     */
    default void syncSessionDone() {

    }

    /**
     * 通知删除指定session
     *
     * @param sessionIds
     */
    default void delSessionFromServer(String... sessionIds) {

    }

    /**
     * 删除本地session
     *
     * @param sessionId
     */
    default void clear(String sessionId) {

    }
}
