/*
 * Describes one language option with two type strings and a mutable checked flag, unchecked by
 * default.
 */
package com.drarezo.start.bean

data class LanguageItemBean(val entype: String, val type: String, var isChecked: Boolean = false)
