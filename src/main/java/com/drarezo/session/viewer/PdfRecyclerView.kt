/*
 * A RecyclerView of PDF pages that hands touch events to the inner PDF view instead of scrolling
 * the list itself. It holds back while a multi-touch gesture is in progress, and also while the
 * first visible PDF view can still scroll vertically in the direction of the drag. isLock is set
 * on a second pointer going down and cleared on the final pointer going up. Both
 * dispatchTouchEvent and onInterceptTouchEvent update it, so the lock is seen even for events the
 * list does not intercept.
 */
package com.drarezo.session.viewer

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R

class PdfRecyclerView : RecyclerView {
    var isLock = false
    private val mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Called only for scroll steps. It returns true when the inner PDF view can still move
            // by distanceY, which stops the list from taking the gesture.
            return childViewCanScroll(distanceY)
        }
    })

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            isLock = true
        } else if (e.actionMasked == MotionEvent.ACTION_UP) {
            isLock = false
        }
        val horizontal = mGestureDetector.onTouchEvent(e)
        // Returning false leaves the event to the children; in effect the list only intercepts
        // when no multi-touch lock is set and the detector did not report that the child can
        // scroll.
        return if (isLock || adapter?.itemCount == 1 && horizontal || horizontal) {
            false
        } else super.onInterceptTouchEvent(e)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            isLock = true
        } else if (ev?.actionMasked == MotionEvent.ACTION_UP) {
            isLock = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Whether the PDF view of the first visible item can still scroll vertically by [distanceY].
     */
    private fun childViewCanScroll(distanceY: Float): Boolean {
        // Defaults to true, so with no LinearLayoutManager or no PDF view in the first visible
        // item the list does not take the scroll.
        var childCanScroll = true
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager as LinearLayoutManager
            val view = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition())
            val pdfView = view?.findViewById<View>(R.id.viewer_pdf_view)
            if (pdfView != null) {
                // distanceY is truncated toward zero, so a step of 2.7 px checks direction 2 and a
                // step of -0.4 px checks 0.
                childCanScroll = pdfView.canScrollVertically(distanceY.toInt())
            }
        }
        return childCanScroll
    }
}
