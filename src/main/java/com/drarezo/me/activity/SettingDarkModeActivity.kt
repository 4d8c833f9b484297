/*
 * Lets the user either follow the system dark mode or pick normal or dark by hand, and applies the
 * choice by restarting the app. The screen holds the pending choice only in view state: the switch
 * and which check mark is visible. When the finish menu item is pressed, that view state is read
 * back and compared with the values stored in DarkModeHelper. Nothing is saved unless the user
 * confirms the restart dialog.
 */
package com.drarezo.me.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.drarezo.base.DarkModeHelper
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PMeActivitySetDarkModeBinding
import com.drarezo.util.ProcessPhoenix
import com.branoro.activity.McBaseActivity
import androidx.appcompat.app.AlertDialog

class SettingDarkModeActivity : McBaseActivity() {

    private lateinit var layoutBinding: PMeActivitySetDarkModeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = PMeActivitySetDarkModeBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        setToolbarTitle(getString(R.string.p_me_setting_dark_mode))

        // The stored value is assigned before the listener is attached, so this assignment does
        // not run the listener.
        layoutBinding.settingOptionSwitch.isChecked = DarkModeHelper.isDarkModeIsFollowSystem
        layoutBinding.settingOptionSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            layoutBinding.layoutNotSys.visibility = if (isChecked) View.GONE else View.VISIBLE
        }
        // Sets the first visibility of the manual options by hand, because the listener above has
        // not run yet.
        layoutBinding.layoutNotSys.visibility = if (layoutBinding.settingOptionSwitch.isChecked) View.GONE else View.VISIBLE

        val isTheme = DarkModeHelper.isDarkModeIsSelected
        // Exactly one check mark is visible at a time. The dark mark being visible is the only
        // record of the selected theme.
        layoutBinding.ivCheckCommon.visibility = if (isTheme) View.GONE else View.VISIBLE
        layoutBinding.ivCheckDark.visibility = if (isTheme) View.VISIBLE else View.GONE

        // These taps only swap the check marks. The choice is read back from ivCheckDark when the
        // user presses finish.
        layoutBinding.layoutCommon.setOnClickListener {
            layoutBinding.ivCheckCommon.visibility = View.VISIBLE
            layoutBinding.ivCheckDark.visibility = View.GONE
        }
        layoutBinding.layoutDark.setOnClickListener {
            layoutBinding.ivCheckCommon.visibility = View.GONE
            layoutBinding.ivCheckDark.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.p_me_finish, menu)
        val item = menu.findItem(R.id.p_me_finish)
        val color = Color.parseColor("#2496FF")
        val s = SpannableString(item.title)
        // The span covers the whole title, so the full label is drawn in this colour.
        s.setSpan(ForegroundColorSpan(color), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        item.title = s
        return true
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.p_me_finish) {
            val isFollowNow = DarkModeHelper.isDarkModeIsFollowSystem
            val isThemeNow = DarkModeHelper.isDarkModeIsSelected

            val isFollow = layoutBinding.settingOptionSwitch.isChecked
            // The theme is recovered from the icon's visibility and not from any stored field.
            val isTheme: Boolean = layoutBinding.ivCheckDark.visibility == View.VISIBLE

            // Both values must match to skip the dialog. For example, with follow stored as true
            // and dark stored as false, tapping dark while the switch is on sets isTheme to true,
            // so the dialog still appears even though the manual choice is hidden.
            if (isFollowNow == isFollow && isThemeNow == isTheme) {
                finish()
            } else {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage(getString(R.string.p_me_setting_should_restart_meixin))
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            showLoading(false)
                            // Both preferences are written before triggerRebirth, so the restarted
                            // process reads the new values. Cancel just closes the dialog and
                            // keeps the screen open.
                            DarkModeHelper.isDarkModeIsFollowSystem = isFollow
                            DarkModeHelper.isDarkModeIsSelected = isTheme
                            ProcessPhoenix.triggerRebirth(this)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
