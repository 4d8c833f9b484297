/*
 * Previews a font scale grade chosen on a slider, and saves it only after the user confirms an app
 * restart. The slider's currPosition is the single source of the pending grade. refreshViews reads
 * it to relabel the three grade captions and to resize the sample text. The finish menu item
 * compares it with the stored grade. If the grade has changed, the confirm dialog saves it and
 * restarts the process. If it is unchanged, the screen just closes.
 */
package com.drarezo.me.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import com.drarezo.base.FontScaleHelper
import com.drarezo.base.swipebackhelper.SwipeBackHelper
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.ActivitySettingFontScaleBinding
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.ProcessPhoenix
import com.branoro.activity.McBaseActivity
import com.branoro.glide.GlideUtil
import androidx.appcompat.app.AlertDialog

class SettingFontScaleActivity : McBaseActivity() {

    private lateinit var layoutBinding: ActivitySettingFontScaleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = ActivitySettingFontScaleBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        setToolbarTitle(getString(R.string.p_me_setting_setting_font_scale))
        // Loads the current user's avatar into the sample, so the preview looks like a real
        // message.
        GlideUtil.createContactHead(layoutBinding.iv1, MucSdk.uid(), MucSdk.appKey())
        // The slider starts at the stored grade before the first refresh, so the preview opens at
        // the size now in effect.
        layoutBinding.setFontScaleView.currPosition = FontScaleHelper.currFontScaleGrade

        refreshViews()
        // Each time the slider reports a position, the labels and sample sizes are recomputed.
        layoutBinding.setFontScaleView.setOnPointResultListener {
            refreshViews()
        }

        //禁止滑动返回
        SwipeBackHelper.getCurrentPage(this).setDisallowInterceptTouchEvent(true)
    }

    private fun refreshViews() {
        val tips = resources.getStringArray(R.array.p_me_font_scale_names)
        val grade = layoutBinding.setFontScaleView.currPosition
        // At grade 0 the first caption shows its full name. At any other grade it shows "A". The
        // string array needs at least three entries.
        layoutBinding.tvNormal.text = if (grade == 0) tips[0] else "A"
        layoutBinding.tvBig.text = tips[1]
        layoutBinding.tvMore.text = tips[2]
        setContentTextSize(grade)
    }

    /**
     * Computes the size as the base dimension times the grade's multiplier. For example, a 48px
     * base with a multiplier of 1.25 gives 60px.
     */
    private fun setContentTextSize(gradePosition: Int) {
        val standardSize = resources.getDimension(R.dimen.mc_px_16)
        val multiple = FontScaleHelper.getFontScaleByGrade(gradePosition)
        val fontSize = standardSize * multiple
        // The pixel unit is used because getDimension already returns pixels. Passing the value as
        // sp would scale it a second time.
        layoutBinding.tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        layoutBinding.tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        layoutBinding.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.p_me_finish, menu)
        val item = menu.findItem(R.id.p_me_finish)
        val color = Color.parseColor("#2496FF")
        val s = SpannableString(item.title)
        s.setSpan(ForegroundColorSpan(color), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置menu字体大小
        val fontSize = resources.getDimensionPixelSize(R.dimen.mc_px_16)
        // Fixes the menu title to a set pixel size from the dimension, on top of the colour span
        // that covers the same range.
        s.setSpan(AbsoluteSizeSpan(fontSize), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        item.title = s
        return true
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    override fun isSupportFontScale(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.p_me_finish) {
            val currFontScaleGrade = FontScaleHelper.currFontScaleGrade
            // Only a grade that differs from the stored one leads to the restart dialog.
            if (currFontScaleGrade != layoutBinding.setFontScaleView.currPosition) {
                val dialog = AlertDialog.Builder(this)
                dialog.setMessage(getString(R.string.p_me_setting_should_restart_meixin))
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            showLoading(false)
                            // The grade is saved before triggerRebirth, so the new process starts
                            // with it. Cancel leaves both the stored grade and the screen
                            // unchanged.
                            FontScaleHelper.currFontScaleGrade = layoutBinding.setFontScaleView.currPosition
                            ProcessPhoenix.triggerRebirth(this)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
            } else {
                finish()
            }
            return true
        }
        // Any other menu item, such as toolbar navigation, is left to the base activity.
        return super.onOptionsItemSelected(item)
    }

}
