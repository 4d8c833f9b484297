package com.drarezo.imfile.error;

/**
 * A transfer failed on this device (missing file, wrong checksum, I/O).
 */
public class IMFileLocalError extends Exception {
    public IMFileLocalError(String message) {
        super(message);
    }
}
