package com.drarezo.im.api.exception;

/**
 * The SDK was used before MIMClient.Builder.init.
 */
public class ImInitException extends RuntimeException {
    public ImInitException(String message) {
        super(message);
    }
}
