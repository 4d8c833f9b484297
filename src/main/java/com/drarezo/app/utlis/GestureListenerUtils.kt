/*
 * Turns a fling into an up-or-down signal. When the vertical distance between the two events beats
 * the horizontal one, GestureListener.onFling gets false for a finger moving up and true for a
 * finger moving down.
 */
package com.drarezo.app.utlis

import android.view.GestureDetector
import android.view.MotionEvent

class GestureListenerUtils(private val gestureListener: GestureListener) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null || e2 == null) return true

        val x1X = Math.abs(e1.x)
        val x1Y = Math.abs(e1.y)

        val x2X = Math.abs(e2.x)
        val x2Y = Math.abs(e2.y)

        val xV = Math.abs(x1X - x2X)
        val yV = Math.abs(x1Y - x2Y)

        // Example: e1 at (100, 500) and e2 at (120, 200) give xV = 20 and yV = 300, and e1.y >
        // e2.y holds, so onFling(false) is called. Mostly horizontal flings or equal distances
        // call nothing, and every path returns true.
        val isInDurationDown = (e1.y > e2.y) and ((yV - xV) > 0)
        if (isInDurationDown) {
            gestureListener?.onFling(false)
            return true
        }
        val isInDurationUp = (e2.y > e1.y) and ((yV - xV) > 0)
        if (isInDurationUp) {
            gestureListener?.onFling(true)
            return true
        }
        return true
    }

    interface GestureListener {
        fun onFling(motion: Boolean)
    }
}
