/*
 * Keeps track of which non-mobile hosts are logged in to the same account, fed by the login
 * response and by later multi-port state notices. Both parsers pass a loginPorts array to
 * parseLoginPorts, which adds or removes hosts in pcLoginHost and then tells OnlineStatusListener
 * subscribers whether any remain. The login response also corrects IMTime, stores the device list
 * and advances lastSessionSq. State lives in companion fields shared by all callers.
 */
package com.drarezo.im.core

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.drarezo.im.api.listener.OnlineStatusListener
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SettingManager
import com.drarezo.im.api.utils.ImTextUtils
import com.drarezo.im.model.LoginDeviceList
import com.drarezo.im.network.ImResponse
import com.drarezo.im.utils.GsonHelper
import java.util.Locale

class ImMultiPortLogin {
    companion object {
        private const val STATE_LOGIN = 0
        private const val STATE_LOGOUT = 1

        /**
         * Set only from a login response's details; release does not clear it, so it keeps the
         * last parsed list.
         */
        private var loginDevices: LoginDeviceList? = null

        /**
         * Keyed by host, with the port's JSON as value; a non-empty map means a non-mobile port is
         * online.
         */
        private var pcLoginHost = mutableMapOf<String, String>()

        private fun parseLoginPorts(state: Int, ports: JsonArray) {
            try {
                val it = ports.iterator()
                while (it.hasNext()) {
                    val portInfo = it.next().asJsonObject
                    val host = GsonHelper.getString(portInfo, "host")
                    // Logout removes the host whatever its os, and a host not in the map is a
                    // no-op.
                    if (state == STATE_LOGOUT) {
                        pcLoginHost.remove(host)
                        continue
                    } else if (state == STATE_LOGIN) {
                        val os = GsonHelper.getString(portInfo, "os").lowercase(Locale.getDefault())
                        // The os check ignores case, so "Android" or "IOS" ports are skipped and
                        // never counted as PC.
                        if (os == "android" || os == "ios") {
                            continue
                        }
                        pcLoginHost[host] = portInfo.toString()
                    }
                }
            } catch (e: Exception) {
                LogManager.get().e(e)
            }
            // This runs even after a parse error, so subscribers get the state from the entries
            // processed before it; any state other than 0 or 1 changes nothing but still notifies.
            ImListeners.builder().flowable(OnlineStatusListener::class.java).ui().subscribe {
                (it as OnlineStatusListener).pcChange(hasPcOnline())
            }
        }

        @JvmStatic
        fun parseLoginResponse(response: ImResponse) {
            try {
                // Clearing first makes the login's port list replace, rather than add to, hosts
                // kept from an earlier connection.
                release()
                if (response.data != null) {
                    // 服务器矫正本地事件
                    val loginAt = GsonHelper.getLong(response.data, "loginAt")
                    if (loginAt > 0L) {
                        IMTime.fix(loginAt)
                    }
                    // 处理多端登录
                    val ports = GsonHelper.getJsonArray(response.data, "loginPorts")
                    if (ports != null) {
                        parseLoginPorts(STATE_LOGIN, ports)
                    }
                    //处理登录返回
                    val loginRes = GsonHelper.getJsonObject(response.data, "loginRes")
                    if (loginRes != null) {
                        val details = GsonHelper.getJsonObject(loginRes, "details")
                        if (details != null) {
                            LogManager.get().i(details.toString())
                            loginDevices = Gson().fromJson(details, LoginDeviceList::class.java)
                        }
                    }
                    // 本地记录的 lastSessionSq 落后于最新会话时间时更新
                    val lastSq = SettingManager.get().getLocal("lastSessionSq")
                    if (!ImTextUtils.isEmpty(lastSq)) {
                        val queryLastSessionTime = SessionManager.get().queryLastSessionTimestamp()
                        // Timestamps are compared in seconds: a latest session at 5000 ms gives 5,
                        // which replaces a stored "3", and a non-numeric stored value counts as 0.
                        if (queryLastSessionTime / 1000 > lastSq.toLongOrNull() ?: 0L) {
                            SettingManager.get().saveLocal("lastSessionSq", (queryLastSessionTime / 1000).toString())
                        }
                    }
                }
            } catch (e: Exception) {
                LogManager.get().e("parseLoginResponse error pase response!")
            }
        }

        @JvmStatic
        fun parseResponse(response: ImResponse) {
            try {
                if (response.data != null) {
                    val state = GsonHelper.getInt(response.data, "state")
                    val ports = GsonHelper.getJsonArray(response.data, "loginPorts")
                    if (ports != null) {
                        parseLoginPorts(state, ports)
                    }
                }
            } catch (e: Exception) {
                LogManager.get().e("parseLoginResponse error parse response!")
            }
        }

        @JvmStatic
        fun hasPcOnline(): Boolean {
            return pcLoginHost.keys.size > 0
        }

        @JvmStatic
        fun release() {
            pcLoginHost.clear()
        }

        @JvmStatic
        fun loginDevices(): LoginDeviceList? {
            return loginDevices
        }
    }
}
