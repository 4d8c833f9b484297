package com.drarezo.location

/**
 * A location fix with its address. errorCode 0 means success; otherwise errorInfo says why
 * (see LocationManager's ERROR_* codes). [source] is the provider's own location object.
 */
interface ILocation<T> {
    val source: T?
    val errorCode: Int
    val errorInfo: String?
    val latitude: Double
    val longitude: Double
    val accuracy: Float
    val address: String?
    val country: String?
    val province: String?
    val city: String?
    val cityCode: String?
    val district: String?
    val street: String?
}
