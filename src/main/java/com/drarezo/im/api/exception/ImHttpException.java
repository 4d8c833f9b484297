package com.drarezo.im.api.exception;

/**
 * An IM REST call whose body reported failure.
 */
public class ImHttpException extends Exception {

    private final String code;
    private final String msg;

    public ImHttpException(String code, String msg) {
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
}
