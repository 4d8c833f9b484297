/*
 * Local per-package setting (table package_config): when the package's sticker list was last
 * fetched, compared with the package's lastUpdateTime to decide whether to fetch it again.
 */
package com.drarezo.sticker.model;

public class PackageConfig {
    private String id = "";
    private long lastQueryTimestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastQueryTimestamp() {
        return lastQueryTimestamp;
    }

    public void setLastQueryTimestamp(long lastQueryTimestamp) {
        this.lastQueryTimestamp = lastQueryTimestamp;
    }
}
