/*
 * Splits a message's id list (atIds, atAppkeys, readIds, readAppkeys) into its entries: the JSON
 * array the message stores, or comma-separated text; null or empty gives an empty list.
 */
package com.drarezo.session.activity

import com.drarezo.im.api.model.IMMessage

internal fun String?.splitId(): List<String> =
    if (isNullOrEmpty()) emptyList()
    else if (startsWith("[")) IMMessage.getGson().fromJson(this, Array<String>::class.java).toList()
    else split(",")
