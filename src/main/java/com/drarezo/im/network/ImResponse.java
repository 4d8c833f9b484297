/*
 * Wraps a JsonMsg reply from the IM server and derives a response code from it. A null message
 * keeps the default IM_1003. A message without an error gets IM_1000, and one with an error gets a
 * code built from that error's code and text. The accessors forward to the wrapped message and
 * return null, or -1 for the sequence number, when there is no message.
 */
package com.drarezo.im.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drarezo.im.JsonMsg;
import com.drarezo.im.api.type.ImResponseCode;

import javax.annotation.Nullable;

/**
 * Im服务器统一响应包装
 */

public class ImResponse {

    /**
     * The constructor overwrites this only for a non-null message, so a null message leaves it in
     * place.
     */
    private ImResponseCode responseCode = ImResponseCode.IM_1003;
    @Nullable private final JsonMsg jsonMsg;

    public ImResponse(@Nullable JsonMsg jsonMsg) {
        this.jsonMsg = jsonMsg;
        if (jsonMsg != null) {
            this.responseCode = jsonMsg.getErr() == null ? ImResponseCode.IM_1000 : new ImResponseCode(jsonMsg.getErr().getCode(), jsonMsg.getErr().getMsg());
        }
    }

    public boolean isSuccess() {
        return responseCode.isSuccess();
    }

    public String getErrorCode() {
        return responseCode.getCode();
    }

    public String getErrorMsg() {
        return responseCode.getMsg();
    }

    @Nullable
    public JsonObject getData() {
        if (jsonMsg == null) {
            return null;
        }
        // Returns null when the message has no data; otherwise its data is returned as a
        // JsonObject.
        return jsonMsg.getData() != null ? jsonMsg.getData().getAsJsonObject() : null;
    }

    @Nullable
    public <T> T getTypeData(Class<T> classOfT){
        if (jsonMsg == null) {
            return null;
        }
        return jsonMsg.getTypeData(classOfT);
    }

    public String getRawDataObj() {
        // Serializes the whole wrapped message, not just its data, with a new Gson instance on
        // each call.
        return new Gson().toJson(jsonMsg);
    }

    @Nullable
    public String getSid() {
        if (jsonMsg == null) {
            return null;
        }
        return jsonMsg.getSid();
    }

    @Nullable
    public String getCid() {
        if (jsonMsg == null) {
            return null;
        }
        return jsonMsg.getCid();
    }

    public int getSq() {
        if (jsonMsg == null) {
            // -1 marks a missing message, because an int return cannot be null.
            return -1;
        }
        return jsonMsg.getSq();
    }

    @Nullable
    public String getTraceId() {
        if (jsonMsg == null) {
            return null;
        }
        return jsonMsg.getTraceId();
    }

    @Nullable
    public String getTracePath() {
        if (jsonMsg == null) {
            return null;
        }
        return jsonMsg.getTracePath();
    }
}
