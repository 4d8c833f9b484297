/*
 * Holds message-query parameters in a string-keyed map, so the instance itself is the request's
 * parameter set. The constructor stores sId and a fixed from value. It then adds each optional
 * argument only when that argument is non-null, so absent keys are left out rather than stored as
 * nulls. Later, the setters overwrite or remove single entries.
 */
package com.drarezo.im.model

/**
 * 查询消息的参数
 */
open class MsgQuery @JvmOverloads constructor(
    sId: String,
    beginId: String? = null,
    endId: String? = null,
    beginTimestamp: Long? = null,
    endTimestamp: Long? = null,
    type: Int? = null,
    sort: String? = null,
    subType: String? = null,
    max: Int? = null,
    sApp: String? = null,
    month: String? = null
) : HashMap<String, Any?>() {

    companion object {
        const val DEFAULT_PAGE_SIZE = 100
    }

    /**
     * [from]默认a
     */
    init {
        put("sId", sId)
        put("from", "a")
        beginId?.let {
            put("beginId", it)
        }
        endId?.let {
            put("endId", it)
        }
        beginTimestamp?.let {
            put("beginTimestamp", it)
        }
        endTimestamp?.let {
            put("endTimestamp", it)
        }
        type?.let {
            put("type", it)
        }
        sort?.let {
            put("sort", it)
        }
        subType?.let {
            put("subType", it)
        }
        max?.let {
            put("max", it)
        }
        sApp?.let {
            put("sApp", it)
        }
        month?.let {
            put("month", it)
        }
    }

    fun setBeginId(beginId: String) {
        put("beginId", beginId)
    }

    fun setMax(max: Int) {
        put("max", max)
    }

    fun setEndId(endId: String) {
        put("endId", endId)
    }

    fun setSort(sort: String) {
        put("sort", sort)
    }

    fun getMax(): Int? {
        // Returns null when max was never set or holds a non-Int value, because of the safe cast.
        return get("max") as? Int
    }

    /**
     * @param beginTimestamp 开始时间戳，传入null则清空
     */
    fun setBeginTimestamp(beginTimestamp: Long?) {
        // Null removes the key instead of storing a null entry; for example,
        // setBeginTimestamp(null) after a constructor value of 1000 drops beginTimestamp from the
        // map entirely.
        when {
            beginTimestamp == null -> {
                this.remove("beginTimestamp")
            }
            else -> this.put("beginTimestamp", beginTimestamp)
        }
    }

    /**
     * Follows the same rule as setBeginTimestamp: null removes endTimestamp, and any other value
     * replaces it.
     */
    fun setEndTimestamp(endTimestamp: Long?) {
        when {
            endTimestamp == null -> {
                this.remove("endTimestamp")
            }
            else -> this.put("endTimestamp", endTimestamp)
        }
    }
}
