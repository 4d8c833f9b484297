/*
 * Hooks for a received IMMessage. preInsertDB and prePostMessage receive mutable ArrayLists along
 * with the message, and getCustomerFilters supplies extra MsgFilters.
 */
package com.drarezo.im.api.listener

import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.filter.MsgFilter

interface IMReceiveLifecycleListener :ImListener {

    fun onParseMessage(message: IMMessage)

    fun preInsertDB(
        message: IMMessage,
        insertList: ArrayList<IMMessage>,
    )

    fun prePostMessage(
        message: IMMessage,
        postList: ArrayList<IMMessage>
    )

    /**
     * 返回一个自定义的filter列表
     */
    fun getCustomerFilters(): List<MsgFilter>
}
