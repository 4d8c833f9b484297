package com.drarezo.im.api.listener;

import com.drarezo.im.api.model.DiffCacheInfo;

/**
 * Gets the changed cache entries another port of the same user set (cid setCache).
 */
public interface ImSetCacheListener extends ImListener {
    void onResult(DiffCacheInfo diffCacheInfo);
}
