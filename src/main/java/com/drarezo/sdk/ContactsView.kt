/*
 * Shows the view_contacts layout inside a LinearLayout after removing any ContactsFragment already
 * attached to the activity behind its context. Each constructor resolves the FragmentActivity from
 * the context, removes matching fragments at once, and only then inflates. A public helper
 * searches a view tree for a ContactsView. Every layout request posts a later pass that measures
 * and places the view again at its current width and height.
 */
package com.drarezo.sdk

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.drarezo.contacts.fragment.ContactsFragment
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R

class ContactsView : LinearLayout {
    constructor(context: Context) : super(context) {
        removeExistFragment()
        LayoutInflater.from(context).inflate(R.layout.view_contacts, this)
    }


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        removeExistFragment()
        LayoutInflater.from(context).inflate(R.layout.view_contacts, this)
    }

    /**
     * Runs before inflation, so an old ContactsFragment is gone before this view adds its content.
     * A null manager or fragment list skips the loop without logging.
     */
    private fun removeExistFragment() {
        val activityByContext = getActivityByContext(context)

        val supportFragmentManager = activityByContext?.supportFragmentManager

        val existFragmentList = supportFragmentManager?.fragments
        existFragmentList?.forEach {
            if (it is ContactsFragment) {
                MLog.e("MLog重复创建Contacts页!")
                val fragment = it
                // The removal commits even after the activity has saved state, and
                // executePendingTransactions applies it before the constructor continues.
                activityByContext?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
                activityByContext?.supportFragmentManager?.executePendingTransactions()
            }
        }
    }

    /**
     * Depth-first search that returns the first ContactsView met in child order, or the argument
     * itself when none is found. Example: a FrameLayout holding a LinearLayout that holds a
     * ContactsView returns that ContactsView. An empty group gives the range 0..-1, so the loop
     * does not run.
     */
    fun getContactsView(view: View): View {
        if (view is ContactsView) {
            return view
        } else {
            if (view is ViewGroup) {
                for (i in 0 .. (view.childCount-1)) {
                    val child = view.getChildAt(i)
                    if (child is ViewGroup) {
                        val result = getContactsView(child)
                        // The recursive call returns its own argument when it finds nothing, so
                        // only a ContactsView result ends the search. Any other result moves on to
                        // the next child.
                        if (result is ContactsView) {
                            return result
                        }
                    } else {
                        if (child is ContactsView) {
                            return child
                        }
                    }
                }
            }
        }
        // Reached for a plain View, or when no descendant matches, so callers must check the type
        // of what comes back.
        return view
    }

    /**
     * Follows baseContext through wrapper layers and returns null once a non-wrapper context is
     * reached without finding a FragmentActivity.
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
     * Each request posts one more deferred pass.
     */
    override fun requestLayout() {
        super.requestLayout()
        reLayout()
    }

    // Measures and lays out again at the current size once the posted runnable runs
    private fun reLayout() {
        post(object : Runnable {
            override fun run() {
                // Skipped until the view has a nonzero size. The bounds keep the measured size and
                // the current origin. For example, left 0 and width 200
                // give a horizontal span of 0 to 200.
                if (this@ContactsView.width > 0 && this@ContactsView.height > 0) {
                    val widthMeasureSpec = MeasureSpec.makeMeasureSpec(this@ContactsView.width, MeasureSpec.EXACTLY)
                    val heightMeasureSpec = MeasureSpec.makeMeasureSpec(this@ContactsView.height, MeasureSpec.EXACTLY)
                    measure(widthMeasureSpec, heightMeasureSpec)
                    layout(this@ContactsView.left, this@ContactsView.top, this@ContactsView.left + this@ContactsView.width, this@ContactsView.top + this@ContactsView.height)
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
