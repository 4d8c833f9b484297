package com.drarezo.location

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.drarezo.log.MLog
import com.drarezo.util.LocaleHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import android.location.LocationListener as AndroidLocationListener
import android.location.LocationManager as AndroidLocationManager

/**
 * The app's location service on Android's location providers (GPS, then network), with the
 * address filled in by the Geocoder. bind runs once at start. POI search uses the PoiProvider
 * set with setPoiProvider, else the Geocoder's name search.
 */
class LocationManager private constructor() {
    companion object {
        const val ERROR_NONE = 0
        const val ERROR_NETWORK = 4
        const val ERROR_NO_PERMISSION = 12
        const val ERROR_NO_PROVIDER = 13

        private val instance = LocationManager()

        @JvmStatic
        fun getInstance(): LocationManager = instance
    }

    private var context: Context? = null
    private var poiProvider: PoiProvider? = null
    private val handler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    private val active = ConcurrentHashMap<LocationListener, AndroidLocationListener>()
    private var backgroundNotificationId = 0

    fun bind(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun setPoiProvider(provider: PoiProvider?) {
        poiProvider?.onDestroy()
        poiProvider = provider
    }

    private fun system(): AndroidLocationManager? =
        context?.getSystemService(Context.LOCATION_SERVICE) as AndroidLocationManager?

    private fun provider(lm: AndroidLocationManager): String? = listOf(
        AndroidLocationManager.GPS_PROVIDER, AndroidLocationManager.NETWORK_PROVIDER
    ).firstOrNull { runCatching { lm.isProviderEnabled(it) }.getOrDefault(false) }

    /** One fix for [listener]: the last known one when recent, else the next one. */
    fun requestSingleUpdate(request: LocationRequest, listener: LocationListener) {
        start(LocationRequest.Companion.Builder().setSingleShot(true).setInterval(request.interval).build(), listener)
    }

    /** Fixes every request.interval ms for [listener] until removeUpdates. */
    fun requestLocationUpdates(request: LocationRequest, listener: LocationListener) {
        start(request, listener)
    }

    fun removeUpdates(listener: LocationListener) {
        val l = active.remove(listener) ?: return
        system()?.removeUpdates(l)
    }

    @SuppressLint("MissingPermission")
    private fun start(request: LocationRequest, listener: LocationListener) {
        val lm = system()
        val provider = lm?.let { provider(it) }
        if (lm == null || provider == null) {
            deliver(listener, failed(ERROR_NO_PROVIDER, "no location provider enabled"))
            return
        }
        removeUpdates(listener)
        val androidListener = object : AndroidLocationListener {
            override fun onLocationChanged(location: Location) {
                if (request.singleShot) removeUpdates(listener)
                resolve(location, listener)
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }
        try {
            if (request.singleShot) {
                val last = lm.getLastKnownLocation(provider)
                if (last != null && System.currentTimeMillis() - last.time < request.interval) {
                    resolve(last, listener)
                    return
                }
            }
            active[listener] = androidListener
            lm.requestLocationUpdates(provider, if (request.singleShot) 0 else request.interval, 0f,
                androidListener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            active.remove(listener)
            deliver(listener, failed(ERROR_NO_PERMISSION, e.message))
        }
    }

    private fun resolve(location: Location, listener: LocationListener) {
        val ctx = context
        executor.execute {
            val address = if (ctx != null && Geocoder.isPresent()) runCatching {
                @Suppress("DEPRECATION")
                Geocoder(ctx, LocaleHelper.getLocale(ctx)).getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()
            }.onFailure { MLog.e(it) }.getOrNull() else null
            deliver(listener, McLocation(location, ERROR_NONE, null, address))
        }
    }

    private fun deliver(listener: LocationListener, location: ILocation<*>) {
        handler.post { listener.onLocationChanged(location) }
    }

    private fun failed(code: Int, info: String?): ILocation<Location> = McLocation(null, code, info, null)

    /** Keeps updates going in the background by showing [notification] while they run. */
    fun enableBackgroundLocation(notificationId: Int, notification: Notification) {
        val nm = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        backgroundNotificationId = notificationId
        nm.notify(notificationId, notification)
    }

    fun disableBackgroundLocation() {
        val nm = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        if (backgroundNotificationId != 0) nm.cancel(backgroundNotificationId)
        backgroundNotificationId = 0
    }

    /**
     * Places matching [keyword] near (latitude, longitude); results come on the main thread.
     * [provider] (else the one set with setPoiProvider, else the Geocoder) does the search.
     */
    @JvmOverloads
    fun poiSearch(
        context: Context, keyword: String?, pageSize: Int, pageNum: Int, latitude: Double,
        longitude: Double, cityCode: String?, listener: PoiSearchListener?, provider: PoiProvider? = null
    ) {
        val result = PoiSearchListener { pois, code -> handler.post { listener?.onPoiSearched(pois, code) } }
        (provider ?: poiProvider)?.let {
            it.poiSearch(keyword, pageSize, pageNum, latitude, longitude, cityCode, result)
            return
        }
        val ctx = context.applicationContext ?: context
        executor.execute {
            if (keyword.isNullOrEmpty() || !Geocoder.isPresent()) {
                result.onPoiSearched(emptyList(), if (keyword.isNullOrEmpty()) ERROR_NONE else ERROR_NO_PROVIDER)
                return@execute
            }
            val query = if (cityCode.isNullOrEmpty()) keyword else "$cityCode $keyword"
            val size = if (pageSize > 0) pageSize else 20
            runCatching {
                @Suppress("DEPRECATION")
                Geocoder(ctx, LocaleHelper.getLocale(ctx)).getFromLocationName(query, size * (pageNum.coerceAtLeast(0) + 1))
                    .orEmpty()
            }.onSuccess { all ->
                val page = all.drop(size * pageNum.coerceAtLeast(0)).take(size).mapIndexed { i, a -> AddressPoi(a, i) }
                result.onPoiSearched(page, ERROR_NONE)
            }.onFailure {
                MLog.e(it)
                result.onPoiSearched(emptyList(), ERROR_NETWORK)
            }
        }
    }

    private class McLocation(
        override val source: Location?, override val errorCode: Int,
        override val errorInfo: String?, private val a: Address?
    ) : ILocation<Location> {
        override val latitude get() = source?.latitude ?: 0.0
        override val longitude get() = source?.longitude ?: 0.0
        override val accuracy get() = source?.accuracy ?: 0f
        override val address: String? get() = a?.getAddressLine(0)
        override val country: String? get() = a?.countryName
        override val province: String? get() = a?.adminArea
        override val city: String? get() = a?.locality ?: a?.subAdminArea
        override val cityCode: String? get() = a?.postalCode
        override val district: String? get() = a?.subLocality
        override val street: String? get() = a?.thoroughfare
    }

    private class AddressPoi(private val a: Address, index: Int) : IPoiItem {
        override val poiId: String = "${a.latitude},${a.longitude}#$index"
        override val title: String? get() = a.featureName
        override val snippet: String? get() = a.thoroughfare ?: a.getAddressLine(0)
        override val latLonPoint: DoubleArray get() = doubleArrayOf(a.latitude, a.longitude)
        override val provinceName: String? get() = a.adminArea
        override val cityName: String? get() = a.locality
        override val cityCode: String? get() = a.postalCode
        override val adName: String? get() = a.subLocality
    }
}
