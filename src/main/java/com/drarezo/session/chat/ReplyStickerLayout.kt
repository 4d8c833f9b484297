/*
 * Shows a horizontal row of reply-sticker chips under a chat message's text, followed by a count
 * label, and hides chips that do not fit the width. The companion's attach inserts the row under
 * the cell's text view, and its bind connects the row to the message's LiveData from
 * ReplyStickerViewModel, loading that data first when the view model has none. Each emission
 * reaches onChanged, and setup then creates or reuses TextView children and marks the last one as
 * R.id.label. onMeasure runs setOverflow to hide chips that overflow and share out the spare
 * width, and onLayout places only visible children. lastMsg is shared by all of these steps, so
 * bind must set it before setup runs.
 */
package com.drarezo.session.chat

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.drarezo.base.McLifecycleProvider
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sticker.emojicon.Emojix
import com.drarezo.sticker.model.ReplySticker
import com.drarezo.util.ScreenUtils
import com.drarezo.widget.McButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReplyStickerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr), Observer<List<ReplySticker>> {

    /**
     * The message this row currently shows. bind sets it, the click dialog and the long-click
     * listeners read it, and removeObserver uses its mid to detach from the old LiveData.
     */
    private var lastMsg: IMMessage? = null

    /**
     * Each chip is budgeted this fixed width when setOverflow decides whether it fits, whatever
     * its real measured text width.
     */
    private val itemWidth = context.resources.getDimensionPixelSize(R.dimen.mc_px_65)
    private val itemPadding = context.resources.getDimensionPixelSize(R.dimen.mc_px_3)
    private val overflowBtnPadding = context.resources.getDimensionPixelSize(R.dimen.mc_px_5)
    /**
     * Taken from the divider drawable's intrinsic width and used as the gap between visible
     * children, both in setOverflow's budget and in onLayout.
     */
    private var mDividerWidth: Int

    init {
        orientation = HORIZONTAL

        // Dividers go only between children. hasDividerBeforeChild counts a middle divider only
        // when an earlier child is visible, so hidden chips add no gap.
        setShowDividers(SHOW_DIVIDER_MIDDLE)
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.mc_ui_layout_divider)
        mDividerWidth = dividerDrawable.intrinsicWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent measure runs first so that measuredWidth and measuredHeight exist as the
        // width budget and label height for setOverflow, which then re-measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setOverflow(widthMeasureSpec, heightMeasureSpec)
    }

    private fun setOverflow(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With one child or none there is no chip next to the label, so the default LinearLayout
        // measurement is kept.
        if (childCount > 1) {
            val widthUsed = measuredWidth

            var hasOverflow = false
            // The label is the child that setup tagged with R.id.label. It is measured at its
            // natural width and at the exact inner height so that its width can be reserved.
            val moreLabel = findViewById<View>(R.id.label)
            moreLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY))
            val moreLabelWidth = moreLabel.measuredWidth
            var totalLength = 0
            var totalWidth = 0
            var visibleCount = 0
            val count = childCount
            // Walks the chips in order and stops at the label. Visibility is set during the walk
            // because hasDividerBeforeChild reads the visibility of earlier children. For example,
            // with a budget of 300, item 65 and divider 4, totalLength grows to 65, 134, 203 and
            // 272, and the fifth chip needs 341, so it becomes INVISIBLE and overflow is set.
            for (i in 0 until count) {
                val child = getChildAt(i)
                if (moreLabel === child) {
                    hasOverflow = hasOverflow or (totalLength > widthUsed)
                    break
                }
                val dividerWidth = if (hasDividerBeforeChild(i)) mDividerWidth else 0
                val needWidth = totalLength + dividerWidth + itemWidth
                if (needWidth > widthUsed) {
                    child.visibility = View.INVISIBLE
                    hasOverflow = true
                    continue
                }

                totalLength += (itemWidth + dividerWidth)
                // Only chips that pass the fixed-width check are measured here at their natural
                // width. totalWidth adds up those real widths, which decides whether any
                // stretching is needed.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, LayoutParams.WRAP_CONTENT))
                totalWidth += child.measuredWidth + dividerWidth
                child.visibility = View.VISIBLE
                visibleCount++
            }
            if (hasOverflow) {
                moreLabel.visibility = View.VISIBLE
                // The label also needs a divider and its own width. In the example, 272 + 4 + a
                // label of 30 gives 306, which exceeds 300, so the last visible chip is hidden and
                // three remain.
                if ((totalLength + mDividerWidth + moreLabelWidth) > widthUsed && visibleCount > 0) {
                    visibleCount--
                    val v = getChildAt(visibleCount)
                    v.visibility = View.INVISIBLE
                }
            } else {
                moreLabel.visibility = View.INVISIBLE
            }
            // When everything fits without a label and the natural widths stay within the budget,
            // the children keep their natural sizes.
            if (visibleCount == 0 || (!hasOverflow && totalWidth <= widthUsed)) {
                return
            }

            //把剩余的宽度平均分给visibleCount个View
            val newWidth = (widthUsed - (visibleCount - 1) * mDividerWidth - if (hasOverflow) mDividerWidth + moreLabelWidth else 0) / visibleCount
            // Each visible chip gets the same exact width. In the example, (300 − 2×4 − (4+30)) /
            // 3 = 86 px, so the chips fill the row together with the label.
            for (i in 0 until visibleCount) {
                val child = getChildAt(i)
                child.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, LayoutParams.WRAP_CONTENT))
            }
        }
    }

    /**
     * Lays children out left to right in a single row and skips any child that is not VISIBLE, so
     * INVISIBLE chips take no space. Each child is centred vertically inside the padded height,
     * adjusted by its top and bottom margins.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var childLeft = paddingLeft
        val childTop = paddingTop
        val childBottom = bottom - top - paddingTop - paddingBottom
        val count = childCount


        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child != null) {
                if (child.visibility == View.VISIBLE) {
                    val childWidth = child.measuredWidth
                    val childHeight = child.measuredHeight
                    val lp = child.layoutParams as LayoutParams
                    // Despite its name, this is the child's top edge in pixels: the vertical
                    // centring offset plus the top margin minus the bottom margin.
                    val gravity = childTop + (childBottom - childHeight) / 2 + lp.topMargin - lp.bottomMargin

                    // Place the child.
                    if (hasDividerBeforeChild(i)) {
                        childLeft += mDividerWidth
                    }
                    childLeft += lp.leftMargin
                    child.layout(childLeft, gravity, childLeft + childWidth, gravity + childHeight)
                    childLeft += childWidth + lp.rightMargin
                }
            }
        }
    }

    /**
     * Decides whether a divider sits before the child at this index. For middle dividers it scans
     * backwards for any visible earlier child, so the first visible chip gets no leading gap even
     * when chips before it are hidden.
     */
    private fun hasDividerBeforeChild(childIndex: Int): Boolean {
        if (childIndex == 0) {
            return (showDividers and SHOW_DIVIDER_BEGINNING) != 0
        } else if (childIndex == childCount) {
            return (showDividers and SHOW_DIVIDER_END) != 0
        } else if ((showDividers and SHOW_DIVIDER_MIDDLE) != 0) {
            var hasVisibleViewBefore = false
            for (i in childIndex - 1 downTo 0) {
                if (getChildAt(i).visibility == View.VISIBLE) {
                    hasVisibleViewBefore = true
                    break
                }
            }
            return hasVisibleViewBefore
        }
        return false
    }

    /**
     * Resets the row only when the message id changes, which keeps already-shown chips when the
     * same message is rebound. The row stays GONE and every child loses its id until onChanged
     * delivers data and setup reassigns the label id.
     */
    fun bind(fragmentManager: FragmentManager, msg: IMMessage) {
        if (lastMsg?.mid != msg.mid) {
            lastMsg = msg
            visibility = View.GONE
            for (i in 0 until childCount) {
                getChildAt(i)?.apply {
                    visibility = View.INVISIBLE
                    id = View.NO_ID
                }
            }
            // The listener reads lastMsg when clicked, not when set, so the dialog always opens
            // for the message that is bound at that moment.
            setOnClickListener { _ ->
                ReplyStickerBottomDialog.newInstance(lastMsg)
                        .show(fragmentManager, "ReplyStickerBottomDialog")
            }
        }
    }

    /**
     * Fills the first min(size, limit) children with chips and then puts the label at the next
     * index. Existing children are reused and missing ones are created through obtainTextView. An
     * empty or null list hides the whole row.
     */
    private fun setup(list: List<ReplySticker>?, limit: Int) {
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE

            val count = Math.min(list.size, limit)
            for (i in 0 until count) {
                val sticker = list[i]
                // The cast assumes that any existing child at this index is a TextView.
                // obtainTextView returns McButton instances, which setup treats as TextViews.
                val tv = (getChildAt(i) ?: obtainTextView().apply {
                    setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
                    addView(this)
                }) as TextView
                val lp = tv.layoutParams
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tv.layoutParams = lp
                tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                tv.id = View.NO_ID
                // The chip text is the sticker id followed by the sender's name, or by the sender
                // id when the name is empty.
                tv.text = "${sticker.stickerId} ${if (sticker.senderName.isEmpty()) sticker.senderId else sticker.senderName}"
                tv.isSingleLine = true
                tv.minWidth = itemWidth
                tv.setTextColor(resources.getColor(if (lastMsg != null && lastMsg!!.isSender) R.color.p_session_chat_reply_sticker_sender_text else R.color.p_session_chat_reply_sticker_normal_text))
                // Each chip's long press is bound to the current message and its sticker. This
                // needs lastMsg, so bind must have run before any data arrives.
                tv.setOnLongClickListener(ReplyStickerLongClickListener(lastMsg!!, sticker))
            }
            // The label always sits right after the last chip filled in this pass. Its id is what
            // setOverflow later looks up with findViewById.
            val v = (getChildAt(count) ?: obtainTextView().apply {
                setPadding(overflowBtnPadding, itemPadding, overflowBtnPadding, itemPadding)
                addView(this)
            }) as TextView
            val lp = v.layoutParams
            lp.width = 0
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            v.layoutParams = lp
            v.gravity = Gravity.CENTER
            v.id = R.id.label
            v.setTextColor(Color.parseColor("#2496FF"))
            // The label shows the full list size, not the number of hidden chips.
            v.text = list.size.toString()
            for (i in count + 1 until childCount) {
                getChildAt(i)?.apply {
                    visibility = View.INVISIBLE
                    id = View.NO_ID
                }
            }
        }
    }

    /**
     * Builds a chip with a rounded background. The background colour is chosen from
     * lastMsg.isSender when the chip is created, and the same colour is used for the selected
     * state so that pressing does not change the look.
     */
    private fun obtainTextView(): TextView {
        return McButton(context).apply {
            radius = context.resources.getDimensionPixelSize(R.dimen.mc_sp_4)
            val color = resources.getColor(if (lastMsg != null && lastMsg!!.isSender) R.color.p_session_chat_my_message_reply_sticker_bg else R.color.p_session_chat_reply_sticker_bg)
            setBackgroundColor(color)
            setSelectedBackgroundColor(color)
            isSingleLine = true
            textSize = 10F
            ellipsize = TextUtils.TruncateAt.END
            Emojix.wrapView(this)
        }
    }


    override fun onChanged(list: List<ReplySticker>?) {
        // Caps the chips at screen width divided by item width plus one. On a 1080 px screen with
        // 65 px items that is 16 + 1 = 17. Chips beyond what actually fits are hidden later by
        // setOverflow.
        setup(list, ScreenUtils.getScreenWidth(context) / itemWidth + 1)
    }

    /**
     * Detaches from the LiveData of the currently bound message. It must run before bind replaces
     * lastMsg, or the old observer would stay registered.
     */
    fun removeObserver(viewModel: ReplyStickerViewModel) {
        lastMsg?.mid?.also {
            viewModel.getReplyStickerList(it)?.removeObserver(this)
        }
    }

    companion object {
        @JvmStatic
        fun attach(viewHolder: V5ChatCellHolder): V5ChatCellHolder {
            // Only text, group bulletin and rich text cells get a sticker row. For any other
            // holder the holder is returned unchanged.
            when (viewHolder.innerHolder) {
                is V5ChatCellHolder.TextHolder -> viewHolder.asTextHolder().text
                is V5ChatCellHolder.GroupBulletinHolder -> viewHolder.asGroupBulletinHolder().text
                is V5ChatCellHolder.RichTextHolder -> viewHolder.asRichTextHolder().richText
                else -> null
            }?.also { textView ->
                val container = textView.parent as ViewGroup
                // The new row starts GONE with a fixed id so that the companion's bind can find it
                // later through findViewById.
                val replyStickerLayout = ReplyStickerLayout(textView.context).apply {
                    setPadding(0, textView.context.resources.getDimensionPixelSize(R.dimen.mc_px_8), 0, 0)
                    id = R.id.reply_sticker_layout
                    visibility = View.GONE
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                when {
                    (container is LinearLayoutCompat && container.orientation == LinearLayout.VERTICAL)
                            || (container is LinearLayout && container.orientation == LinearLayout.VERTICAL) -> {
                        // In a vertical linear container the row can simply go after the existing
                        // children, so no wrapper is needed.
                        container.addView(replyStickerLayout)
                    }
                    else -> {
                        // In other containers a vertical wrapper takes the text view's place. It
                        // copies the text view's layout params and padding so that the wrapper
                        // keeps the same position and inner spacing.
                        val wrapperLayout = LinearLayoutCompat(textView.context).apply {
                            orientation = LinearLayout.VERTICAL
                            setPadding(textView.paddingLeft, textView.paddingTop, textView.paddingRight, textView.paddingBottom)
                            layoutParams = textView.layoutParams
                        }
                        // In a ConstraintLayout, sibling constraints that pointed at the text view
                        // are moved to the wrapper's id, because the text view no longer sits
                        // directly in the container.
                        if (container is ConstraintLayout) {
                            for (i in 0 until container.childCount) {
                                val childView = container.getChildAt(i)
                                if (childView != textView) {
                                    val lp = childView.layoutParams as ConstraintLayout.LayoutParams
                                    if (lp.topToTop == textView.id) {
                                        lp.topToTop = R.id.reply_sticker_layout_wrapper
                                    }
                                    if (lp.topToBottom == textView.id) {
                                        lp.topToBottom = R.id.reply_sticker_layout_wrapper
                                    }
                                    if (lp.bottomToTop == textView.id) {
                                        lp.bottomToTop = R.id.reply_sticker_layout_wrapper
                                    }
                                    if (lp.bottomToBottom == textView.id) {
                                        lp.bottomToBottom = R.id.reply_sticker_layout_wrapper
                                    }
                                    if (lp.leftToLeft == textView.id) {
                                        lp.leftToLeft = R.id.reply_sticker_layout_wrapper
                                    }
                                    if (lp.leftToRight == textView.id) {
                                        lp.leftToRight = R.id.reply_sticker_layout_wrapper
                                    }
                                    if (lp.rightToLeft == textView.id) {
                                        lp.rightToLeft = R.id.reply_sticker_layout_wrapper
                                    }
                                    if (lp.rightToRight == textView.id) {
                                        lp.rightToRight = R.id.reply_sticker_layout_wrapper
                                    }
                                }
                            }
                        }
                        // The wrapper id is set before it is added, so the retargeted constraints
                        // can resolve to it.
                        wrapperLayout.id = R.id.reply_sticker_layout_wrapper
                        container.removeView(textView)
                        container.addView(wrapperLayout)
                        // The text view's padding is cleared because the wrapper now carries it.
                        // Otherwise the spacing would be applied twice.
                        textView.setPadding(0, 0, 0, 0)
                        wrapperLayout.addView(textView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        wrapperLayout.addView(replyStickerLayout)
                    }
                }
            }
            return viewHolder
        }

        @JvmStatic
        fun bind(provider: McLifecycleProvider, fragmentManager: FragmentManager, replyStickerViewModel: ReplyStickerViewModel, viewHolder: V5ChatCellHolder, message: IMMessage?) {
            if (message != null) {
                // Does nothing for cells where attach added no sticker row.
                val layout = viewHolder.innerHolder.view.findViewById<ReplyStickerLayout>(R.id.reply_sticker_layout)
                if (layout != null) {
                    // A long press on the row is forwarded to the message bubble and reported as
                    // handled.
                    layout.setOnLongClickListener { _ ->
                        viewHolder.bubbleLayout.performLongClick()
                        true
                    }
                    // The old observer is removed before bind runs, because bind changes lastMsg,
                    // which removeObserver uses to find the LiveData to detach.
                    layout.removeObserver(replyStickerViewModel)
                    layout.bind(fragmentManager, message)

                    val newMessage = (message.flags and 0x100) == 0x100
                    val myMessage = (message.flags and 0x200) == 0x200
                    // Data is loaded only when flag bit 0x100 (newMessage) or bit 0x200
                    // (myMessage) is set. Otherwise the row stays GONE.
                    if (newMessage || myMessage) {
                        val mid = message.mid
                        val liveData = replyStickerViewModel.getReplyStickerList(mid)
                        // A LiveData already held by the view model is observed directly, without
                        // loading.
                        if (liveData != null) {
                            liveData.observe(provider.lifecycleOwner, layout)
                        } else {
                            replyStickerViewModel.loadReplyStickerList(message.mid, myMessage)
                                    .subscribeOn(Schedulers.io())
                                    .compose(provider.bindToLifecycle())
                                    .doOnNext {
                                        // This step runs on the IO scheduler. When the result's
                                        // first value is true, bit 0x200 is cleared on the message
                                        // and the new flags are saved through MessageManager.
                                        if (it.first) {
                                            message.flags = message.flags and 0x200.inv()
                                            MessageManager.get().updateMessage(message.mid, arrayOf("flags"), arrayOf(message.flags.toString()))
                                        }
                                    }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // Back on the main thread, the returned LiveData is
                                        // observed under the provider's lifecycle while the row
                                        // still shows this message, and errors are only logged.
                                        if (layout.lastMsg?.mid == mid) {
                                            it.second.observe(provider.lifecycleOwner, layout)
                                        }
                                    }) { e ->
                                        MLog.e(e)
                                    }
                        }
                    }
                }
            }
        }
    }
}
