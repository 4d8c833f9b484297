/*
 * Shows a draggable, round app icon in a system overlay window that stands for a minimized
 * app-brand page and reopens or manages it. The companion keeps the single live button in
 * `floatButton`. Its `show` builds a themed context, reuses or creates the button, and hands it
 * the page's bundle. The instance `show` attaches the overlay once and installs a touch listener
 * that drags the window and snaps it to the nearest side edge. `onTargetResume` and
 * `onTargetPause` decide whether `visible(true)` really shows it, and `dismiss` or `destroy`
 * remove the window and clear the singleton.
 */
package com.drarezo.appbrand

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drarezo.appbrand.ipc.AppBrandServiceProxy
import com.drarezo.base.AppManager
import com.drarezo.base.DarkModeHelper
import com.drarezo.base.StatusBarUtil
import com.drarezo.datatrace.TraceReport
import com.drarezo.mobile.sdk.R
import com.drarezo.util.McPreferences
import kotlin.math.abs

/**
 * Built only in code with a context, so no XML inflation constructor is needed; the companion
 * keeps a single instance alive at a time.
 */
@SuppressLint("ViewConstructor")
class FloatButton(context: Context) : FrameLayout(context) {

    /**
     * Fills the padded button and receives the circle-cropped icon loaded in `show`.
     */
    var iconView: ImageView = ImageView(context)
    /**
     * Created the first time the button is attached to the window manager, and set to null again
     * by `dismiss`.
     */
    var mAppBrandTaskView: AppBrandTaskView? = null
    /**
     * Holds the latest page bundle. `show` compares its "appBrandUrl", `resumeAppBrand` changes it
     * in place, and `finishTargetActivity` reads its "appBrandId".
     */
    var bundle: Bundle? = null
    /**
     * Both screen sizes are read once at construction and then used for the default position and
     * for choosing the left or right background.
     */
    private val screenWidth: Float
    private val screenHeight: Float
    private val statusBarHeight: Int
    /**
     * Set while the target page is resumed, and it keeps the button gone even when `visible(true)`
     * is requested.
     */
    private var mTargetResume: Boolean = false

    init {
        screenWidth = resources.displayMetrics.widthPixels.toFloat()
        screenHeight = resources.displayMetrics.heightPixels.toFloat()
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        // MATCH_PARENT lets the icon fill the button inside the equal padding applied below.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (resources.getDimensionPixelSize(R.dimen.mc_px_9)).let { offset ->
            setPadding(offset, offset, offset, offset)
        }

        elevation = resources.getDimension(R.dimen.mc_px_5)
        addView(iconView, layoutParams)
        isActivated = true
        setBackgroundResource(R.drawable.p_appbrand_float_item_round)
    }


    /**
     * Replaces the shown page with the one in `bundle`. If the old bundle had a different
     * "appBrandUrl", the old target activity is finished first. Only the first call on a detached
     * button creates the overlay window and the drag listener, and later calls just make it
     * visible again.
     */
    fun show(bundle: Bundle) {
        val iconUrl = bundle.getString("appBrandIcon")
        val url = bundle.getString("appBrandUrl")

        // 改变了appbrand实例，需要关闭上一个界面
        this.bundle?.let {
            if (!TextUtils.equals(it.getString("appBrandUrl"), url)) {
                finishTargetActivity()
            }
        }

        this.bundle = bundle
        mAppBrandTaskView?.setBundle(bundle)

        val icRequestOptions = RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.p_appbrand_default_float_icon)
        Glide.with(this)
            .load(iconUrl)
            .apply(icRequestOptions)
            .into(iconView)
        // The task view is placed at the button's window x, and at its window y plus the status
        // bar height, which undoes the status bar offset taken off during dragging.
        setOnClickListener {
            mAppBrandTaskView?.show(intArrayOf(
                (it.layoutParams as WindowManager.LayoutParams).x,
                (it.layoutParams as WindowManager.LayoutParams).y + statusBarHeight)
            )
        }


        // A window token and a parent mean the view is already in the window manager, so adding it
        // again is skipped.
        if (windowToken != null && parent != null) {
            visible(true)
        } else {
            val windowManagerService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.mc_px_56)
            layoutParams.height = layoutParams.width
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays, and older
            // releases use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.gravity = Gravity.START or Gravity.TOP
            // Not focusable, so the keyboard and key events stay with the app below, and not
            // touch-modal, so touches outside the small window pass through to other windows.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            val preferences = McPreferences.newInstance("AppBrandUI", 2)
            // With no saved position, the button sits at the right edge (screen width minus button
            // width) and halfway down the screen.
            layoutParams.x = preferences.getInt("locationX", screenWidth.toInt() - layoutParams.width)
            layoutParams.y = preferences.getInt("locationY", screenHeight.toInt() / 2)
            windowManagerService.addView(this, layoutParams)
            updateBackground(layoutParams.x)
            mAppBrandTaskView = AppBrandTaskView.create(this)

            // The listener captures the local `layoutParams` object passed to `addView`, so
            // changing its x and y and calling `updateViewLayout` moves the overlay.
            setOnTouchListener(object : OnTouchListener {
                private val cornerSize = context.resources.getDimensionPixelSize(R.dimen.mc_px_165)

                var startX = 0
                var startY = 0
                var startTime = 0L
                var finalMoveX = 0
                var isMove = false
                var vibrate = true
                var newTouchEvent = true
                private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

                // True when the point lies within `cornerSize` pixels of both the right and bottom
                // screen edges.
                fun hitCorner(x: Float, y: Float): Boolean {
                    return x >= this@FloatButton.screenWidth - cornerSize &&
                            y >= this@FloatButton.screenHeight - cornerSize
                }

                // Only the pointer with id 0 drives the drag, and events from other pointers are
                // not consumed.
                private fun isFirstPointer(event: MotionEvent?): Boolean {
                    return event!!.getPointerId(event.actionIndex) == 0
                }

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_POINTER_DOWN,
                        MotionEvent.ACTION_DOWN -> {
                            if (isFirstPointer(event)) {
                                // `x` and `y` are relative to the view, so they record where
                                // inside the button the finger landed and keep that spot under the
                                // finger while dragging.
                                startX = event.x.toInt()
                                startY = event.y.toInt()
                                isMove = false
                                startTime = System.currentTimeMillis()
                                newTouchEvent = true
                            } else {
                                return false
                            }
                        }

                        MotionEvent.ACTION_MOVE -> {
                            if (!isFirstPointer(event)) {
                                return false
                            }
                            val distanceX = event!!.x - startX
                            val distanceY = event.y - startY
                            // Movement within the touch slop is not treated as a drag, so it falls
                            // through to return false and a tap can still reach the click
                            // listener.
                            if (abs(distanceX) > mTouchSlop || abs(distanceY) > mTouchSlop) {
                                setBackgroundResource(R.drawable.p_appbrand_float_item_round)
                                layoutParams.x = (event.rawX - startX).toInt()
                                // The raw screen position minus the grab offset gives the window
                                // origin, and the status bar height is taken off to match the
                                // window's y coordinates.
                                layoutParams.y = (event.rawY - startY - statusBarHeight).toInt()
                                windowManagerService.updateViewLayout(this@FloatButton, layoutParams)
                                isMove = true

                                return true
                            }
                        }

                        MotionEvent.ACTION_POINTER_UP,
                        MotionEvent.ACTION_UP -> {
                            if (isFirstPointer(event)) {
                                // 判断是否移动过，如果移动过就不产生点击
                                @Suppress("DEPRECATION") val display = windowManagerService.defaultDisplay
                                // 吸附到最近的屏幕左右边缘
                                finalMoveX = (layoutParams.x + this@FloatButton.measuredWidth / 2).let {
                                    if (it >= display.width / 2) {
                                        display.width - this@FloatButton.measuredWidth
                                    } else {
                                        0
                                    }
                                }
                                // The animation takes half a millisecond per pixel, so moving from
                                // 800 to 930 takes 65 ms.
                                val duration = abs(layoutParams.x - finalMoveX).toLong() / 2

                                val animator = ValueAnimator.ofInt(layoutParams.x, finalMoveX)
                                    .setDuration(duration)
                                animator.addUpdateListener { va ->
                                    layoutParams.x = va.animatedValue as Int
                                    windowManagerService.updateViewLayout(this@FloatButton, layoutParams)
                                }
                                animator.addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator?) {}

                                    // The side background and the saved position change only after
                                    // the snap animation ends, so the stored x is always an edge
                                    // value.
                                    override fun onAnimationEnd(animation: Animator?) {
                                        updateBackground(layoutParams.x)
                                        McPreferences.newInstance("AppBrandUI", 2).apply {
                                            putInt("locationX", layoutParams.x)
                                            putInt("locationY", layoutParams.y)
                                        }
                                    }

                                    override fun onAnimationCancel(animation: Animator?) {}

                                    override fun onAnimationStart(animation: Animator?) {}
                                })
                                animator.start()
                                return isMove
                            } else {
                                return false
                            }
                        }
                    }
                    return false
                }
            })
        }
    }

    /**
     * The background follows the side the button is on. With a screen width of 1080, x=930 picks
     * the right drawable and x=0 picks the left one.
     */
    fun updateBackground(x: Int) {
        if (x > screenWidth / 2) {
            setBackgroundResource(R.drawable.p_appbrand_float_item_right)
        } else {
            setBackgroundResource(R.drawable.p_appbrand_float_item_left)
        }
    }


    /**
     * Removes both the button and its task view from the window manager and clears the companion
     * singleton, so the next companion `show` builds a new button.
     */
    private fun dismiss() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        windowManager?.removeView(this)
        windowManager?.removeView(mAppBrandTaskView)
        floatButton = null
        mAppBrandTaskView = null
    }

    fun dismissAndFinishTarget() {
        finishTargetActivity()
        dismiss()
    }

    /**
     * Finishes the first activity in the app stack whose class is exactly the one
     * `getAppBrandClass` returns for the bundle's "appBrandId". The intent's "finish" extra is set
     * to true before `finish` is called. Nothing happens when there is no bundle or no matching
     * activity.
     */
    private fun finishTargetActivity() {
        bundle?.let { bundle ->
            val appId = bundle.getString("appBrandId") ?: ""
            getAppBrandClass(appId).let { clz ->
                AppManager.getActivityStack().firstOrNull { it.javaClass == clz }?.let { activity ->
                    activity.intent.putExtra("finish", true)
                    activity.finish()
                }
            }
        }
    }

    fun visible(visible: Boolean) {
        // Posted to the main looper so callers on any thread can toggle visibility, and a resumed
        // target forces GONE.
        Handler(Looper.getMainLooper()).post {
            this.visibility = if (visible && !mTargetResume) View.VISIBLE else View.GONE
        }
    }

    /**
     * Unlike `dismiss`, this removes only the button window, on the main thread, and leaves the
     * task view attached.
     */
    fun destroy() {
        Handler(Looper.getMainLooper()).post {
            val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            windowManager?.removeView(this)
            floatButton = null
        }
    }


    @JvmOverloads
    fun resumeAppBrand(arg: Bundle? = null) {
        bundle?.let { bundle ->
            bundle.putBoolean("fromFloatButton", true)
            arg?.let { bundle.putAll(arg) }
            AppBrandServiceProxy.getInstance().openWebView(bundle)
        }
    }

    fun onTargetResume() {
        mTargetResume = true
    }

    fun onTargetPause() {
        mTargetResume = false
    }

    companion object {
        internal var floatButton: FloatButton? = null
        internal var isDark: Boolean = false

        /**
         * Each call records a trace event and builds a DayNight-themed context from the
         * application context, forcing night mode on or off to match the current config. An
         * existing button is reused with its original context, so the new theme only takes effect
         * when a button is created.
         */
        fun show(context: Context, bundle: Bundle): FloatButton {
            TraceReport.report("workplace_gesture_minimize_success", null)
            val serviceContext = context.applicationContext
            val vContext =
                ContextThemeWrapper(serviceContext, R.style.Theme_AppCompat_DayNight_NoActionBar)
            // Saved so that the companion `visible` can notice a later dark-mode switch.
            isDark = DarkModeHelper.isDarkModeInConfig(serviceContext)
            val newConfig = Configuration().apply {
                uiMode = if (isDark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
            }
            vContext.applyOverrideConfiguration(newConfig)
            val newFloatButton = floatButton ?: FloatButton(vContext)
            newFloatButton.show(bundle)
            floatButton = newFloatButton
            return floatButton!!
        }

        /**
         * When the dark-mode setting has changed since the button was built, showing it again
         * creates a new button from the old one's bundle. That bundle must be non-null here.
         * Otherwise the call is forwarded to the instance, and it does nothing when there is no
         * button.
         */
        fun visible(visible: Boolean) {
            val newFloatButton = floatButton
            if (newFloatButton != null) {
                if (visible && floatButton != null) {
                    //根据当前深色模式判断是否重新生成floatButton.context
                    val isChangeMode = isDark != DarkModeHelper.isDarkModeInConfig(newFloatButton.context.applicationContext)
                    if (isChangeMode) {
                        newFloatButton.dismiss()
                        show(newFloatButton.context.applicationContext, newFloatButton.bundle!!)
                        return
                    }
                }
                newFloatButton.visible(visible)
            }
        }

        fun hideTaskView() {
            floatButton?.mAppBrandTaskView?.hide()
        }

        fun isSameAppBrandTarget(intent: Intent): Boolean {
            return isSameAppBrandTarget(intent, floatButton?.bundle)
        }

        /**
         * A match means the float URL equals the intent's "appBrandUrl", or a non-empty intent
         * "identifier" appears as "id/" inside the float URL or equals the float "identifier". For
         * example, identifier "abc" matches a float URL of "x/abc/index". The non-empty check
         * stops two missing identifiers from matching.
         */
        fun isSameAppBrandTarget(intent: Intent, floatBundle: Bundle?): Boolean {
            val appUrl = intent.getStringExtra("appBrandUrl") ?: ""
            val appId = intent.getStringExtra("identifier") ?: ""
            val floatButtonAppBrandUrl = floatBundle?.getString("appBrandUrl")
            val floatButtonAppId = floatBundle?.getString("identifier") ?: ""

            return (floatButtonAppBrandUrl != null && floatButtonAppBrandUrl == appUrl) || appId.isNotEmpty() && (floatButtonAppBrandUrl != null && floatButtonAppBrandUrl.contains("$appId/") || appId == floatButtonAppId)
        }

        fun showAndBindTarget(appBrand: AppBrandUI) {
            // Tells the FloatCorner in the page's swipe-back layout that the corner was hit, then
            // finishes the page.
            appBrand.swipeBackLayout?.rootView?.findViewById<FloatCorner>(R.id.p_appbrand_float_corner)?.onCornerHit()
            appBrand.finish()
        }

        fun hideAndUnbindTarget(appBrand: AppBrandUI) {
            // Sets the swipe-back layout's tag to false and removes the button and its task view.
            appBrand.swipeBackLayout?.tag = false
            floatButton?.dismiss()
        }
    }
}
