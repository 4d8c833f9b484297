package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.IMMessage;

import java.util.List;

/**
 * 待办 @memtion 同步结果
 */
public interface ImTodoMsgSyncListener extends ImListener {
    /**
     * 同步成功
     *
     * @param list
     */
    default void success(List<IMMessage> list) {

    }

    /**
     * 同步失败
     */
    default void failed() {

    }
}
