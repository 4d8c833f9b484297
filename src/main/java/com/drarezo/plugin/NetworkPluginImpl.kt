/*
 * Reports network connectivity to plugin callers, either once on request or on every connectivity
 * broadcast. Each fragment creates one ConnectivityChangeReceiver lazily, registers it with the
 * context and adds it as an observer of the activity lifecycle, so it unregisters itself on
 * destroy. Callers join and leave its callback list, and each broadcast sends the same JSON to
 * every member.
 */
package com.drarezo.plugin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.json.JSONObject

class NetworkPluginImpl : PluginFragment() {
    /**
     * Created on the first registration and reused afterwards, so all listeners share one
     * receiver.
     */
    private var receiver: ConnectivityChangeReceiver? = null
    fun registerNetworkChangeListener(pluginCallback: PluginCallback) {
        post {
            // The local copy allows a smart cast after the null check, which the mutable property
            // would not allow.
            var receiver = receiver
            if (receiver == null) {
                receiver = ConnectivityChangeReceiver(this@NetworkPluginImpl.requireContext())
                requireContext().registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                // Unregistering happens on the activity's ON_DESTROY, so the receiver stays
                // registered while callbacks are added and removed.
                requireActivity().lifecycle.addObserver(receiver)
                this.receiver = receiver
            }
            receiver.addCallback(pluginCallback)
        }

    }


    /**
     * A null callback does nothing. Otherwise the callback is removed and answered with success,
     * even if it was never added.
     */
    fun unregisterNetworkChangeListener(pluginCallback: PluginCallback? = null) {
        post {
            pluginCallback?.let {
                receiver?.removeCallback(pluginCallback)
                pluginCallback.success()
            }
        }
    }

    fun getNetworkInfo(pluginCallback: PluginCallback) {
        post {
            val connectivityManager = requireContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val jsonObject = JSONObject()
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null) {
                // type is the ConnectivityManager network type constant, or -1 when there is no
                // active network.
                jsonObject.put("type", -1)
            } else {
                jsonObject.put("type", networkInfo.type)
            }
            pluginCallback.success(jsonObject)
        }
    }

    class ConnectivityChangeReceiver(private val context: Context) : BroadcastReceiver(), LifecycleObserver {
        /**
         * Every read and write locks on the list itself, so iteration in onReceive does not
         * overlap an add or a remove.
         */
        private val callbacks = ArrayList<PluginCallback>()
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val jsonObject = JSONObject()
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo == null) {
                    jsonObject.put("type", -1)
                } else {
                    jsonObject.put("type", networkInfo.type)
                }
                synchronized(callbacks) {
                    for (callback in callbacks) {
                        // successAndKeepAlive keeps each callback usable for later broadcasts.
                        callback.successAndKeepAlive(jsonObject)
                    }
                }
            }
        }

        fun addCallback(pluginCallback: PluginCallback) {
            synchronized(callbacks) {
                callbacks.add(pluginCallback)
            }
        }

        fun removeCallback(pluginCallback: PluginCallback) {
            synchronized(callbacks) {
                callbacks.remove(pluginCallback)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun unregister() {
            // Uses the constructor context, the same one the receiver was registered with in
            // registerNetworkChangeListener.
            context.unregisterReceiver(this)
        }
    }
}
