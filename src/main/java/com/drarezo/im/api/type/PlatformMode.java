package com.drarezo.im.api.type;

/**
 * The kind of client that logs in.
 */
public enum PlatformMode {
    MOBILE, PAD
}
