/*
 * Answers calls from a web front end. Each public handler wraps its work in post, builds a
 * JSONObject where needed and reports through the given PluginCallback. getDeviceInfo can ask for
 * READ_PHONE_STATE first, then always sends getDeviceInfoJson. That method checks the permission
 * itself to decide which identifiers to include. The companion's obtain attaches the fragment
 * under a fixed tag and returns the existing instance if one is already there.
 */
package com.drarezo.plugin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager

import com.drarezo.base.BaseActivity
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.DeviceUtils
import com.drarezo.util.LocaleHelper
import com.drarezo.util.NetworkUtils
import com.drarezo.util.ResUtils
import com.branoro.web.WebAidlManger

import io.reactivex.functions.Consumer

import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale

/**
 * Description : 公共前端插件处理
 */
class CommonPluginImpl : PluginFragment() {

    /**
     * JvmOverloads generates a second overload for Java callers that leave out requestPermissions,
     * so those calls default to requesting.
     */
    @JvmOverloads
    fun getDeviceInfo(pluginCallback: PluginCallback, requestPermissions: Boolean = true) {
        post {
            // The Boolean emitted by the permission request is ignored, so device info is sent
            // whether the permission was granted or denied. Only the content differs, because
            // getDeviceInfoJson re-checks the grant.
            val sendDeviceInfo = Consumer<Boolean> {
                pluginCallback.success(getDeviceInfoJson(context!!))
            }
            if (requestPermissions) {
                requestPermissions(Manifest.permission.READ_PHONE_STATE)?.subscribe(sendDeviceInfo)
            } else {
                // The value passed here has no effect, since the consumer never reads it.
                sendDeviceInfo.accept(false)
            }
        }

    }


    fun exit(pluginCallback: PluginCallback) {
        post {
            // Success is reported before finishing, so the page gets its reply while the host is
            // still alive. If activity is null, only the reply happens.
            pluginCallback.success()
            activity?.finish()
        }
    }

    fun showWidget(param: JSONArray, pluginCallback: PluginCallback) {
        post {

        }
    }

    fun language(param: JSONArray, pluginCallback: PluginCallback) {
        post {
            // optInt yields 0 for a missing or non-numeric first argument, so only an explicit 1
            // returns the full Locale string, such as "zh_CN".
            if (param.optInt(0) == 1) {// 返回完整的 Locale 字符串
                val locale = LocaleHelper.getLocale(context!!)
                val result = JSONObject()
                result.put("language", locale.toString())
                pluginCallback.success(result)
            } else { // 返回简写的语言代码
                val result = JSONObject()
                val language = LocaleHelper.getLanguage(context)
                // 返回我们APP使用的资源语言
                when {
                    language.contains("zh") -> result.put("language", "cn")
                    language.contains("ja") -> result.put("language", "ja")
                    language.contains("VN") -> result.put("language", "vi")
                    language.contains("ID") -> result.put("language", "id")
                    else -> result.put("language", "en")
                }
                pluginCallback.success(result)
            }
        }
    }


    fun isDarkTheme(pluginCallback: PluginCallback) {
        post {
            // Dark is reported as the negation of the theme's isLightTheme attribute.
            val isDark = !ResUtils.getAttrBoolValue(context, com.drarezo.mobile.sdk.R.attr.isLightTheme)
            val result = JSONObject()
            result.put("appDarkTheme", isDark)
            pluginCallback.success(result)
        }
    }

    fun getAppFontScale(pluginCallback: PluginCallback) {
        post {
            // Only a BaseActivity host supplies a scale; any other context reports 1.
            val fontScale = if (context is BaseActivity<*>) {
                (context as BaseActivity<*>).fontScale
            } else {
                1f
            }
            val result = JSONObject()
            // Locale.US guarantees a '.' decimal separator. One decimal place is kept, so 0.85f is
            // sent as the string "0.9".
            result.put("appFontScale", String.format(Locale.US, "%.1f", fontScale))
            pluginCallback.success(result)
        }
    }

    fun openMimeType(param: JSONArray, pluginCallback: PluginCallback) {
        post {

        }

    }


    fun openUrlResult(param: JSONArray, pluginCallback: PluginCallback) {
        post {
        }
    }

    fun getExtra(param: JSONArray, pluginCallback: PluginCallback) {
        post {
        }
    }

    fun showShare(param: JSONArray, pluginCallback: PluginCallback) {
        post {

        }
    }

    /**
     * 应用设备通用信息
     */
    internal fun getDeviceInfoJson(context: Context): JSONObject {
        val jsonObject = JSONObject()
        val aidlFactory = WebAidlManger.getInterface()
        val iApp = aidlFactory.iApplication
        // When iApp is null these puts pass null, which org.json treats as removing the key. The
        // app keys are then absent rather than null.
        jsonObject.put("appKey", iApp?.appkey)
        jsonObject.put("appVersion", iApp?.appVersion)
        jsonObject.put("appName", iApp?.appName)
        jsonObject.put("deviceName", Build.MANUFACTURER)
        // The permission check gates deviceId, deviceIp, imei and mac. Below it, GpsState, ssid
        // and the other fields are added regardless.
        val isPermission =
            ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        jsonObject.put("readPhoneState", isPermission)
        if (isPermission) {
            jsonObject.put("deviceId", DeviceUtils.getAndroidID(context))
            jsonObject.put("deviceIp", NetworkUtils.localIpAddress)
            // The IMEI is read only below Android 10 (Q), even when the permission is held.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val telephonyManager = context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                jsonObject.put("imei", telephonyManager.deviceId)
            }
        }
        jsonObject.put("sessionKey", null)
        jsonObject.put("platform", "android")

        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager != null) {
            val wifiState = wifiManager.wifiState
            // A radio that is still enabling already counts as on.
            jsonObject.put("WifiState", wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING)
            val connectionInfo = wifiManager.connectionInfo
            if (connectionInfo != null) {
                // The MAC uses the same gate as the IMEI: the permission must be granted and the
                // SDK must be below Q.
                if (isPermission && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    jsonObject.put("mac", connectionInfo.macAddress)
                }
                // ipAddress 为小端序，最低字节是第一段
                val ipAddress = connectionInfo.ipAddress
                val ip = (ipAddress and 0xff).toString() + "." + (ipAddress shr 8 and 0xff) + "." + (ipAddress shr 16 and 0xff) + "." + (ipAddress shr 24 and 0xff)
                jsonObject.put("ip", ip)
                jsonObject.put("ssid", connectionInfo.ssid)
            }
        }
        jsonObject.put("mobileType", Build.MODEL)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Location counts as available if either the GPS or the network provider is enabled.
        jsonObject.put("GpsState", isGpsEnable || isNetEnable)
        jsonObject.put("appServiceHost", BuildConfigHelper.api())
        jsonObject.put("appLanguage", LocaleHelper.getLanguage(context))
        // The Android ID is sent here unconditionally, while the same value under deviceId needs
        // the permission.
        jsonObject.put("androidId", DeviceUtils.getAndroidID(context))

        return jsonObject
    }


    /**
     * 显示浏览器导航条
     */
    fun showNavigatorButtonGroup(show: Boolean, isLight: Boolean = false) {
        // Hiding only changes visibility. Showing also restyles: isLight picks the _dark divider
        // drawable, a white icon tint, a light stroke and a dark fill; otherwise the icons are
        // tinted dark gray with a light fill.
        post {
            val activity = activity
            if (activity != null) {
                val buttonGroup = activity.findViewById<View>(com.drarezo.mobile.sdk.R.id.navigate_button_group)
                buttonGroup?.visibility = if (show) View.VISIBLE else View.GONE
                if (show) {
                    // The group must be a LinearLayout whose background is a GradientDrawable.
                    // Otherwise these casts throw ClassCastException.
                    if (buttonGroup != null) (buttonGroup as LinearLayout).dividerDrawable =
                        buttonGroup.resources
                            .getDrawable(if (isLight) com.drarezo.mobile.sdk.R.drawable.p_app_navigation_right_btn_divider_dark else com.drarezo.mobile.sdk.R.drawable.p_app_navigation_right_btn_divider)
                    if (buttonGroup != null) {
                        val bg = buttonGroup.background
                        if (bg != null) {
                            (bg as GradientDrawable).setStroke(1, if (isLight) Color.parseColor("#33FFFFFF") else Color.parseColor("#19000000"))
                            bg.setColor(if (isLight) Color.parseColor("#19000000") else Color.parseColor("#19FFFFFF"))
                        }
                    }
                    // One tint list is shared by both the overflow and the close buttons; either
                    // button may be missing.
                    val tintList = ColorStateList.valueOf(if (isLight) Color.parseColor("#FFFFFF") else Color.parseColor("#272727"))
                    if (buttonGroup != null) {
                        val overflowButton = buttonGroup.findViewById<ImageView>(com.drarezo.mobile.sdk.R.id.action_overflow)
                        overflowButton?.imageTintList = tintList
                    }
                    if (buttonGroup != null) {
                        val closeButton = buttonGroup.findViewById<ImageView>(com.drarezo.mobile.sdk.R.id.action_close)
                        closeButton?.imageTintList = tintList
                    }

                }
            }

        }
    }

    private var mGetPictureCallback: PluginCallback? = null


    companion object {
        private const val TAG = "CommonPluginImpl"
        const val REQUEST_OPEN_URL = 1001
        const val REQUEST_GET_PICTURE = 1002


        const val EXTRA_GET_PICTURE_DATA_TYPE = "getPictureDataType"

        @JvmStatic
        fun obtain(manager: FragmentManager): CommonPluginImpl {
            // Looking up TAG first means repeated calls on the same manager reuse the attached
            // instance instead of adding another.
            var imagePlugin = manager.findFragmentByTag(TAG)
            if (imagePlugin == null) {
                imagePlugin = CommonPluginImpl()
                // commitAllowingStateLoss lets the add go ahead after the host has saved its
                // state. The commit runs asynchronously, so the fragment is not yet attached when
                // obtain returns.
                manager.beginTransaction().add(imagePlugin, TAG).commitAllowingStateLoss()
            }
            // The cast throws if a different fragment type is registered under the same tag.
            return imagePlugin as CommonPluginImpl
        }
    }

}
