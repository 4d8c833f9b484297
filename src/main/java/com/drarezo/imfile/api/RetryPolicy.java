package com.drarezo.imfile.api;

/**
 * How a file-server request is retried: attempts, answer timeout and the pull block size per try.
 */
public interface RetryPolicy {
    int getRetryCount();

    long getTimeoutMillis(int retryCount);

    int getPullDataBlockSize(long fileSize, int retryCount);
}
