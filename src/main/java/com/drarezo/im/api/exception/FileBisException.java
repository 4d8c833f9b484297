package com.drarezo.im.api.exception;

/**
 * A file transfer refused by business rules (e.g. the file's server is not one of the user's);
 * resId names the message to show.
 */
public class FileBisException extends RuntimeException {

    private final int resId;

    public FileBisException(int resId, String message) {
        super(message);
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
