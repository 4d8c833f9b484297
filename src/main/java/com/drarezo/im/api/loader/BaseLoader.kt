package com.drarezo.im.api.loader

import com.drarezo.im.api.type.SessionFilterType

/**
 * A session list source used by SessionLoader: a cursor loader or direct queries.
 */
internal interface BaseLoader {
    /** Loads again with the current filter. */
    fun load()

    /** Switches to filterType and loads. */
    fun load(filterType: SessionFilterType)

    fun release()
}
