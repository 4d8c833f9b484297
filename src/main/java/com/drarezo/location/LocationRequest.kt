package com.drarezo.location

/** How locations are wanted: one fix (singleShot) or updates every [interval] ms. */
class LocationRequest private constructor(val singleShot: Boolean, val interval: Long) {
    companion object {
        const val DEFAULT_INTERVAL = 2000L

        class Builder {
            private var singleShot = false
            private var interval = DEFAULT_INTERVAL

            fun setSingleShot(singleShot: Boolean): Builder = apply { this.singleShot = singleShot }

            fun setInterval(interval: Long): Builder = apply { this.interval = interval }

            fun build(): LocationRequest = LocationRequest(singleShot, interval)
        }
    }
}
