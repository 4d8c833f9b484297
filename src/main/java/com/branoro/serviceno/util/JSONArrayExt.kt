/*
 * Runs action on every element of a JSONArray that is of class clazz.
 */
package com.branoro.serviceno.util

import org.json.JSONArray

fun <T> JSONArray.forEach(clazz: Class<T>, action: (T) -> Unit) {
    for (i in 0 until length()) {
        val item = opt(i)
        if (clazz.isInstance(item)) {
            action(clazz.cast(item)!!)
        }
    }
}
