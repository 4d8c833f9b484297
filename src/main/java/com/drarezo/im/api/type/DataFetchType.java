package com.drarezo.im.api.type;

/**
 * Where a getter reads: the local database only, the server only, or the local copy first and the
 * server when it is missing.
 */
public enum DataFetchType {
    LOCAL, REMOTE, LOCAL_REMOTE
}
