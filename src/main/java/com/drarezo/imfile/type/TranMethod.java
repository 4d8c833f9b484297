package com.drarezo.imfile.type;

/**
 * Direction of a file transfer.
 */
public enum TranMethod {
    UPLOAD, DOWNLOAD
}
