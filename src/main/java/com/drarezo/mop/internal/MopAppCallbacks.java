package com.drarezo.mop.internal;

import com.drarezo.lifecycle.McAppCallbacks;

/**
 * App life-cycle events the operation-platform (MOP) reporting records: the app-wide ones of
 * McAppCallbacks plus the first start after install.
 */
public interface MopAppCallbacks extends McAppCallbacks {
    void onInstall();
}
