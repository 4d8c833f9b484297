package com.drarezo.location.impl

import com.amap.api.services.core.PoiItem
import com.drarezo.location.IPoiItem

/** An AMap search result as the app's POI item. */
class AMapPoiItem(private val item: PoiItem) : IPoiItem {
    override val poiId: String? get() = item.poiId
    override val title: String? get() = item.title
    override val snippet: String? get() = item.snippet
    override val latLonPoint: DoubleArray
        get() = item.latLonPoint?.let { doubleArrayOf(it.latitude, it.longitude) } ?: doubleArrayOf(0.0, 0.0)
    override val provinceName: String? get() = item.provinceName
    override val cityName: String? get() = item.cityName
    override val cityCode: String? get() = item.cityCode
    override val adName: String? get() = item.adName
}
