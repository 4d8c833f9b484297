/*
 * Hosts the sticker sort screen by placing a StickerSortFragment into a container built in code.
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
 * 表情排序界面
 */
class StickerSortActivity : BaseActivity<BaseApplication>() {

    override fun getActionBarTitle() = R.string.sticker_custom

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views created during setup use it.
        setTheme(StickerCore.getInstance().theme)
        super.onCreate(savedInstanceState)
        val frameLayout = FrameLayout(this)
        // A generated id is needed because the fragment transaction finds its container by id.
        frameLayout.id = ViewCompat.generateViewId()
        setContentView(frameLayout)
        val sticker = StickerSortFragment()
        supportFragmentManager.beginTransaction().replace(frameLayout.id, sticker).commit()
    }

    override fun isSupportDarkMode() = true

}
