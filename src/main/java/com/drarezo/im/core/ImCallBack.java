package com.drarezo.im.core;

/**
 * Answer to a pending file request kept in ImCallBackMap: whether the original file (not a
 * thumbnail) is available.
 */
public interface ImCallBack {
    void callback(boolean isOriginal);
}
