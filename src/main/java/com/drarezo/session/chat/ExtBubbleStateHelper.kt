/*
 * Keeps in memory, per message id, the state and result text of an extension bubble such as a
 * translation or speech-to-text. Callers mark each message loading, successful with a result, or
 * failed. serial fills in success straight from the message's local extension map.
 */
package com.drarezo.session.chat

import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import com.drarezo.im.api.model.IMMessage
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication

// 状态值：1 成功，2 失败，3 加载中
class ExtBubbleStateHelper {
    /**
     * The values are 1 for success, 2 for failed and 3 for loading. An id never set reads as 0, so
     * all three checks return false.
     */
    private val extendBubbleStateMap = SparseIntArray()
    private val extendBubbleResultMap = SparseArray<String>()

    fun setState(msg: IMMessage, state: Int) {
        extendBubbleStateMap.put(msg.id, state)
    }

    fun getState(msg: IMMessage): Int {
        return extendBubbleStateMap.get(msg.id)
    }

    fun isSuccess(msg: IMMessage): Boolean {
        return getState(msg) == 1
    }

    fun isLoading(msg: IMMessage): Boolean {
        return getState(msg) == 3
    }

    fun isFailed(msg: IMMessage): Boolean {
        return getState(msg) == 2
    }

    fun onLoading(msg: IMMessage) {
        extendBubbleStateMap.put(msg.id, 3)
    }

    fun onSuccess(msg: IMMessage, result: String?) {
        extendBubbleStateMap.put(msg.id, 1)
        extendBubbleResultMap.put(msg.id, result)
    }

    fun onFail(msg: IMMessage) {
        extendBubbleStateMap.put(msg.id, 2)
    }

    /**
     * A missing or empty result falls back to the no-content string, so callers always get text.
     */
    fun getResult(msg: IMMessage): String {
        val value = extendBubbleResultMap.get(msg.id)
        if (TextUtils.isEmpty(value)) {
            return MxApplication.getInstance().getString(R.string.p_session_no_content)
        }
        return value!!
    }

    /**
     * 通过本地扩展解析
     */
    fun serial(msg: IMMessage) {
        if (isSuccess(msg)) {
            return
        }
        if (msg.msgLocalExt == null) {
            return
        }
        val localExtMap = msg.localExtMap
        val trContent = localExtMap["extra_translate_content"]
        if (trContent != null) {
            onSuccess(msg, trContent)
        }
        // When both keys are present, the speech-to-text result is stored last and wins.
        val s2t = localExtMap["extra_speech_to_text"]
        if (s2t != null) {
            onSuccess(msg, s2t)
        }
    }

    fun clear() {
        extendBubbleStateMap.clear()
        extendBubbleResultMap.clear()
    }
}
