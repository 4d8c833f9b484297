/*
 * Hosts StickerPackageListFragment in a FrameLayout built in code, and hands the launching
 * Intent's extras to the fragment as its arguments. The action-bar title comes from an optional
 * int extra.
 */
package com.drarezo.sticker.ui

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.drarezo.base.BaseActivity
import com.drarezo.base.BaseApplication
import com.drarezo.sticker.R
import com.drarezo.sticker.core.StickerCore

/**
 * @description 表情商店
 */
internal class PackageListActivity : BaseActivity<BaseApplication>() {
    private var containerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in effect when the base class sets up
        // the window.
        setTheme(StickerCore.getInstance().theme);
        super.onCreate(savedInstanceState)

        val container = FrameLayout(this)
        // The fragment transaction finds its container by id, so the code-built layout needs a
        // generated one.
        // The id is kept in the saved state so restored fragments find the same container.
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, 0) ?: 0
        if (containerId == 0) {
            containerId = ViewCompat.generateViewId()
        }
        container.id = containerId
        setContentView(container)

        val target = StickerPackageListFragment()
        target.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(container.id, target)
            .commit()
    }

    override fun getActionBarTitle(): Int {
       // Falls back to the add-sticker string when the Intent has no title extra.
       return  intent.getIntExtra("title", R.string.sticker_add_sticker)
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    private companion object {
        const val KEY_CONTAINER_ID = "containerId"
    }
}
