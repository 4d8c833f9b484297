/*
 * Keeps one process-wide list of touch listeners that a host feeds MotionEvents into through
 * dispatchTouch. init wraps a GestureDetector as such a listener, so gestures can be detected from
 * the forwarded events.
 */
package com.drarezo.app.utlis

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.LazyThreadSafetyMode

class FragmentUtils private constructor() {

    private val myTouchListeners = ArrayList<MyTouchListener>()

    companion object {
        // Created on first access under a lock, so callers racing on first use all get the same
        // object.
        val instance: FragmentUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FragmentUtils()
        }
    }

    /*创建转发给手势检测器的监听*/
    fun init(gestureDetector: GestureDetector?): MyTouchListener{

        // Returns false, so the event is never reported as consumed. A null detector makes this
        // listener do nothing.
        return object : MyTouchListener {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                gestureDetector?.onTouchEvent(event)
                return false
            }
        }
    }
    /*注册*/
    fun registerMyTouchListener(myTouchListener: MyTouchListener) {
        // Registering the same listener twice has no effect, so it is called once per event.
        if (!myTouchListeners.contains(myTouchListener)) {
            myTouchListeners.add(myTouchListener)
        }
    }

    /*取消注册*/
    fun unRegisterMyTouchListener(myTouchListener: MyTouchListener?) {
        if (myTouchListeners.contains(myTouchListener)) {
            myTouchListeners.remove(myTouchListener)
        }
    }

    /*_回调*/
    fun dispatchTouch( ev: MotionEvent) {
        // Listeners run in registration order, and their return values are ignored.
        for (listener in myTouchListeners) {
            ev?.let {
                listener.onTouchEvent(ev)
            }
        }

    }

    interface MyTouchListener {
        fun onTouchEvent(event: MotionEvent): Boolean
    }
}
