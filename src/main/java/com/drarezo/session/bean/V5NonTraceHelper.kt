package com.drarezo.session.bean

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.mobile.sdk.R
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.util.RotateUtil
import com.drarezo.util.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Switches the chat screen between normal and non-trace appearance.
 */
class V5NonTraceHelper(var activity: V5ChatActivity) : LifecycleObserver {
    /**
     * Views are looked up once in init, so the activity's layout must already hold these ids when
     * this helper is built.
     */
    private lateinit var rootLayout: FrameLayout
    private lateinit var chatBottomBar: LinearLayout
    private lateinit var chatBottomVoiceBtn: AppCompatImageView
    private lateinit var chatBottomMoreBtn: AppCompatImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var context: Context
    /**
     * Inflated only on the first switch into non-trace mode and null until then; after the close
     * button is tapped it is removed from rootLayout but the reference is kept.
     */
    private var tipsLayout: LinearLayout? = null
    /**
     * Set by the tip's close button and never reset, so the tip stays hidden for the rest of this
     * helper's life.
     */
    private var closeFlag = false
    /**
     * Readable from outside but changed only by the two mode methods and by clear.
     */
    var isNonTraceMode = false
        private set

    init {
        rootLayout = activity.findViewById(R.id.chat_list_layout)
        chatBottomBar = activity.findViewById(R.id.chat_bottom_bar)
        chatBottomVoiceBtn = activity.findViewById(R.id.chat_bottom_voice_btn)
        chatBottomMoreBtn = activity.findViewById(R.id.chat_bottom_more_btn)
        recyclerView = activity.findViewById(R.id.chat_list_view)
        context = activity.context
        // Registering here is what makes clear run when the activity reaches ON_DESTROY.
        activity.lifecycle.addObserver(this)
    }


    /**
     * Applies normal styling even when already normal, unlike toggle, which picks the opposite of
     * isNonTraceMode.
     */
    fun restore() {
        UINormalMode()
    }

    fun toggle() {
        if (isNonTraceMode)
            UINormalMode()
        else
            UINonTraceMode()
    }

    private fun hideTips() {
        tipsLayout?.visibility = View.GONE
    }

    private fun showTips() {
        if (!closeFlag) {
            if (tipsLayout == null) {
                // The view is inflated against rootLayout but not attached, so it gets the root's
                // layout params; the addView call below attaches it once.
                tipsLayout = LayoutInflater.from(context).inflate(R.layout.view_non_trace_tip, rootLayout, false) as LinearLayout
                rootLayout.addView(tipsLayout)
                tipsLayout?.let {
                    val closeView = it.findViewById<View>(R.id.non_trace_close)
                    // A tap on close sets closeFlag and detaches the tip, so later showTips calls
                    // take the hide branch.
                    RxView.clicks(closeView)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                // once closed, the tip is not shown again
                                closeFlag = true
                                rootLayout.removeView(tipsLayout)
                            }.subscribe()
                    ViewUtils.expandViewTouchDelegate(closeView, 10, 10, 15, 15)
                }
            }
            // Runs on the first inflation and on every later entry to non-trace mode, showing
            // again a tip that hideTips made GONE.
            tipsLayout?.visibility = View.VISIBLE
        } else {
            hideTips()
        }

    }

    /**
     * Undoes each change made by UINonTraceMode, so any styling added to one must be reversed in
     * the other.
     */
    private fun UINormalMode() {
        isNonTraceMode = false

        val transparent = ContextCompat.getColor(context, android.R.color.transparent)
        val white = Color.WHITE
        val black = Color.BLACK

        (chatBottomVoiceBtn.parent as View).visibility = View.VISIBLE
        chatBottomBar.setBackgroundColor(transparent)
        // The toolbar must be non-null here, or the non-null assertion throws.
        activity.toolbar!!.setBackgroundColor(white)

        (activity.findViewById<View>(activity.toolbarTitleId) as TextView).setTextColor(black)
        (activity.findViewById<View>(activity.toolbarSubtitleId) as TextView).setTextColor(black)
        recyclerView.setBackgroundColor(transparent)
        // Rotates from 45 back to 0 degrees, the reverse of the 0 to 45 turn in non-trace mode.
        RotateUtil.rotate(chatBottomMoreBtn, 45f, 0f)
        activity.setWindowLightStatusBar(true)
        activity.setStatusBarColor(white)

        activity.navigationButton?.let {
            it.setTextColor(black)
            // A fresh drawable from resources replaces the white-tinted one set in non-trace mode.
            it.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.app_navigation_btn), null, null, null)
        }

        chatBottomMoreBtn.setImageResource(R.drawable.p_session_chat_bottom_more_btn_selector)
        // Both modes close the panel and keyboard, so a switch never leaves input open.
        activity.hidePanelAndKeyboard()
        hideTips()
    }

    private fun UINonTraceMode() {
        isNonTraceMode = true
        val bgColor = ContextCompat.getColor(context, R.color.p_session_non_trace_bg)
        val white = Color.WHITE
        recyclerView.setBackgroundColor(bgColor)
        activity.toolbar!!.setBackgroundColor(bgColor)
        (activity.findViewById<View>(activity.toolbarTitleId) as TextView).setTextColor(white)
        (activity.findViewById<View>(activity.toolbarSubtitleId) as TextView).setTextColor(white)
        chatBottomBar.setBackgroundColor(bgColor)
        (chatBottomVoiceBtn.parent as View).visibility = View.GONE

        RotateUtil.rotate(chatBottomMoreBtn, 0f, 45f)

        activity.setWindowLightStatusBar(false)
        activity.setStatusBarColor(bgColor)

        // mutate gives this drawable its own state, so the white filter does not tint other
        // drawables from the same resource.
        val navigationIconDrawable = activity.navigationIconDrawable.mutate()
        navigationIconDrawable.setColorFilter(white, PorterDuff.Mode.SRC_IN)
        activity.navigationButton?.let {
            it.setTextColor(white)
            it.setCompoundDrawablesWithIntrinsicBounds(navigationIconDrawable, null, null, null)
        }

        chatBottomMoreBtn.setImageResource(R.drawable.p_session_chat_bottom_more_btn_pressed)
        activity.hidePanelAndKeyboard()
        showTips()
    }


    /**
     * Only resets the flag and hides the tip on destroy; the colors are left as they are.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        isNonTraceMode = false
        hideTips()
    }

}
