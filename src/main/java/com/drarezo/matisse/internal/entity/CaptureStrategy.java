/*
 * Where the picker's camera capture is stored: a public or app-private directory, shared through
 * the FileProvider of the given authority.
 */
package com.drarezo.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
