package com.drarezo.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

/** Network state and local addresses. */
object NetworkUtils {
    @Suppress("DEPRECATION")
    private fun active(context: Context?): NetworkInfo? {
        val cm = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(context: Context?): Boolean = active(context)?.isConnected == true

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean {
        val info = active(context)
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /** First non-loopback IPv4 address, or "" when there is none. */
    @JvmStatic
    fun getLocalIpAddress(): String = runCatching {
        Collections.list(NetworkInterface.getNetworkInterfaces()).asSequence()
            .flatMap { Collections.list(it.inetAddresses).asSequence() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    }.getOrNull() ?: ""

    /** Same as getLocalIpAddress(), for property syntax. */
    @JvmStatic
    val localIpAddress: String
        @JvmName("localIpAddress") get() = getLocalIpAddress()

    /** Hardware address of the first interface that has one, as "aa:bb:..", or "". */
    @JvmStatic
    fun getMacAddress(): String = runCatching {
        Collections.list(NetworkInterface.getNetworkInterfaces()).asSequence()
            .mapNotNull { it.hardwareAddress?.takeIf { mac -> mac.isNotEmpty() } }
            .firstOrNull()?.joinToString(":") { b -> String.format("%02x", b) }
    }.getOrNull() ?: ""
}
