package com.drarezo.im.api.type;

/**
 * Where a getter reads: the local database only, the server only, the local copy first and the
 * server when it is missing, or the in-memory cache of the local data.
 */
public enum DataFetchType {
    LOCAL, REMOTE, LOCAL_REMOTE, MEMORY
}
