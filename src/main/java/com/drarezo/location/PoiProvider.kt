package com.drarezo.location

/** A POI search service. */
interface PoiProvider {
    fun poiSearch(
        keyword: String?, pageSize: Int, currentPage: Int, latitude: Double,
        longitude: Double, cityCode: String?, listener: PoiSearchListener
    )

    fun onDestroy()
}
