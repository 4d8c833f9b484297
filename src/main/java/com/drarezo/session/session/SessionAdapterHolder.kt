/*
 * Holds the views of one session row: a swipeable surface with icon, title, subtitle, date, mute
 * icon and checkbox, over a bottom strip of action buttons. Every view is looked up once in init
 * from the item view's binding, and a badge is attached to the mute icon there. Callers then use
 * the helper methods to clear text, show unread counts, shake the avatar and tint sticky rows.
 */
package com.drarezo.session.session

import android.animation.Animator
import android.animation.AnimatorInflater
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.ViewSessionItemBinding
import com.drarezo.widget.McCheckBox
import com.drarezo.widget.SwipeOptionLayout
import com.drarezo.widget.badge.Badge
import com.drarezo.widget.badge.QBadgeView

class SessionAdapterHolder(binding: ViewSessionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val binding: ViewSessionItemBinding
    val itemIcon: ImageView
    val itemTitle: TextView
    val itemSubtitle: TextView
    val itemDate: TextView
    val itemMute: ImageView
    val itemTitleIcon: ImageView
    val itemLayout: ConstraintLayout
    val actionStar: TextView
    val actionStickyTop: TextView
    val actionDelete: TextView
    val actionSelect: TextView
    val actionMore: TextView
    val bottomLayout: SwipeOptionLayout
    val swipeLayout: SwipeLayout
    val surfaceLayout: FrameLayout
    val checkboxLayout: LinearLayout
    val checkbox: McCheckBox
    val badge: Badge

    init {
        // Binds again from itemView instead of storing the constructor argument, so this field
        // points at the same views the holder was created with.
        this.binding = ViewSessionItemBinding.bind(itemView)
        itemIcon = binding.surfaceLayout.messageItemIcon
        itemTitle = binding.surfaceLayout.messageItemTitle
        itemSubtitle = binding.surfaceLayout.messageItemSubtitle
        itemDate = binding.surfaceLayout.messageItemDate
        itemMute = binding.surfaceLayout.messageItemMute
        itemLayout = binding.surfaceLayout.itemLayout
        itemTitleIcon = binding.surfaceLayout.itemTitleIcon
        actionStar = binding.bottomLayout.actionStar
        actionStickyTop = binding.bottomLayout.actionStickyTop
        actionDelete = binding.bottomLayout.actionDelete
        actionSelect = binding.bottomLayout.actionSelect
        actionMore = binding.bottomLayout.actionMore
        bottomLayout = binding.bottomLayout.root
        swipeLayout = binding.swipe
        surfaceLayout = binding.surfaceLayout.root
        checkboxLayout = binding.surfaceLayout.checkboxWrapper
        checkbox = binding.surfaceLayout.checkbox
        // The badge is bound to the mute icon, so it is positioned against that view; the text
        // size comes from a dimension already resolved to pixels, which is what the false flag
        // goes with.
        badge = QBadgeView(itemView.context).bindTarget(itemMute).apply {
            setBadgeBackgroundColor(Color.parseColor("#fff44a45"))
            setBadgeTextSize(itemView.context.resources.getDimension(R.dimen.mc_sp_10), false)
            setShowShadow(false)
        }
    }

    fun clear() {
        // Only text and the icon are reset; the badge, checkbox and tint keep their state until
        // the caller sets them again.
        itemTitle.text = null
        itemSubtitle.text = null
        itemDate.text = null
        itemIcon.setImageDrawable(null)
    }

    fun setUnread(count: Int) {
        badge.setBadgeNumber(count)
        // A negative count switches to a small marker at the top end that cannot be dragged and
        // has no background; zero or a positive count uses the draggable, centred badge shape.
        if (count < 0) {
            badge.setDraggable(false)
            badge.setBadgeBackground(null)
            badge.setBadgeGravity(Gravity.TOP or Gravity.END)
            badge.setBadgePadding(3f, true)
            badge.setGravityOffset(4f, 4f, true)
        } else {
            badge.setDraggable(true)
            badge.setBadgeBackground(ContextCompat.getDrawable(itemView.context, R.drawable.p_session_shape_badge))
            badge.setBadgeGravity(Gravity.CENTER)
            badge.setBadgePadding(5f, true)
            badge.setGravityOffset(0f, 0f, true)
        }
    }

    fun hideBadge() {
        badge.hide(false)
    }

    fun setBadgeDragListener(listener: Badge.OnDragStateChangedListener) {
        badge.setOnDragStateChangedListener(listener)
    }

    fun startVibrate() {
        // Each call loads and starts its own animator on the icon.
        val animator: Animator = AnimatorInflater.loadAnimator(itemIcon.context, R.animator.p_session_anim_avatar_shake)
        animator.setTarget(itemIcon)
        animator.start()
    }

    fun setSticky(sticky: Boolean) {
        // Passing null removes the tint, so a recycled row that was sticky does not keep the
        // sticky colour.
        surfaceLayout.backgroundTintList = if (sticky) {
            ContextCompat.getColorStateList(itemLayout.context, R.color.p_session_selector_sticky)
        } else {
            null
        }
    }

}
