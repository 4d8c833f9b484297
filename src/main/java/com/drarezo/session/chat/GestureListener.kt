/*
 * Lets subclasses override GestureDetector callbacks and act as a view's touch listener. Every
 * event goes to a detector created lazily on the first touch.
 */
package com.drarezo.session.chat

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class GestureListener(context: Context) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(
            context,
            this
        )
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
