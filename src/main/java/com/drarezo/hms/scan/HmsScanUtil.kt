/*
 * Computes the on-screen rectangle the HMS kit decodes from, using display metrics and theme
 * attributes. It also pushes the matching offset and size to the ScanBoxView overlay, so both
 * describe the same square. The square is three fifths of the screen width wide, centred
 * horizontally, and starts below the status bar, the action bar height and a 50dp margin.
 */
package com.drarezo.hms.scan

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import com.branoro.brcode.view.ScanBoxView

object HmsScanUtil {
    internal fun createBoundingBoxRect(context: Context, scanBoxView: ScanBoxView): Rect {
        //1. get screen density to calculate viewfinder's rect
        val density = context.resources.displayMetrics.density

        //2. get screen size to calculate viewfinder's rect
        val dm = context.resources.displayMetrics

        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        // The trip to dp and back only rounds the width. For example, a width of 1080 at density 3
        // gives 648px, then 216dp, then 648px again.
        val scanFrameSize = (px2dp(context, (screenWidth * 3 / 5).toFloat()) * density).toInt()

        //3. calculate viewfinder's rect, it is in the middle of the layout.
        var topOffset = getScanBoxTopOffset(context)
        val rect = Rect()
        rect.left = screenWidth / 2 - scanFrameSize / 2
        rect.right = screenWidth / 2 + scanFrameSize / 2
        // The rect is in screen pixels, so the status bar height is added here, while the overlay
        // receives only topOffset.
        rect.top = getStatusBarHeight(context) + topOffset
        rect.bottom = rect.top + scanFrameSize
        scanBoxView.setTopOffset(topOffset)
        scanBoxView.setRectWidth(screenWidth * 3 / 5)
        scanBoxView.setRectHeight(screenWidth * 3 / 5)
        return rect
    }

    private fun getScanBoxTopOffset(context: Context):Int{
        return getToolbarHeight(context)+dp2px(context,50F)
    }

    private fun getToolbarHeight(context: Context): Int {
        val ta = context.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        // The default of -1 is returned when the theme does not set actionBarSize.
        val toolbarHeight = ta.getDimensionPixelSize(0, -1)
        ta.recycle()
        return toolbarHeight
    }

    private fun getStatusBarHeight(context: Context): Int {
        val ta = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowFullscreen))
        val fullscreen = ta.getBoolean(0, false)
        ta.recycle()
        // A fullscreen theme has no status bar to skip, so this returns zero. A missing system
        // dimen also gives zero.
        if (fullscreen) {
            return 0
        } else {
            val resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
        }
    }

    private fun px2dp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds to the nearest whole dp instead of truncating.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * applyDimension's result is truncated by toInt. For example, 50dp at density 2.75 is 137.5
     * and returns 137.
     */
    private fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue,
            scale
        ).toInt()
    }

}
