package com.drarezo.location

/** A place found by a POI search. latLonPoint is {latitude, longitude}. */
interface IPoiItem {
    val poiId: String?
    val title: String?
    val snippet: String?
    val latLonPoint: DoubleArray
    val provinceName: String?
    val cityName: String?
    val cityCode: String?
    val adName: String?
}
