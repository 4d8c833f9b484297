/*
 * Maps a stored font-scale grade to a scale factor. The grade is kept in McPreferences.default and
 * defaults to 0, which gives 1.0f; for example, grade 2 gives 1.4f.
 */
package com.drarezo.base

import com.drarezo.util.McPreferences
import kotlin.jvm.JvmStatic

object FontScaleHelper {
    private const val PREF_FONT_SCALE_GRADE = "PREF_FONT_SCALE_GRADE"

    private var FONT_SCALE_MAP: Map<Int, Float> = mutableMapOf(
        0 to 1.0f,
        1 to 1.3f,
        2 to 1.4f,
        3 to 1.5f
    )

    @JvmStatic
    var currFontScaleGrade: Int
        get() = McPreferences.default.getInt(PREF_FONT_SCALE_GRADE, 0)
        set(grade) {
            McPreferences.default.putInt(PREF_FONT_SCALE_GRADE, grade)
        }

    @JvmStatic
    fun resetFontScaleMap(fontScaleMap: Map<Int, Float>) {
        // An empty replacement is ignored, so the built-in table stays in place.
        if (fontScaleMap.isEmpty()) return
        FONT_SCALE_MAP = fontScaleMap
    }

    @JvmStatic
    fun getFontScaleByGrade(grade: Int): Float {
        // A grade missing from the current map throws NullPointerException.
        return FONT_SCALE_MAP[grade]!!
    }

    @get:JvmStatic
    val currFontScale: Float
        get() = getFontScaleByGrade(
            McPreferences.default.getInt(PREF_FONT_SCALE_GRADE, 0)
        )

}
