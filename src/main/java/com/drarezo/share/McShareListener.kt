/*
 * Declares the callbacks that McShareActivity.parseResult dispatches from a result Intent; every
 * method has an empty default body, so implementers override only the events they need.
 */
package com.drarezo.share

import android.content.Intent
import com.branoro.model.MenuInfo

interface McShareListener {

    /**
     * 添加到桌面*
     */
    // @JvmDefault: an error under -Xjvm-default=all-compatibility, which already gives default methods
    fun onAddToDesktop() {

    }

    /**
     * 展示关于*
     */
    // @JvmDefault: an error under -Xjvm-default=all-compatibility, which already gives default methods
    fun onShowAbout() {
    }

    /**
     * 刷新*
     */
    // @JvmDefault: an error under -Xjvm-default=all-compatibility, which already gives default methods
    fun onReload() {
    }

    /**
     * 最小化或者最大化
     *
     * @param minimize 最小化
     */
    // @JvmDefault: an error under -Xjvm-default=all-compatibility, which already gives default methods
    fun onMinimize(minimize: Boolean) {
    }

    /**
     * 分享面板选项被点击*
     */
    // @JvmDefault: an error under -Xjvm-default=all-compatibility, which already gives default methods
    fun onOptionsItemSelected(menuInfo: MenuInfo?) {
    }

    /**
     * 分享的结果
     */
    // @JvmDefault: an error under -Xjvm-default=all-compatibility, which already gives default methods
    fun onShareResult(intent: Intent) {
    }
}
