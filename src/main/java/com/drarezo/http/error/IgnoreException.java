package com.drarezo.http.error;

/** A failure the server raised on purpose; no message is shown for it. */
public class IgnoreException extends McHttpException {
    public IgnoreException(int errorCode, String message) {
        super(errorCode, message);
    }
}
