package com.drarezo.imfile.api.model;

/**
 * State of a running transfer as listeners see it.
 */
public interface IMFileTask {
    String getRequestId();

    String getFilePath();

    long getFileSize();

    /** Bytes transferred so far. */
    long getOffset();

    /** Days the server keeps the file. */
    long getExpiredDay();

    /** Share transferred, 0..1. */
    default float getProcess() {
        long size = getFileSize();
        return size <= 0 ? 0f : Math.min(1f, (float) getOffset() / size);
    }
}
