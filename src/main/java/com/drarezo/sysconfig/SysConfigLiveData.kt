/*
 * Keeps server config entries as a map from code to JSON object, filled by update and read by
 * getSysConfigValue.
 */
package com.drarezo.sysconfig

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject

class SysConfigLiveData(
    value: Map<String, JsonObject>
) : LiveData<Map<String, JsonObject>>(value) {

    fun update(data: List<ServerInfoResult>) {
        val map = HashMap<String, JsonObject>()
        data.forEach {
            // Entries whose value is not a JSON object are dropped, so lookups for them return
            // null.
            if (it.value.isJsonObject) {
                map[it.code] = it.value.asJsonObject
            }
        }
        // postValue hands the map to the main thread later, so a getSysConfigValue call right
        // after update can still see the old map.
        postValue(map)
    }

    fun getSysConfigValue(code: String, key: String): String? =
        value?.get(code)?.get(key)?.asString

}
