/*
 * Linear layout manager for the session list with two changes. Smooth scrolling uses a scroller
 * whose speed factor depends on how many rows separate the target from the first visible row, and
 * that always lands the target at the top. Every finished layout pass is also reported to one
 * optional listener. Setting a listener replaces the previous one, and it hears only passes that
 * finish after it is set.
 */
package com.drarezo.session.utils

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class V5SessionLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * Callback invoked after every completed layout pass, not just the first.
     */
    interface OnLayoutCompleteListener {
        fun onLayoutComplete()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller: LinearSmoothScroller =
                object : LinearSmoothScroller(recyclerView.context) {
                    // The base value is time per pixel, so a larger factor means a slower scroll.
                    // A target 1 row away uses 3 times the base, 8 rows away 2 times, and more
                    // than 50 rows away the base unchanged.
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        //获取当前第一个item
                        val firstVisibleItem: Int = findFirstVisibleItemPosition()
                        //取绝对值，要不滚动取负值
                        val temp = Math.abs(firstVisibleItem - position)
                        var speed = super.calculateSpeedPerPixel(displayMetrics)
                        //根据绝对值，返回不同速度
                        when {
                            temp <= 1 -> {
                                speed *= 3f
                            }
                            temp <= 5 -> {
                                speed *= 2.5f
                            }
                            temp <= 10 -> {
                                speed *= 2f
                            }
                            temp <= 20 -> {
                                speed *= 1.9f
                            }
                            temp <= 30 -> {
                                speed *= 1.8f
                            }
                            temp <= 50 -> {
                                speed *= 1.5f
                            }
                        }
                        return speed
                    }

                    // Ignores the end edges and snapPreference and moves the item's start onto the
                    // box start; viewStart 300 with boxStart 0 gives -300.
                    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                        // align the start of the item with the start of the box
                        return boxStart - viewStart
                    }
                }
        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private var mOnLayoutCompleteListener: OnLayoutCompleteListener? = null

    fun setOnLayoutCompleteListener(listener: OnLayoutCompleteListener) {
        mOnLayoutCompleteListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        // super runs first, so layout is final before the listener reacts.
        super.onLayoutCompleted(state)
        mOnLayoutCompleteListener?.onLayoutComplete()
    }
}
