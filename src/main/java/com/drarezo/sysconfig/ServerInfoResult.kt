/*
 * One server entry of getServers: its code and its value, a JSON element (SysConfigLiveData keeps
 * the object values by code).
 */
package com.drarezo.sysconfig

import com.google.gson.JsonElement
import com.google.gson.JsonNull

data class ServerInfoResult(val code: String = "", val value: JsonElement = JsonNull.INSTANCE)
