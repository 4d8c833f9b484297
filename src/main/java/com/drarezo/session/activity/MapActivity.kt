/*
 * Shows a map screen in one of two modes picked by an int extra: choosing a location to hand back
 * to the caller, or opening a fixed coordinate in another map app. The static starters store the
 * mode and, for navigation, the lat and lng doubles in the intent. onCreate passes the extras and
 * saved state to the map view and binds it to the lifecycle. Each location change rebuilds the
 * options menu, so the send action appears once a last known location exists. Choosing returns the
 * location through setResult; navigating sends a geo URI and falls back to a web URI.
 */
package com.drarezo.session.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drarezo.mobile.sdk.R
import com.drarezo.util.AppUtils
import com.drarezo.util.GPSUtils
import com.branoro.activity.McBaseActivity
import com.branoro.utils.ChinaMapShift
import kotlinx.android.synthetic.main.p_session_activity_map.*

class MapActivity : McBaseActivity() {
    companion object {
        /**
         * ACTION_LOCATION is also the default read in onCreateOptionsMenu, so an intent without
         * the action extra is treated as location picking.
         */
        const val ACTION_LOCATION = 1
        const val ACTION_NAVIGATE = 2
        const val EXTRA_ACTION = "action"

        @JvmStatic
        fun location(context: Context) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(EXTRA_ACTION, ACTION_LOCATION)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK because there is no calling task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun navigate(context: Context, lat: Double, lng: Double) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(EXTRA_ACTION, ACTION_NAVIGATE)
            // These "lat" and "lng" keys must match the ones clickNavigator reads, and they differ
            // from the "latitude" and "longitude" keys of the result intent.
            intent.putExtra("lat", lat)
            intent.putExtra("lng", lng)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getActionBarTitle(): Int {
        return R.string.position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_session_activity_map)
        map.onCreate(intent.extras, savedInstanceState)
        map.bindLifecycle(lifecycle)
        map.setOnLocationChangeListener {
            // Invalidating re-runs onCreateOptionsMenu, which is where the send action's
            // visibility is worked out again.
            invalidateOptionsMenu()
        }
        map.setOnMapClickListener { lat, lng ->
            map.addMarker(getString(R.string.mc_title_location_now), lat, lng)
        }
        // The GPS check only prompts and the map is set up either way; the positive button opens
        // the system location settings, and cancel just dismisses.
        if (!GPSUtils.isGpsAvailable(this)) {
            val appName = AppUtils.getAppName(context)
            AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage(getString(R.string.p_session_gps_unavailable, appName)).setNegativeButton(android.R.string.cancel, null).setPositiveButton(R.string.go_setting) { _, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }.show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map writes into the same bundle that onCreate later passes back to map.onCreate.
        map.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (intent.getIntExtra(EXTRA_ACTION, ACTION_LOCATION) == ACTION_LOCATION) {
            menuInflater.inflate(R.menu.delivery, menu)
        } else {
            menuInflater.inflate(R.menu.navigation, menu)
        }
        // findItem returns null when the inflated menu has no such item, and the item stays hidden
        // until a location is known.
        val actionDelivery = menu.findItem(R.id.action_delivery)
        if (actionDelivery != null) {
            actionDelivery.isVisible = map.lastKnownLocation != null
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val toolbar = toolbar
        if (toolbar != null) {
            // Posting defers the recolouring until the toolbar has built the item's view;
            // findViewById can still return null, hence the check.
            toolbar.post {
                val actionView = toolbar.findViewById<TextView>(R.id.action_delivery)
                if (actionView != null) {
                    actionView.setTextColor(resources.getColor(R.color.p_session_toolbar_right_btn_text))
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delivery) {
            //选择地址
            clickDelivery()
            return true
        }
        if (item.itemId == R.id.action_navigation) {
            //navigation
            clickNavigator()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    private fun clickDelivery() {
        // A shown marker takes priority over the last known location, and if neither exists the
        // tap does nothing and the activity stays open.
        var location = map.showInWindowMarkerLocation
        if (location == null) {
            location = map.getLastKnownLocation()
        }
        if (location != null) {
            val intent = Intent()
            intent.putExtra("latitude", location.latitude)
            intent.putExtra("longitude", location.longitude)
            intent.putExtra("address", location.address)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun clickNavigator() {
        val lat = intent.getDoubleExtra("lat", java.lang.Double.NaN)
        val lng = intent.getDoubleExtra("lng", java.lang.Double.NaN)
        try {
            // For example, lat 22.5 and lng 113.9 give the URI geo:22.5,113.9.
            val uri = Uri.parse("geo:$lat,$lng")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No map app installed: fall back to the Baidu web map with converted coordinates
            val location = ChinaMapShift.bd_encrypt(ChinaMapShift.Location(lat, lng))
            // The converted point's lng is written before its lat in the query string.
            val uri = Uri.parse("http://api.map.baidu.com/marker?location=" + location.lng + "," + location.lat + "&title=position&content=MyPosition&output=html&src=example")
            val naver = Intent(Intent.ACTION_VIEW, uri)
            naver.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(naver)
        }
    }
}
