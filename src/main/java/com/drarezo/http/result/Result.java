package com.drarezo.http.result;

import java.io.Serializable;

/**
 * Envelope of the REST answers: {"success":true,"code":0,"msg":"...","data":...}.
 */
public class Result<T> implements Serializable {
    private boolean success;
    private int code;
    private String msg;
    private T data;

    /**
     * A stand-in for an answer that did not come (cached data kept, a failed request): not a
     * success until a success code (0, or 200) is set on it.
     */
    public static <T> Result<T> empty() {
        return new Result<>();
    }

    /**
     * Whether the answer reports success; with [throwIfFailed] a failure is thrown as
     * McHttpException instead.
     */
    public boolean check(boolean throwIfFailed) {
        if (!success && throwIfFailed) throw new com.drarezo.http.error.McHttpException(code, msg, data);
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    /** Sets the code, and success from it (0 or 200); answers read from JSON keep their own success. */
    public void setCode(int code) {
        this.code = code;
        this.success = code == 0 || code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The envelope as JSON; the task-count readers parse it back with JSONObject. */
    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
