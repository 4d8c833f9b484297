/*
 * Base activity for a mini-app web page that can be minimized to a floating button instead of
 * closing. The first loadUrl attaches a FloatCorner to the swipe-back layout, with a bundle
 * holding the icon, name, url and id. When finish runs, it does one of three things: it slides
 * out, it moves the task to the back if the layout's tag marks float mode, or it removes the whole
 * task. The lifecycle hooks keep FloatButton in step with this page and hand recent-task data to
 * AppBrandServiceProxy. onActivityResult ends the overlay-permission flow.
 */
package com.drarezo.appbrand

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.google.gson.Gson
import com.drarezo.app.activity.ModuleDetailActivity
import com.drarezo.appbrand.ipc.AppBrandServiceProxy
import com.drarezo.base.swipebackhelper.SwipeBackHelper
import com.drarezo.base.swipebackhelper.SwipeBackLayout
import com.drarezo.datatrace.TraceReport
import com.drarezo.mobile.sdk.R
import com.drarezo.share.McShareActivity
import com.drarezo.share.McShareListener
import com.drarezo.start.bean.ShortcutHelper
import com.drarezo.util.RomUtils
import com.drarezo.util.WebViewCompat
import com.branoro.activity.ModuleWebActivity
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.model.MenuInfo

abstract class AppBrandUI : ModuleWebActivity() {
    /**
     * Makes loadUrl try to attach the corner only once, even when no swipe-back layout exists.
     */
    private var attachFloatCorner: Boolean = false
    /**
     * Set when finish moves the task to the back; the next onResume then resets the page's content
     * view position.
     */
    private var requestResetSwipeLayout: Boolean = false
    /**
     * Set once the overlay permission is granted, so the next onResume returns early a single time
     * and skips the float-button and recent-task updates.
     */
    private var skipResume: Boolean = false

    private var isResume: Boolean = false

    /**
     * Taken from SwipeBackHelper in onCreate. A tag equal to Boolean.TRUE marks float mode, which
     * the overflow action and finish both read.
     */
    internal var swipeBackLayout: SwipeBackLayout? = null

    override fun setToolbarTitle(title: String?) {
        // A task description makes the recents entry show the page title; it is only set on API 21
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(@Suppress("DEPRECATION") ActivityManager.TaskDescription(title))
        }
        super.setToolbarTitle(title)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only an intent flagged "reload" refreshes the page: its extras are merged into the
        // current intent, parsed again, and doAfterWebServiceBinding runs once more.
        if (intent != null && intent.getBooleanExtra("reload", false)) {
            getIntent().putExtras(intent)
            getIntentExtras()
            doAfterWebServiceBinding()
        }
    }

    override fun getIntentExtras() {
        super.getIntentExtras()
        // Clearing the flag stops it from lingering in the merged intent after it has been
        // handled.
        intent.removeExtra("reload")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeBackLayout = SwipeBackHelper.getCurrentPage(this).swipeBackLayout

        // The proxy gets the intent extras here, and again in onDestroy.
        AppBrandServiceProxy.getInstance().onCreate(intent.extras)
    }

    override fun initCordova() {
        super.initCordova()
        val actionBtn = findViewById<ImageView?>(R.id.action_overflow)
        actionBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity: Activity = this@AppBrandUI
                val webView: WebView = this@AppBrandUI.getWebView()
                val url = wxUrl
                // This is true only when the tag is exactly Boolean.TRUE; a null layout gives
                // false.
                val actionMode = swipeBackLayout?.getTag() == java.lang.Boolean.TRUE
                AppBrandNavigation.actionOverflow(activity, webView, url, true, actionMode, mIdentifier)
            }
        })
    }

    override fun handleLoadModule(identifier: String?) {
        val args = Bundle()
        args.putString("identifier", identifier)
        TraceReport.report("workplace_enter_h5_name", args)
        super.handleLoadModule(identifier)
    }

    override fun loadUrl(url: String?) {
        if (!attachFloatCorner) {
            val swipeBackLayout: SwipeBackLayout? = this.swipeBackLayout
            if (swipeBackLayout != null) {
                var bundle = intent.extras
                if (bundle == null)
                    bundle = Bundle()
                moduleInfo?.let {
                    bundle.putString("appBrandIcon", it.icon)
                    bundle.putString("appBrandName", it.name)
                }
                bundle.putString("appBrandUrl", url)
                intent.putExtra("appBrandUrl", url)
                // Example: package "com.app" and class "AppBrandUI1" give the id
                // "com.app.AppBrandUI1".
                bundle.putString("appBrandId", packageName + "." + this.javaClass.simpleName)
                FloatCorner.attach(swipeBackLayout, bundle)
            }
            attachFloatCorner = true
        }
        super.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()

        if (skipResume) {
            skipResume = false
            return
        }
        isResume = true

        if (requestResetSwipeLayout) {
            requestResetSwipeLayout = false
            val page = SwipeBackHelper.getCurrentPage(this)
            page.resetContentViewPosition()
        }
        // While this page is the floating button's target, the button is told the page resumed and
        // is hidden.
        if (FloatButton.isSameAppBrandTarget(intent)) {
            FloatButton.floatButton?.onTargetResume()
            FloatButton.floatButton?.visible(false)
        }
        val extras = intent.extras
        // The current task id is added to the extras handed to the recent-task record.
        extras?.putInt("taskId", taskId)


        updateRecentTaskName(extras)
    }

    override fun onPause() {
        if (FloatButton.isSameAppBrandTarget(intent)) {
            FloatButton.floatButton?.onTargetPause()
        }
        updateRecentTaskName()
        super.onPause()
    }

    override fun onStop() {
        isResume = false
        super.onStop()
    }

    override fun onDestroy() {
        AppBrandServiceProxy.getInstance().onDestroy(intent.extras)
        super.onDestroy()
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun onBackPressed() {
        updateRecentTaskName()
        super.onBackPressed()
    }

    override fun finish() {
        // A translucent page whose first child sits at left 0 finishes by sliding: the corner is
        // detached and finishOnSliding replaces the rest of this method.
        if (swipeBackLayout?.isPageTranslucent == true) {
            val childView: View? =
                swipeBackLayout?.getChildAt(0)
            if (childView != null && childView.left == 0) {
                FloatCorner.detach(swipeBackLayout!!)
                finishOnSliding()
                return
            }
        }
        updateRecentTaskName()
        // In float mode, unless the intent has EXTRA_FINISH set, finishing minimizes instead.
        // Without overlay permission the permission dialog is shown. With it, the floating button
        // is shown and the task goes to the back, so the activity stays alive.
        if (swipeBackLayout?.tag == java.lang.Boolean.TRUE && !intent.getBooleanExtra(EXTRA_FINISH, false)) {
            if (!RomUtils.checkFloatWindowPermission(this)) {
                val dialog = AppBrandPermissionDialog()
                dialog.show(supportFragmentManager, null)
            } else {
                requestResetSwipeLayout = true
                if (FloatButton.isSameAppBrandTarget(intent)) {
                    FloatButton.floatButton?.visible(true)
                }
                moveTaskToBack(true)
            }
        } else {
            // Otherwise the exit is reported when an identifier exists, and the whole task is
            // removed.
            exitMiniApp(mIdentifier)
        }
    }

    private fun exitMiniApp(identifier: String?) {
        if (identifier != null) {
            val args = Bundle()
            args.putString("identifier", identifier)
            TraceReport.report("workplace_exit_h5_name", args)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()       // 退出的时候此Activity及TaskRecord全部移除
        } else {
            finishAffinity()            // KITK中专门处理，结束此Task上的全部Activity
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is the return from the overlay-permission request. If it was denied, the task is
        // removed at once.
        if (requestCode == RomUtils.ALERT_WINDOW_REQUEST_CODE) {
            if (RomUtils.checkFloatWindowPermission(this)) {
                skipResume = true
                val corner = window.decorView.findViewById<FloatCorner>(R.id.p_appbrand_float_corner)
                // The corner's bundle must be non-null, which holds once loadUrl has attached the
                // corner. The finish that follows then runs with the permission granted.
                FloatButton.show(context, corner.bundle!!)
                finish()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask()       // 退出的时候此Activity及TaskRecord全部移除
                } else {
                    finishAffinity()            // KITK中专门处理，结束此Task上的全部Activity
                }
            }

            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A share result is parsed only for request code 2020 with RESULT_OK and non-null data;
        // all others are ignored.
        if (requestCode == 2020 && resultCode == RESULT_OK && data != null) {
            McShareActivity.parseResult(data, object : McShareListener {
                override fun onMinimize(minimize: Boolean) {
                    // true shows the floating button bound to this page; false shows a canceled
                    // tip and unbinds the page.
                    if (minimize) {
                        FloatButton.showAndBindTarget(this@AppBrandUI)
                    } else {
                        showTips(2, getString(R.string.p_appbrand_minimize_canceled))
                        FloatButton.hideAndUnbindTarget(this@AppBrandUI)
                    }
                }

                override fun onAddToDesktop() {
                    // Both module actions do nothing when moduleInfo is null.
                    moduleInfo?.let { ShortcutHelper.requestAddShortcut(context, it) }
                }

                override fun onShowAbout() {
                    moduleInfo?.let { ModuleDetailActivity.start(context, it) }
                }

                override fun onReload() {
                    getWebView().reload()
                }

                override fun onOptionsItemSelected(menuInfo: MenuInfo?) {
                    // The menu item is serialized with Gson and passed to a page function with no
                    // result callback. A null menuInfo yields "onOptionsItemSelected(null)".
                    val js = "onOptionsItemSelected(" + Gson().toJson(menuInfo) + ")"
                    WebViewCompat.evaluateJavascript(getWebView(), js, null)
                }
            })

        }
    }

    /**
     * Pause, back and finish call this with no argument and pass null; only onResume passes
     * extras, which carry taskId.
     */
    private fun updateRecentTaskName(extraArgs: Bundle? = null) {
        AppBrandServiceProxy.getInstance().saveRecentTask(extraArgs)
    }

    companion object {
        /**
         * When this is true on the intent, finish exits instead of minimizing.
         */
        const val EXTRA_FINISH = "finish"
        const val EXTRA_FINISH_IF_NOT_RESUME = "finishIfNotResume"

        private const val EXTRA_SHOW_TECH_DIALOG = "showTechDialog"
    }
}
