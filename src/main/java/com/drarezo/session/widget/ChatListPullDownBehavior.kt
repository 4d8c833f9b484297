/*
 * Lets the dependent view be dragged down below the app bar by a nested vertical scroll and later
 * slides it back. Downward pre-scroll beyond the touch slop is added up in offset and turned into
 * a translationY capped at the app bar height. When the scroll stops, the view either already sits
 * at the app bar's bottom edge or is animated there. hide then returns it to zero translation
 * after a delay. offset and startHiding carry state between the scroll callbacks, the touch
 * handler and the hide animation.
 */
package com.drarezo.session.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.google.android.material.appbar.AppBarLayout
import com.drarezo.mobile.sdk.R

class ChatListPullDownBehavior : CoordinatorLayout.Behavior<View> {
    private var nestedScrolling = false
    /**
     * Sum of the consumed negative dy values, so it is zero or below and -offset is the drag
     * distance in pixels. It is reset to 0 only when the hide animation ends.
     */
    internal var offset = 0
    /**
     * Set when the hide animation starts and cleared only when it is cancelled. onTouchEvent reads
     * it to stop that animation.
     */
    private var startHiding = false
    /**
     * Read from ViewConfiguration in the constructor. A dy step no larger than this is ignored.
     */
    private var touchSlop:Int = 0
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int): Boolean {
        // Only vertical nested scrolls are taken. The flag also tells onTouchEvent whether a
        // scroll is in progress.
        nestedScrolling = axes and View.SCROLL_AXIS_VERTICAL != 0
        return nestedScrolling
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray) {
        Log.i("Log","dy:"+dy)
        // Only downward drags larger than the slop move the view, and only while its top is above
        // the app bar bottom. For example, with an app bar height of 150, two dy steps of -20 give
        // offset -40 and translationY 40. Past 150 the translation stays at 150.
        if (dy < 0 && Math.abs(dy)>touchSlop) {
            if (child.y < coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).height + coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).y) {
                offset += dy
                child.translationY = Math.min(coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).height, -offset).toFloat()
                // Reporting dy as consumed stops the scrolling target from also scrolling by this
                // amount.
                consumed[1] = dy
            }
        }
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: View, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        Log.i("Log","onNestedFling")
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View) {
        Log.i("Log","onStopNestedScroll")
        nestedScrolling = false
        // This uses exact float equality, so only a view resting exactly at the app bar bottom
        // goes straight to hide.
        if (child.y == coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).height + coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).y) {
            hide(child)
        } else {
            //当松手时，Y点没超过toolbar底部的时候
            if (child.y > coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).y) {

                // Scales 300 ms by the share of the distance still left to the app bar bottom. For
                // example, with a bottom at 200 (height 150, y 50) and child.y at 150,
                // (200-150)/200*300 gives 75 ms.
                val duration = ((coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).height + coordinatorLayout.findViewById<AppBarLayout>(R.id
                                .appbar).y - child.y) * 1f / (coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).height + coordinatorLayout.findViewById<AppBarLayout>(R.id
                                .appbar).y) * 300).toInt()
                // Finishes the reveal at the app bar height, then starts hide when this animation
                // ends.
                child.animate()
                        .translationY(coordinatorLayout.findViewById<AppBarLayout>(R.id.appbar).height.toFloat())
                        .setInterpolator(LinearOutSlowInInterpolator())
                        .setDuration(duration.toLong())
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                //动画结束后复原
                                hide(child)
                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }

                            override fun onAnimationStart(animation: Animator) {

                            }
                        })
                        .setStartDelay(0)
                        .start()
            }
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        // Any event other than ACTION_DOWN outside a nested scroll sends a view resting at the app
        // bar bottom through hide. Otherwise, if the hide animation has started, it is cancelled.
        if (ev.action != MotionEvent.ACTION_DOWN && !nestedScrolling) {
            //停在 appbar 底部时复原
            if (child.y == parent.findViewById<AppBarLayout>(R.id.appbar).height + parent.findViewById<AppBarLayout>(R.id.appbar)
                            .y) {
                hide(child)
            }
        } else if (startHiding) {
            //正在隐藏时，取消隐藏动画
            child.animate().cancel()
        }
        return super.onTouchEvent(parent, child, ev)
    }

    /**
     * Slides the view back to 0 over 300 ms after a 1.5 s pause. Clearing offset at the end lets
     * the next drag start from zero.
     */
    private fun hide(view: View) {
        view.animate()
                .translationY(0f)
                .setDuration(300)
                .setStartDelay(1500L)
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        startHiding = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        offset = 0
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        startHiding = false
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                .start()

    }
}
