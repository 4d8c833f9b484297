/*
 * Stores the dark-mode preferences and turns them into an on/off answer for each activity. Two
 * flags live in McPreferences.default, both false by default: whether to follow the system, and
 * the user's own choice. isDarkModeInConfig combines them, and setActivityDarkMode applies the
 * result to a single AppCompat activity.
 */
package com.drarezo.base

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.drarezo.util.McPreferences
import kotlin.jvm.JvmStatic

object DarkModeHelper {
    private const val PREF_DARK_MODE_IS_FOLLOW_SYS = "PREF_DARK_MODE_IS_FOLLOW_SYS"
    private const val PREF_DARK_MODE_IS_SELECTED = "PREF_DARK_MODE_IS_SELECTED"

    @JvmStatic
    var isDarkModeIsFollowSystem: Boolean
        get() = McPreferences.default.getBoolean(PREF_DARK_MODE_IS_FOLLOW_SYS, false)
        set(isFollow) {
            McPreferences.default.putBoolean(PREF_DARK_MODE_IS_FOLLOW_SYS, isFollow)
        }

    @JvmStatic
    var isDarkModeIsSelected: Boolean
        get() = McPreferences.default.getBoolean(PREF_DARK_MODE_IS_SELECTED, false)
        set(isSelected) {
            McPreferences.default.putBoolean(PREF_DARK_MODE_IS_SELECTED, isSelected)
        }

    @JvmStatic
    fun isDarkModeInConfig(context: Context): Boolean {
        // Following the system overrides the manual choice, so isDarkModeIsSelected matters only
        // while follow-system is false.
        return if (isDarkModeIsFollowSystem) {
            isSystemDarkMode(context)
        } else {
            isDarkModeIsSelected
        }
    }

    @JvmStatic
    fun isSystemDarkMode(context: Context): Boolean {
        val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // MODE_NIGHT_YES counts as dark, as does auto or custom while the current configuration is night.
        return uiMode.nightMode == UiModeManager.MODE_NIGHT_YES ||
            (context.applicationContext.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun setActivityDarkMode(appCompatActivity: AppCompatActivity, isDark: Boolean) {
        // Sets the night mode locally, so only this activity is affected.
        appCompatActivity.delegate.localNightMode =
            if (isDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    }
}
