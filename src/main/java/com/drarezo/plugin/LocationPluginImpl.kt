/*
 * Gives a plugin caller the device location as JSON, either as a single fix or as a stream of
 * updates. Each entry point runs inside post and first asks for coarse and fine location
 * permissions, with the subscription bound to the fragment lifecycle. A single-fix request answers
 * through its own anonymous listener. Continuous updates register the fragment itself and forward
 * each fix through onLocationChanged to the stored callback. mLocationPluginCallback is the shared
 * state: startUpdatingLocation sets it, stopUpdatingLocation clears it, and while it is set a
 * second start does nothing.
 */
package com.drarezo.plugin

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentManager
import com.drarezo.location.ILocation
import com.drarezo.location.LocationListener
import com.drarezo.location.LocationManager
import com.drarezo.location.LocationRequest
import com.drarezo.mobile.sdk.R
import com.drarezo.notification.V5NotificationHelper
import com.drarezo.util.AppUtils
import com.drarezo.util.GPSUtils
import org.json.JSONArray
import org.json.JSONObject

class LocationPluginImpl : PluginFragment(), LocationListener {
    /**
     * Target for continuous updates; while null there is no session and onLocationChanged drops
     * incoming fixes.
     */
    private var mLocationPluginCallback: PluginCallback? = null

    /**
     * args[0] picks the coordinate output: "1" or "2" select a GPSUtils conversion, and any other
     * value keeps the raw coordinates, including a missing one, for which optString gives "".
     */
    fun location(args: JSONArray, pluginCallback: PluginCallback) {
        post {
            val observable = requestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            observable?.compose(bindToLifecycle())?.subscribe({
                if (it) {
                    val request = LocationRequest.Companion.Builder()
                            .setSingleShot(true).build()
                    LocationManager.getInstance().requestSingleUpdate(request, object : LocationListener {
                        override fun onLocationChanged(location: ILocation<*>) {
                            // The listener is anonymous, so this fix never reaches the fragment's
                            // onLocationChanged or mLocationPluginCallback.
                            pluginCallback.success(locationToJsonObj(location, args.optString(0)))
                        }
                    })

                } else {
                    pluginCallback.error("Location permission denied")
                }
            }, {
                // Errors raised while asking for permissions reach the caller as the throwable's
                // message.
                pluginCallback.error(it.message)
            })
        }


    }

    /**
     * Starts a session only when mLocationPluginCallback is null; a call made while one is active
     * returns without using its callback.
     */
    fun startUpdatingLocation(args: JSONArray, pluginCallback: PluginCallback) {
        post {
            if (null == mLocationPluginCallback) {
                val observable = requestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                observable?.compose(bindToLifecycle())?.subscribe({
                    if (it) {
                        // Stored before the request is made, so the first fix delivered to
                        // onLocationChanged already has a target.
                        mLocationPluginCallback = pluginCallback
                        val request = LocationRequest.Companion.Builder()
                                .setInterval(args.optLong(0, LOCATION_INTERVAL)).build()
                        LocationManager.getInstance().requestSingleUpdate(request, this)

                        // The background notification is built only while the fragment has a
                        // context.
                        context?.let {
                            val channelId = V5NotificationHelper.getOtherChannelId(it)
                            val channelName = V5NotificationHelper.getOtherChannelName(it)
                            val notificationHelper = V5NotificationHelper.getInstance(it)

                            // Notification channels exist only from Android O on, so earlier
                            // versions skip creating one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationHelper.createNotificationChannel(channelId, channelName)
                            }

                            // A null app name becomes "", so both the title and the formatted
                            // content string still build.
                            val appName = AppUtils.getAppName(it) ?: ""

                            val notificationContent = it.getString(R.string.p_hybird_location_notification_content_format, appName)

                            val notification = notificationHelper
                                    .createDefaultNotificationBuilder(channelId, -294086120,
                                            appName, notificationContent)
                                    .build()

                            // The id matches the one given to createDefaultNotificationBuilder
                            // above.
                            LocationManager.getInstance().enableBackgroundLocation(-294086120,
                                    notification)
                        }
                    } else {
                        pluginCallback.error("Location permission denied")
                    }
                }, {
                    pluginCallback.error(it.message)
                })
            }
        }
    }

    /**
     * Clears the callback first, so a fix that arrives during teardown is dropped. It then removes
     * the listener and background mode, and answers success even when no session was running.
     */
    fun stopUpdatingLocation(pluginCallback: PluginCallback) {
        post {
            mLocationPluginCallback = null
            LocationManager.getInstance().removeUpdates(this)
            LocationManager.getInstance().disableBackgroundLocation()
            pluginCallback.success()
        }
    }

    override fun onLocationChanged(location: ILocation<*>) {
        // Uses the default type, so continuous updates carry unconverted coordinates.
        mLocationPluginCallback?.successAndKeepAlive(locationToJsonObj(location))
    }

    /**
     * Coordinates depend on type, and the address fields are copied from location in every case.
     * For example, type "2" stores doubles[0] from gcj02_To_Bd09 as latitude and doubles[1] as
     * longitude.
     */
    private fun locationToJsonObj(location: ILocation<*>, type: String? = null): JSONObject {
        val jsonObject = JSONObject()
        when (type) {
            "1" -> {
                val doubles = GPSUtils.gcj02_To_Gps84(location.latitude, location.longitude)
                jsonObject.put("latitude", doubles[0])
                jsonObject.put("longitude", doubles[1])
            }
            "2" -> {
                val doubles = GPSUtils.gcj02_To_Bd09(location.latitude, location.longitude)
                jsonObject.put("latitude", doubles[0])
                jsonObject.put("longitude", doubles[1])
            }
            else -> {
                jsonObject.put("latitude", location.latitude)
                jsonObject.put("longitude", location.longitude)
            }
        }
        jsonObject.put("address", location.address)
        jsonObject.put("country", location.country)
        jsonObject.put("province", location.province)
        jsonObject.put("city", location.city)
        jsonObject.put("citycode", location.cityCode)
        jsonObject.put("district", location.district)
        jsonObject.put("street", location.street)
        return jsonObject
    }

    companion object {
        private const val TAG = "LocationPluginImpl"
        private const val LOCATION_INTERVAL = 2 * 1000L;

        @JvmStatic
        fun obtain(manager: FragmentManager): LocationPluginImpl {
            // Reuses the fragment stored under TAG, so callers going through obtain share one
            // instance and therefore one update session.
            var fragment = manager.findFragmentByTag(TAG)
            if (fragment == null) {
                fragment = LocationPluginImpl()
                // commitAllowingStateLoss lets the add go ahead even after the host has saved its
                // state.
                manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            }
            return fragment as LocationPluginImpl
        }

    }
}
