/*
 * Success result with code 0 and message "success", whose data is converted to a fastjson value.
 */
package com.drarezo.weex

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 成功时结果
 */
class WXSuccessResult(data: Any?) : WeexResult(0, "success") {
    var data: Any?

    init {
        this.data = data
        // fastjson values pass through unchanged, org.json values are reparsed from their text,
        // and anything else goes through JSON.toJSON.
        this.data = if (data is JSONObject || data is JSONArray) {
            data
        } else if (data is org.json.JSONObject || data is org.json.JSONArray) {
            JSON.parse(data.toString())
        } else {
            JSON.toJSON(data)
        }
    }

    constructor() : this(null)
}
