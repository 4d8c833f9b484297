/*
 * Full-screen overlay window that shows a card for the current app brand next to the floating
 * button, with a close button and tap-to-resume. create adds it to the WindowManager hidden; show
 * places the card by the button's on-screen location and slides it in while hiding the button, and
 * hide slides it out and runs a callback once the view is gone. Taps go back through
 * FloatButton.floatButton, so they only take effect while that instance exists.
 */
package com.drarezo.appbrand

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drarezo.lifecycle.McAppContext
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ScreenUtils

/**
 * 最近任务View
 * 可显示当前轻应用的相关信息
 */
class AppBrandTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * The window covers the whole screen but is not focusable and not touch-modal; it uses an
         * overlay type from Android O and TYPE_PHONE below, and on P and up it may extend into the
         * display cutout. Tapping the backdrop hides the card and shows the button again only
         * while the app is in the foreground.
         */
        fun create(floatButton: FloatButton): AppBrandTaskView {
            val windowManager = floatButton.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val layoutParams = WindowManager.LayoutParams()
            layoutParams.width = ScreenUtils.getScreenWidth(floatButton.context)
            layoutParams.height = ScreenUtils.getScreenHeight(floatButton.context)
            layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            layoutParams.x = 0
            layoutParams.y = 0

            val view = AppBrandTaskView(floatButton.context)
            view.setBundle(floatButton.bundle)
            view.setOnClickListener {
                view.hide {
                    // 关闭菜单的时候判断是否需要继续显示悬浮按钮
                    FloatButton.floatButton?.visible((view.context.applicationContext as McAppContext).isAppBackground().not())
                }
            }

            windowManager.addView(view, layoutParams)
            return view
        }

    }

    private val mDivider = context.resources.getDimensionPixelSize(R.dimen.mc_px_12)
    private val mItemHeight = context.resources.getDimensionPixelSize(R.dimen.mc_px_56)
    /**
     * Screen dimensions are read once at construction, so later size changes are not reflected in
     * placement.
     */
    private val mScreenWidth = ScreenUtils.getScreenWidth(context)
    private val mScreenHeight = ScreenUtils.getScreenHeight(context)
    /**
     * Set by setOffset and read by show and hide to pick the slide direction.
     */
    internal var mLeftSide = true
    /**
     * The card is inflated into this layout and starts GONE, as does the whole view in init.
     */
    internal var mFloatItemView: View = LayoutInflater.from(context).inflate(R.layout.p_appbrand_layout_float_item, this, false).also {
        it.visibility = View.GONE
        addView(it)
    }
    private var mBundle: Bundle? = null

    init {
        visibility = View.GONE
    }

    private fun setOffset(location: IntArray) {
        val layoutParams = mFloatItemView.layoutParams as LayoutParams

        // The side follows the button's x against half the screen width; for example, x 700 on a
        // 1080-wide screen puts the card on the right.
        if (location[0] > mScreenWidth / 2) {
            mLeftSide = false
            mFloatItemView.setBackgroundResource(R.drawable.p_appbrand_float_item_right)
            gravity = Gravity.END
        } else {
            mLeftSide = true
            mFloatItemView.setBackgroundResource(R.drawable.p_appbrand_float_item_left)
            gravity = Gravity.START
        }

        // Checks for room below the button. With item height 56, divider 12, screen height 1920
        // and y 1800, the sum 1800 + 136 exceeds 1920, so the card goes above at 1800 - 12 - 56 =
        // 1732.
        val offsetY = location[1] + mItemHeight + mDivider + mItemHeight + mDivider

        if (offsetY > mScreenHeight) {
            layoutParams.topMargin = location[1] - mDivider - mItemHeight
        } else {
            layoutParams.topMargin = location[1] + mItemHeight + mDivider
        }

        mFloatItemView.layoutParams = layoutParams
    }

    fun setBundle(bundle: Bundle?) {
        this.mBundle = bundle
        // Listeners are set on every call; the close button waits for the hide to finish before
        // dismissing the button and its target.
        mFloatItemView.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            hide {
                FloatButton.floatButton?.dismissAndFinishTarget()
            }
        }
        mFloatItemView.setOnClickListener {
            hide()
            // Resuming starts at once, without waiting for the hide animation.
            FloatButton.floatButton?.resumeAppBrand()
        }
        // With a null bundle, the name and icon keep their layout values.
        mBundle?.apply {
            val icon = getString(ICON)
            val mTextView = mFloatItemView.findViewById<TextView>(R.id.name)
            mTextView.text = getString(NAME)
            val options = RequestOptions().circleCrop().placeholder(R.drawable.p_appbrand_default_float_icon)
            Glide.with(this@AppBrandTaskView).load(icon).apply(options).into(mFloatItemView.findViewById<ImageView>(R.id.icon))
        }
    }

    fun show(location: IntArray) {
        // Posted so that placement and animation run on the view's thread after pending layout.
        post {
            setOffset(location)

            FloatButton.floatButton?.resources?.getColor(R.color.p_app_spread_mini)?.let {
                setBackgroundColor(it)
            }

            visibility = View.VISIBLE
            FloatButton.floatButton?.visible(false)
            mFloatItemView.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, if (mLeftSide) {
                R.anim.p_appbrand_slide_in_left
            } else {
                R.anim.p_appbrand_slide_in_right
            })
            mFloatItemView.startAnimation(animation)
        }
    }

    fun hide(callback: (() -> Unit)? = null) {
        post {
            setBackgroundColor(Color.TRANSPARENT)
            val mFloatItemView = mFloatItemView
            val animation = AnimationUtils.loadAnimation(context, if (mLeftSide) {
                R.anim.p_appbrand_slide_out_left
            } else {
                R.anim.p_appbrand_slide_out_right
            })
            // The end runnable is timed to the animation's duration, so the view and the callback
            // stay pending until the slide-out has played.
            postDelayed(HideEndRunnable(this, callback), animation.duration)
            mFloatItemView.startAnimation(animation)
            this.mFloatItemView.visibility = View.GONE
        }
    }

    /**
     * 动画执行结束，隐藏当前View
     */
    private class HideEndRunnable(val taskView: AppBrandTaskView, val callback: (() -> Unit)? = null) : Runnable {
        /**
         * Hides the full-screen view only after the card animation, then runs the caller's
         * callback.
         */
        override fun run() {
            taskView.visibility = View.GONE
            callback?.invoke()
        }
    }
}
