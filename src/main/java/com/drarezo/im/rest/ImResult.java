package com.drarezo.im.rest;

import java.io.Serializable;

/**
 * Body of every IM config server answer: success flag, code, message and data.
 */
public class ImResult<T> implements Serializable {
    private boolean success;
    private String code;
    private String msg;
    private T data;

    /**
     * A successful answer without data.
     */
    public static <T> ImResult<T> empty() {
        ImResult<T> r = new ImResult<>();
        r.success = true;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    @Override
    public String toString() {
        return "ImResult{success=" + success + ", code='" + code + "', msg='" + msg + "', data=" + data + '}';
    }
}
