/*
 * Receives sticker panel events such as tab, settings and sort clicks, package downloads, and the
 * three steps of a swipe-to-remove confirmation. Every method has an empty default body, so
 * subclasses override only what they need. NONE is one shared no-op instance for callers that have
 * no listener.
 */
package com.drarezo.sticker.core

import com.drarezo.sticker.model.StickerPackage

abstract class StickerEventListener {

    companion object {
        /**
         * JvmField makes NONE a plain static field for Java callers.
         */
        @JvmField
        val NONE: StickerEventListener = object : StickerEventListener() {}
    }

    /**
     * 点击了添加贴纸按钮
     */
    open fun onClickStickerAddTab() {
    }

    /**
     * 点击了设置按钮
     */
    open fun onClickStickerPackageSettings() {
    }

    /**
     * 点击了排序按钮
     */
    open fun onClickStickerPackageSort() {
    }

    /**
     * 准备删除时，点击了左滑删除按钮，即将弹出确认对话框
     * @param stickerPackage 贴纸
     */
    open fun onClickStickerPackageRemove(stickerPackage: StickerPackage) {
    }

    /**
     * 下载了一个贴纸
     */
    open fun onStickerPackageAdd(stickerPackage: StickerPackage) {
    }

    /**
     * 准备删除时，点击了左滑删除按钮，确认对话框的取消按钮
     * @param stickerPackage 贴纸
     */
    open fun onCancelStickerPackageRemove(stickerPackage: StickerPackage) {
    }

    /**
     * 准备删除时，点击了左滑删除按钮，确认对话框的确认按钮
     * @param stickerPackage 贴纸
     */
    open fun onConfirmStickerPackageRemove(stickerPackage: StickerPackage) {
    }

}
