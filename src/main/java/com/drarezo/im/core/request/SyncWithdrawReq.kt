/*
 * Gson request body with lastWithdrawSq and count; JvmOverloads lets Java callers omit count,
 * which defaults to 100.
 */
package com.drarezo.im.core.request

import com.google.gson.annotations.SerializedName

class SyncWithdrawReq @JvmOverloads constructor(
    @SerializedName("lastWithdrawSq")
    val lastWithdrawSq: Long,
    @SerializedName("count")
    val count : Int = 100
)
