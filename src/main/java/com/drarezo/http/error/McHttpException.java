package com.drarezo.http.error;

/** A REST answer that reports failure: its code and message. */
public class McHttpException extends RuntimeException {
    private final int errorCode;

    public McHttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
