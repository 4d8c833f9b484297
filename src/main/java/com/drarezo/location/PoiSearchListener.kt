package com.drarezo.location

/** Receives the places of a POI search; errorCode 0 means success. */
fun interface PoiSearchListener {
    fun onPoiSearched(pois: List<IPoiItem>, errorCode: Int)
}
