/*
 * Options choosing base64 or URI output, and an array or object result shape.
 */
package com.drarezo.plugin

const val TYPE_BASE64 = 0
const val TYPE_URI = 1
const val TYPE_ARRAY = 2
const val TYPE_JSON = 3
