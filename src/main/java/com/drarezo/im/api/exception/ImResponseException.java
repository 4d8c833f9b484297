package com.drarezo.im.api.exception;

/**
 * An IM request answered with an error (or not answered): the server's code and message, and
 * optionally the raw response in object. Unchecked: callers of the IM managers catch it where
 * they handle it.
 */
public class ImResponseException extends RuntimeException {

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

    /** The server's error code (same as getCode). */
    public String getErrorCode() {
        return code;
    }

    /** The server's error message (same as getMsg). */
    public String getErrorMsg() {
        return msg;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
