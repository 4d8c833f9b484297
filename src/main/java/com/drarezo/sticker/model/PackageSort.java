/*
 * One package's new position in a sort request.
 */
package com.drarezo.sticker.model;

public class PackageSort {
    private final String packageId;
    private final int seq;

    public PackageSort(String packageId, int seq) {
        this.packageId = packageId;
        this.seq = seq;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getSeq() {
        return seq;
    }
}
