package com.drarezo.appbrand

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.drarezo.base.swipebackhelper.SwipeBackLayout
import com.drarezo.base.swipebackhelper.SwipeListener
import com.drarezo.mobile.sdk.R
import com.drarezo.util.RomUtils
import com.drarezo.util.SizeUtils

/**
 * The quarter circle shown in the bottom-right corner of a mini-app page while it is swiped back.
 * A swipe that closes the page after moving past half the width "hits" the corner: the page's
 * swipe-back layout is tagged TRUE (float mode), so AppBrandUI.finish minimizes it to the
 * FloatButton instead of closing it. [bundle] describes the page (icon, name, url, id).
 */
class FloatCorner(context: Context) : View(context), SwipeListener {
    var bundle: Bundle? = null
    private var swipeBackLayout: SwipeBackLayout? = null
    private var hit = false

    init {
        id = R.id.p_appbrand_float_corner
        visibility = GONE
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#99000000"))
        }
    }

    override fun onSwipeLayoutScroll(fractionAnchor: Float, fractionScreen: Int) {
        visibility = if (fractionAnchor > 0f && fractionAnchor < 1f) VISIBLE else GONE
        hit = fractionAnchor >= HIT_FRACTION
        alpha = if (hit) 1f else 0.6f
    }

    override fun onScrollToClose() {
        if (hit) onCornerHit()
    }

    override fun onEdgeTouch() {
        hit = false
    }

    /**
     * Puts the page into float mode: finishing it now minimizes it to the FloatButton, shown here
     * when overlays are allowed (else after the permission request, from the page's result).
     */
    fun onCornerHit() {
        swipeBackLayout?.tag = java.lang.Boolean.TRUE
        if (RomUtils.checkFloatWindowPermission(context)) bundle?.let { FloatButton.show(context, it) }
    }

    companion object {
        private const val HIT_FRACTION = 0.5f

        fun attach(swipeBackLayout: SwipeBackLayout, bundle: Bundle?) {
            if (swipeBackLayout.findViewById<FloatCorner>(R.id.p_appbrand_float_corner) != null) return
            val corner = FloatCorner(swipeBackLayout.context)
            corner.bundle = bundle
            corner.swipeBackLayout = swipeBackLayout
            val size = SizeUtils.dp2px(swipeBackLayout.context, 160f)
            val lp = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END)
            lp.rightMargin = -size / 2
            lp.bottomMargin = -size / 2
            swipeBackLayout.addView(corner, lp)
            swipeBackLayout.addSwipeListener(corner)
        }

        fun detach(swipeBackLayout: SwipeBackLayout) {
            val corner = swipeBackLayout.findViewById<FloatCorner>(R.id.p_appbrand_float_corner) ?: return
            swipeBackLayout.removeSwipeListener(corner)
            swipeBackLayout.removeView(corner)
            corner.swipeBackLayout = null
        }
    }
}
