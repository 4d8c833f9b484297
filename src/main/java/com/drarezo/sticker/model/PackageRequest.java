/*
 * Body of the add/remove-package-to-user requests.
 */
package com.drarezo.sticker.model;

public class PackageRequest {
    private final String packageId;
    private final String appKey;

    public PackageRequest(String packageId, String appKey) {
        this.packageId = packageId;
        this.appKey = appKey;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getAppKey() {
        return appKey;
    }
}
