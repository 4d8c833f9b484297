/*
 * Envelope for protocol messages mapped with Gson: a sequence number, cid and sid, a JSON payload
 * in data, and optional error and trace fields. The companion helpers build the payload from any
 * object, and getTypeData turns it back into a typed object.
 */
package com.drarezo.im

import im.net.SequenceGenerator

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

open class JsonMsg @JvmOverloads constructor(
    @SerializedName("sq") val sq: Int = SequenceGenerator.next(),
    @SerializedName("cid") val cid: String?,
    @SerializedName("sid") val sid: String?,
    @SerializedName("data") val data: JsonElement?,
    /**
     * 错误
     */
    @SerializedName("err") val err: ErrorInfo? = null,

    /**
     * 协议调用ID
     */
    @SerializedName("trace_id") var traceId: String? = null,
    /**
     * 协议调用的路径
     */
    @SerializedName("trace_path") var tracePath: String? = null
) {
    /**
     * A new Gson parses data into clazz; Gson returns null when data is null.
     */
    fun <T> getTypeData(clazz: Class<T>): T {
        return Gson().fromJson(data, clazz)
    }

    override fun toString(): String {
        return "sq: $sq, cid: $cid, sid: $sid, data: $data, err: $err, trace_id: $traceId, trace_path: $tracePath"
    }

    companion object {
        @JvmStatic
        fun create(cid: String, sid: String, obj: Any?): JsonMsg {
            // Draws the next sequence number, then builds the message like the explicit-sequence
            // overload.
            return create(SequenceGenerator.next(), cid, sid, obj)
        }

        @JvmStatic
        fun create(seq: Int, cid: String, sid: String, obj: Any?): JsonMsg {
            return JsonMsg(
                seq,
                cid,
                sid,
                Gson().toJsonTree(obj)
            )
        }
    }
}
