package com.drarezo.location

/** Receives location fixes (or a failure, as a location with errorCode != 0). */
fun interface LocationListener {
    fun onLocationChanged(location: ILocation<*>)
}
