/*
 * Splits a message's comma-separated id list (atIds, atAppkeys, readIds, readAppkeys) into its
 * entries; null or empty gives an empty list.
 */
package com.drarezo.session.activity

internal fun String?.splitId(): List<String> =
    if (isNullOrEmpty()) emptyList() else split(",")
