package com.drarezo.imfile.api;

import com.drarezo.imfile.FileSDK;

/**
 * Three tries, 15 s more per try; each retry halves the pull block (not below 4 KB).
 */
public class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public long getTimeoutMillis(int retryCount) {
        return 15000L * (retryCount + 1);
    }

    @Override
    public int getPullDataBlockSize(long fileSize, int retryCount) {
        int size = FileSDK.getOption().fileBlockSize >> retryCount;
        return Math.max(4096, size);
    }
}
