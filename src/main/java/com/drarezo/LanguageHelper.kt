/*
 * Maps the app's current locale to a display label. It normalizes the locale code, then looks up
 * its position in a pair of parallel string-array resources. getLanguage relies on the labels
 * array and the values array having the same order and length.
 */
package com.drarezo

import android.content.Context
import android.text.TextUtils
import com.drarezo.mobile.sdk.R
import com.drarezo.util.LocaleHelper

object LanguageHelper {
    @JvmStatic
    fun getLanguage(context: Context): String {
        val showLanguage = getShowLanguage(context)
        val showLanguageValue = getShowLanguageValue(context)
        val language = compatLanguage(LocaleHelper.getLanguage(context))
        var index = 0
        // The last matching position wins; if nothing matches, index stays 0 and the first label
        // is returned.
        showLanguageValue.forEachIndexed { pos, lang ->
            if (TextUtils.equals(lang, language)) {
                index = pos
            }
        }
        return showLanguage[index]
    }

    /**
     * 获取显示语言的列表
     */
    @JvmStatic
    fun getShowLanguage(context: Context): Array<String> = context.resources.getStringArray(R.array.languages)

    /**
     * 获取显示语言的列表对应的值的列表，与getShowLanguage中的值一一对应
     */
    @JvmStatic
    fun getShowLanguageValue(context: Context): Array<String> = context.resources.getStringArray(R.array.languages_value)

    /**
     * 兼容语言的标识，空值时默认为en_US
     */
    @JvmStatic
    fun compatLanguage(language: String?): String {
        // Short or hyphenated codes become underscore forms, for example "zh-CN" gives "zh_CN";
        // other codes pass through unchanged.
        val value = if (TextUtils.equals(language, "en") || TextUtils.equals(language, "en-US")) {
            "en_US"
        } else if (TextUtils.equals(language, "zh") || TextUtils.equals(language, "zh-CN")) {
            "zh_CN"
        } else if (TextUtils.equals(language, "ja") || TextUtils.equals(language, "ja-JP")) {
            "ja_JP"
        } else {
            language
        }
        if (value.isNullOrEmpty()) {
            return "en_US"
        }
        return value
    }
}
