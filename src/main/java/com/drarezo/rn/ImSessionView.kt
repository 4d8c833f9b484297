/*
 * Shows the view_im_session layout inside a LinearLayout after removing any V5SessionsFragment610
 * already attached to the activity behind its context. Both constructors do this in the same
 * order: find the FragmentActivity, remove the old fragments at once, then inflate. Every layout
 * request also posts a later pass that measures and places the view again at its current size.
 */
package com.drarezo.rn

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sinoocean.session.V5SessionsFragment610

class ImSessionView : LinearLayout {
    constructor(context: Context) : super(context) {
        removeExistFragment()
        LayoutInflater.from(context).inflate(R.layout.view_im_session, this)

    }


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        removeExistFragment()
        LayoutInflater.from(context).inflate(R.layout.view_im_session, this)
    }

    /**
     * Runs before inflation, so an earlier session fragment is gone from the fragment manager
     * before this view adds its content. If no FragmentActivity is found, the manager and list are
     * null and only the debug line is logged.
     */
    private fun removeExistFragment() {
        val activityByContext = getActivityByContext(context)

        val supportFragmentManager = activityByContext?.supportFragmentManager

        val existFragmentList = supportFragmentManager?.fragments
        if (existFragmentList != null) {
            existFragmentList.forEach {
                if (it is V5SessionsFragment610) {
                    MLog.e("MLog重复创建Session页! " + existFragmentList.size)
                    val fragment = it
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, and executePendingTransactions applies it right away
                    // instead of on a later main-loop pass.
                    activityByContext?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
                    activityByContext?.supportFragmentManager?.executePendingTransactions()
                }
            }
        } else {
            MLog.d("existFragmentList is null")
        }
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until a FragmentActivity turns up. A
     * context that is not a wrapper ends the loop and yields null.
     */
    private fun getActivityByContext(context: Context): FragmentActivity? {
        var context: Context? = context
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * Each request posts one more deferred pass, so several requests in a row queue several
     * passes.
     */
    override fun requestLayout() {
        super.requestLayout()
        reLayout()
    }

    // Measures and lays out again at the current size once the posted runnable runs
    private fun reLayout() {
        post(object : Runnable {
            override fun run() {
                // Skipped while width or height is still zero. Example: left 10, top 20, width
                // 300, height 400 give bounds (10, 20, 310, 420), whatever the padding,
                // which keeps both the size and the origin.
                if (this@ImSessionView.width > 0 && this@ImSessionView.height > 0) {
                    val widthMeasureSpec = MeasureSpec.makeMeasureSpec(this@ImSessionView.width, MeasureSpec.EXACTLY)
                    val heightMeasureSpec = MeasureSpec.makeMeasureSpec(this@ImSessionView.height, MeasureSpec.EXACTLY)
                    measure(widthMeasureSpec, heightMeasureSpec)
                    layout(this@ImSessionView.left, this@ImSessionView.top, this@ImSessionView.left + this@ImSessionView.width, this@ImSessionView.top + this@ImSessionView.height)
                }

            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }
}
