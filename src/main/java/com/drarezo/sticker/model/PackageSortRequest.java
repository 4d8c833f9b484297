/*
 * Body of the sort-packages request.
 */
package com.drarezo.sticker.model;

import java.util.List;

public class PackageSortRequest {
    private final List<PackageSort> sorts;
    private final String appKey;

    public PackageSortRequest(List<PackageSort> sorts, String appKey) {
        this.sorts = sorts;
        this.appKey = appKey;
    }

    public List<PackageSort> getSorts() {
        return sorts;
    }

    public String getAppKey() {
        return appKey;
    }
}
