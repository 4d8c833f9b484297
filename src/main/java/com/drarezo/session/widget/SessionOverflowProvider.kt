/*
 * Supplies a toolbar menu item whose action view is the item's icon inside a frame, with a badge
 * bound to that icon. onCreateActionView(MenuItem) must run before showBadge has any effect. The
 * click listener is read on every tap, so it can be set before or after the view is built.
 */
package com.drarezo.session.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ActionProvider
import com.drarezo.mobile.sdk.R
import com.drarezo.widget.badge.Badge
import com.drarezo.widget.badge.QBadgeView

class SessionOverflowProvider(context: Context) : ActionProvider(context) {

    private var mOnClickListener: View.OnClickListener? = null

    private var actionView: View? = null
    /**
     * Stays null until the per-item onCreateActionView runs, so showBadge called earlier does
     * nothing.
     */
    private var badge: Badge? = null

    /**
     * The no-argument overload gives no view; the per-item overload below builds it from the
     * item's icon and id.
     */
    override fun onCreateActionView(): View? {
        return null
    }

    override fun onCreateActionView(forItem: MenuItem): View {
        val resources = context.resources
        val padding = resources.getDimensionPixelSize(R.dimen.mc_px_10)
        val imageView = AppCompatImageView(context)
        imageView.setImageDrawable(forItem.icon)
        // The click listener receives this image, so its id lets the listener tell which item was
        // tapped.
        imageView.id = forItem.itemId
        imageView.setPadding(padding, padding, padding, padding)
        imageView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        actionView =
        FrameLayout(ContextThemeWrapper(context, R.style.ActionMenuItem)).apply {
            // Clearing the frame's padding leaves the image's own padding as the only spacing
            // around the icon.
            setPadding(0, 0, 0, 0)
            addView(imageView)
            // The qualified context is needed because inside apply, context would mean the frame's
            // themed context.
            badge = QBadgeView(this@SessionOverflowProvider.context)
                .bindTarget(imageView)
                .setBadgeBackgroundColor(Color.parseColor("#fff44a45"))
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setBadgePadding(3f, true)
                .setGravityOffset(4f, 4f, true)
                .setShowShadow(false)
            this.setOnClickListener {
                mOnClickListener?.onClick(imageView)
            }
        }
        return actionView!!
    }

    fun setOnClickListener(listener: View.OnClickListener?) {
        mOnClickListener = listener
    }

    fun showBadge(show: Boolean) {
        // Passes -1 rather than a count when showing, and 0 when hiding.
        badge?.setBadgeNumber(if(show) -1 else 0)
    }
}
