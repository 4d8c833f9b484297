package com.drarezo.http.error;

/** A REST answer that reports failure: its code, message and the data it carried (may be null). */
public class McHttpException extends RuntimeException {
    private final int errorCode;
    private final Object data;

    public McHttpException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public McHttpException(int errorCode, String message, Object data) {
        super(message);
        this.errorCode = errorCode;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The data of the failed answer, e.g. the LoginInfo with the wait time of a locked login. */
    public Object getData() {
        return data;
    }
}
