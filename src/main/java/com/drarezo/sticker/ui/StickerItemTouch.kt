/*
 * Press-and-slide over a sticker grid: after a long press (startTouch) the finger's movement is
 * followed; each time it reaches another enabled cell the callback's onMove runs (to preview that
 * sticker), and lifting the finger ends it with onCancel.
 */
package com.drarezo.sticker.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class StickerItemTouch(private val callback: Callback) : RecyclerView.SimpleOnItemTouchListener() {

    interface Callback {
        fun isEnable(viewHolder: RecyclerView.ViewHolder): Boolean
        fun onLongPress(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
        fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?)
        fun onCancel(viewHolder: RecyclerView.ViewHolder?)
    }

    private var recyclerView: RecyclerView? = null
    private var current: RecyclerView.ViewHolder? = null
    private var active = false

    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnItemTouchListener(this)
        this.recyclerView = recyclerView
        recyclerView.addOnItemTouchListener(this)
    }

    fun startTouch(viewHolder: RecyclerView.ViewHolder): Boolean {
        val rv = recyclerView ?: return false
        if (!callback.isEnable(viewHolder)) {
            return false
        }
        active = true
        current = viewHolder
        rv.parent?.requestDisallowInterceptTouchEvent(true)
        callback.onLongPress(rv, viewHolder)
        return true
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (active && (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL)) {
            finish()
        }
        return active
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val child = rv.findChildViewUnder(e.x, e.y)
                val holder = child?.let { rv.getChildViewHolder(it) }?.takeIf { callback.isEnable(it) }
                if (holder !== current) {
                    current = holder
                    callback.onMove(rv, holder)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finish()
        }
    }

    private fun finish() {
        active = false
        recyclerView?.parent?.requestDisallowInterceptTouchEvent(false)
        callback.onCancel(current)
        current = null
    }
}
