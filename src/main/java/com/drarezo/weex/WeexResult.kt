/*
 * The object every Weex module answers its JS callback with: code 0 is success, any other code an
 * error, and msg the text that goes with it. Weex serializes the public properties.
 */
package com.drarezo.weex

open class WeexResult(var code: Int, var msg: String?)
