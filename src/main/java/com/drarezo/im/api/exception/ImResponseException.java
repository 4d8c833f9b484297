package com.drarezo.im.api.exception;

/**
 * An IM request answered with an error (or not answered): the server's code and message, and
 * optionally the raw response in object.
 */
public class ImResponseException extends Exception {

    private final String code;
    private final String msg;
    private Object object;

    public ImResponseException(String code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
