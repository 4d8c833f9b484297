/*
 * Hosts a Cordova web page in a fragment and wraps it with a toolbar, a share menu, back
 * navigation and download-complete handling. onCreate reads the launch extras, builds the
 * CordovaFragment from them and registers a listener that lets the page show or hide the title,
 * set the service id, flip the orientation and push its title into the toolbar. When the user taps
 * the share item, a script is run in the page and its JSON reply fills title, content, image and
 * wxUrl before share() starts the share screen for a result. handleShareResult then sends the
 * chosen action back to the web view or the floating-button helpers. Instance state saves and
 * restores the same fields that the extras supply.
 */
package com.drarezo.web

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.activity.ModuleDetailActivity
import com.drarezo.appbrand.AppBrandUI
import com.drarezo.appbrand.FloatButton
import com.drarezo.appbrand.FloatCorner
import com.drarezo.base.StatusBarUtil
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.main.activity.MainActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.share.McShareActivity
import com.drarezo.share.McShareListener
import com.drarezo.start.activity.LoginActivity
import com.drarezo.start.bean.ShortcutHelper
import com.drarezo.util.ResUtils
import com.drarezo.util.RomUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.ToastUtils
import com.drarezo.util.WebViewCompat
import com.branoro.commonui.CommonApplication
import com.branoro.commonui.type.From
import com.branoro.commonui.type.UserAgentType
import com.branoro.map.sdk.bean.AttachmentBean
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.plugin.MideaCommonListener
import com.branoro.model.MenuInfo
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.type.MainFromType
import com.branoro.utils.FragmentUtil
import com.branoro.web.McModuleWeb
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

open class McCordovaActivity : McCordovaBase(), MideaCommonListener, McModuleWeb {
    /**
     * Filled only from the "wxUrl" key of the page's share JSON in handlerJsResult and passed on
     * to the share screen.
     */
    var wxUrl: String? = null
        private set
    @JvmField
    var serviceInfo: ServiceInfo? = null
    private var identifier: String? = null
    @JvmField
    var from = From.MAIN
    private var fragment: CordovaFragment? = null
    /**
     * Stays null unless a digit-only "sid" extra, the fragment's fillInUrl callback or a restored
     * state sets it; a null value skips the service-info lookup and the service fallbacks in
     * handlerJsResult.
     */
    @JvmField
    var serviceNoId: Int? = null
    var titleWeb: String? = null
    private var title: String? = null
    private var content: String? = null
    private var imageUrl: String? = null
    @JvmField
    var shareTitle: String? = null
    /**
     * 0 or EXTRA_SHARE_OPT_HIDE removes the share menu; any other value keeps it and is passed on
     * to the share screen as "shareRange".
     */
    @JvmField
    var shareRange = 2
    protected var moduleInfo: ModuleInfo? = null
    private var url: String? = null
    private var h5File: String? = null
    private var updateCheck = false
    private var autoAdd = false
    private var attachmentReceiver: AttachmentBroadcastReceiver? = null
    private var userAgentType = UserAgentType.Unknown

    /**
     * parseExtras must run before the fragment is built, because CordovaFragment.newInstance takes
     * title, url, identifier, h5File, updateCheck and autoAdd from the fields it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cordova)
        parseExtras()
        fragment = CordovaFragment.newInstance(title, url, identifier, h5File, updateCheck, autoAdd)
        if (fragment != null) {
            // The listener lets the page drive the host; title changes are ignored while from is
            // WEB_NO_TITLE, so a no-title page cannot bring the bar back.
            fragment?.cordovaListener = object : McCordovaBase.Companion.CordovaListener {
                override fun noRight() {
                    // The callback may arrive off the main thread, so finish is posted to the UI
                    // thread.
                    runOnUiThread { this@McCordovaActivity.finish() }
                }

                override fun showTitle() {
                    if (from != From.WEB_NO_TITLE) {
                        this@McCordovaActivity.showTitle()
                    }
                }

                override fun hideTitle() {
                    if (from != From.WEB_NO_TITLE) {
                        this@McCordovaActivity.hideTitle()
                    }
                }

                override fun fillInUrl(serviceNoId: Int) {
                    this@McCordovaActivity.serviceNoId = serviceNoId
                }

                override fun fullScreen() {
                    // Flips between portrait and landscape on each call; onConfigurationChanged
                    // then swaps the fullscreen flags to match.
                    requestedOrientation =
                        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                override fun onReceivedTitle(title: String) {
                    titleWeb = title
                    val supportActionBar = supportActionBar
                    // The page title only updates a bar that is already showing, so a hidden bar
                    // stays hidden; an empty title changes the text but does not call show().
                    if (supportActionBar != null) {
                        if (supportActionBar.isShowing) {
                            if (from != From.WEB_NO_TITLE) {
                                setToolbarTitle(title)
                                if (!TextUtils.isEmpty(title)) {
                                    supportActionBar.show()
                                }
                                supportActionBar.invalidateOptionsMenu()
                            }
                        }
                    }
                }
            }
        }
        FragmentUtil.replaceFragment(supportFragmentManager, fragment, R.id.framelayout)
        // Runs after parseExtras, so serviceNoId comes from the "sid" extra at this point.
        getServiceInfo()
        // Paired with unregisterReceiver in onDestroy; the receiver lives as long as the activity.
        attachmentReceiver = AttachmentBroadcastReceiver()
        registerReceiver(attachmentReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Adds a close button at the start of the toolbar next to the navigation button: close always
     * finishes the activity, while the navigation arrow goes back through web history first.
     */
    override fun initActionbar(toolbar: Toolbar) {
        super.initActionbar(toolbar)
        val imageButton =
            AppCompatImageButton(getContext(), null, R.attr.toolbarNavigationButtonStyle)
        imageButton.setImageResource(R.drawable.ic_chat_org_close)
        imageButton.setColorFilter(
            ResUtils.getAttrColor(getContext(), R.attr.actionbarIconColor),
            PorterDuff.Mode.SRC_IN
        )
        // bindToLifecycle ends the click subscription with the activity, so a late click cannot
        // call finish on a destroyed screen.
        val imageButtonObservable = RxView.clicks(imageButton)
            .compose(bindToLifecycle<Any>())
            .observeOn(AndroidSchedulers.mainThread())
        imageButtonObservable.subscribe({ finish() }) { throwable -> MLog.e(throwable) }
        // 50dp wide and as tall as the toolbar, placed at the start and centred vertically.
        val layoutParams = Toolbar.LayoutParams(
            SizeUtils.dp2px(
                getContext(),
                50.0f
            ), ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.START or
                Gravity.CENTER_VERTICAL
        toolbar.addView(imageButton as View?, layoutParams)
        if (navigationButton != null) {
            val navigationButtonObservable = RxView.clicks(navigationButton as View)
                .compose(bindToLifecycle<Any>())
                .observeOn(AndroidSchedulers.mainThread())
            navigationButtonObservable.subscribe({ goBack() }) { throwable -> MLog.e(throwable) }
        }
    }

    private fun parseExtras() {
        val extras = intent.extras
        if (extras != null) {
            // A missing or null "from" extra falls back to MAIN.
            from = (extras.getSerializable("from") as From?) ?: From.MAIN
            if (from == From.WEB_NO_TITLE) {
                hideTitle()
            }
            if (extras.containsKey("identifier")) {
                identifier = extras.getString("identifier")
                // A non-empty identifier forces MAIN even when the extra said WEB_NO_TITLE;
                // hideTitle has already run by then, so the bar stays hidden until the page asks
                // for it.
                if (!TextUtils.isEmpty(identifier)) {
                    from = From.MAIN
                }
            }
            if (extras.containsKey("url")) {
                url = extras.getString("url")
            }
            if (extras.containsKey("title")) {
                title = extras.getString("title")
            }
            if (extras.containsKey("h5File")) {
                h5File = extras.getString("h5File")
            }
            if (extras.containsKey("content")) {
                content = extras.getString("content")
            }
            if (extras.containsKey("imageUrl")) {
                imageUrl = extras.getString("imageUrl")
            }
            // url is read before this block, so the "mcshowshare=false" check sees it; the check
            // only runs when a "shareRange" extra is present.
            if (extras.containsKey("shareRange")) {
                shareRange = extras.getInt("shareRange")
                // Example: a url with "?mcshowshare=false" and shareRange 2 ends with
                // EXTRA_SHARE_OPT_HIDE and no share menu.
                if (url != null && url?.contains("mcshowshare=false") == true) {
                    shareRange = EXTRA_SHARE_OPT_HIDE
                }
                // -100 自定义标识：用来控制是否要展示分享选项
                if (shareRange == EXTRA_SHARE_OPT_HIDE || shareRange == 0) {
                    removeMenu()
                }
            }
            if (extras.containsKey("sid")) {
                val value = extras.getString("sid", null)
                // Only digit strings are accepted: "123" becomes 123, while "12a" or a blank value
                // leaves serviceNoId null.
                if (!value.isNullOrBlank() && TextUtils.isDigitsOnly(value)) {
                    serviceNoId = value.toInt()
                }
            }
            if (extras.containsKey("userAgent")) {
                userAgentType = extras.getSerializable("userAgent") as UserAgentType
            }
            if (extras.containsKey("updateCheck")) {
                updateCheck = extras.getBoolean("updateCheck")
            }
            // Only the key's presence matters, not its value; both the base helper and a zero
            // elevation on the toolbar are applied.
            if (extras.containsKey("disableToolbarElevation")) {
                disableToolbarElevation()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (toolbar != null) {
                        toolbar?.elevation = 0f
                    }
                }
            }
            if (extras.containsKey("autoAdd")) {
                autoAdd = extras.getBoolean("autoAdd", false)
            }
        }
    }

    /**
     * Fetches the subscription info for a positive serviceNoId; when it arrives, its title becomes
     * shareTitle and the toolbar title, and the options menu is rebuilt.
     */
    private fun getServiceInfo() {
        if (serviceNoId != null)
            if (serviceNoId!! > 0) {
                ServiceBean.getInstance().fetchSubscribe(serviceNoId.toString(),
                    object : ServiceBean.GetServiceInfoCallBack {
                        // The callback may run off the main thread, so all view work is posted
                        // with runOnUiThread; a null serviceInfo changes nothing.
                        override fun callBack(serviceInfo: ServiceInfo?, result: Result<Any>?) {
                            // 获取到 serviceInfo 后取其标题
                            this@McCordovaActivity.serviceInfo = serviceInfo
                            if (this@McCordovaActivity.serviceInfo != null) {
                                shareTitle = this@McCordovaActivity.serviceInfo?.title
                                runOnUiThread {
                                    setToolbarTitle(shareTitle)
                                    if (!TextUtils.isEmpty(shareTitle)) {
                                        if (supportActionBar != null) {
                                            supportActionBar?.show()
                                        }
                                    }
                                    supportInvalidateOptionsMenu()
                                }
                            }
                        }
                    },
                    false)
            }
    }

    /**
     * Does nothing for a null url.
     */
    open fun loadUrl(url: String?) {
        if (webView != null && url != null) {
            webView.loadUrl(url)
        }
    }

    /**
     * Back goes through web history before the activity is closed, the same as the navigation
     * arrow.
     */
    public override fun onBackPressed() {
        goBack()
    }

    override fun exit() {
        runOnUiThread { finish() }
    }

    /**
     * Only switches between WEB and WEB_NO_TITLE; any other origin, such as MAIN, is left
     * unchanged.
     */
    override fun setFrom(noTitle: Boolean) {
        if (from == From.WEB || from == From.WEB_NO_TITLE) {
            from = if (noTitle) From.WEB_NO_TITLE else From.WEB
        }
    }

    /**
     * Steps back one page while the Cordova view has history and finishes the activity on the
     * first page; with no fragment or no web view the press does nothing.
     */
    override fun goBack() {
        runOnUiThread {
            if (fragment != null) {
                val cordovaWebView = fragment?.getCordovaWebView()
                if (cordovaWebView != null) {
                    if (cordovaWebView.canGoBack()) {
                        cordovaWebView.backHistory()
                    } else {
                        exit()
                    }
                }
            }
        }
    }

    /**
     * Logout is started and the screen is closed at once, without waiting for the logout stream to
     * finish.
     */
    override fun logout() {
        runOnUiThread {
            CommonApplication.getApp().logout().doFinally {}.subscribe()
            finish()
        }
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    /**
     * Throws if the fragment or its web view is missing; callers such as share and the share
     * result handlers depend on it being present.
     */
    override fun getWebView(): WebView {
        return fragment?.getWebView()!!
    }

    /**
     * Skipped without error when there is no web view yet.
     */
    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        if (fragment != null && fragment?.getWebView() != null) {
            WebViewCompat.evaluateJavascript(fragment?.getWebView(), js, callback)
        }
    }

    /**
     * Sets the hide value and rebuilds the menu; onCreateOptionsMenu then leaves out the share
     * items.
     */
    fun removeMenu() {
        shareRange = EXTRA_SHARE_OPT_HIDE
        supportInvalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is cleared first, so each rebuild shows the share items only when shareRange is
        // not the hide value.
        menu.clear()
        if (shareRange != EXTRA_SHARE_OPT_HIDE) {
            menuInflater.inflate(R.menu.service_detail, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape is fullscreen and portrait is not; the pair of flags is swapped so that only
        // one is set at a time.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun hideFloat() {
        if (fragment != null) {
            fragment?.hideFloatBackBtn()
        }
    }

    override fun showFloat() {
        if (fragment != null) {
            fragment?.showFloatBackBtn()
        }
    }

    /**
     * The share item first asks the page for its share data through jsStr, then handlerJsResult
     * fills the fields and runs share().
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_more) {
            if (fragment != null) {
                if (fragment?.getWebView() != null) {
                    WebViewCompat.evaluateJavascript(fragment?.getWebView(), jsStr,
                        object : ValueCallback<String> {
                            override fun onReceiveValue(result: String?) {
                                handlerJsResult(result!!, Runnable { share() })
                            }
                        })
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** -------------------  share参数  -----------------  */
    fun share() {
        val bundle = Bundle()
        bundle.putString("title", this.title)
        bundle.putString("content", content)
        bundle.putString("imageUrl", imageUrl)
        bundle.putString("wxUrl", wxUrl)
        // A missing service id is sent as a null "sid", not 0.
        bundle.putString("sid", if (serviceNoId != null) serviceNoId.toString() else null)
        bundle.putString("sharePageTitle", this.title)
        bundle.putInt("shareRange", shareRange)
        // The page url is sent with the access token replaced by a placeholder.
        bundle.putString("url", removeToken(webView.url))
        val intent = Intent(packageName + ".share")
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_SHARE)
    }

    open fun setH5CallbackFunction(h5CallbackFunction: String) {
    }

    /**
     * Parses the string that evaluateJavascript returns and updates the share fields, then runs
     * the runnable in the finally block, so it runs on every path after a non-empty result,
     * including the early returns and a JSONException.
     */
    fun handlerJsResult(result: String?, runnable: Runnable) {
        try {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The script result is a quoted JSON string: "{\"title\":\"A\"}" becomes
                    // "{"title":"A"}" after the replace, and the substring drops the outer quotes
                    // to give {"title":"A"}.
                    val dataStr = result!!.replace("\\\"", "\"")
                    val jsonObject = JSONObject(
                        dataStr.substring(
                            1, dataStr.length - 1
                        )
                    )
                    // A page that reports loading 1 shows a toast, and the fields keep their old
                    // values.
                    if (jsonObject.optInt("loading") == 1) {
                        ToastUtils.showShort(getContext(), R.string.loading)
                        return
                    }
                    wxUrl = jsonObject.optString("wxUrl")
                    if (!TextUtils.isEmpty(jsonObject.optString("title"))) {
                        title = jsonObject.optString("title")
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("description"))) {
                        content = jsonObject.optString("description")
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("shortcutIcon"))) {
                        imageUrl = jsonObject.optString("shortcutIcon")
                    }
                    // Only a visible, non-zero, non -1 range can be replaced, and only when no
                    // "shareRange" came in the launch extras; the JSON value defaults to 0 if the
                    // key is missing.
                    if (shareRange != 0 && -1 != shareRange && shareRange != EXTRA_SHARE_OPT_HIDE) {
                        val extras = intent.extras
                        if(extras != null){
                            if(!extras.containsKey("shareRange")) shareRange = jsonObject.optInt("shareRange") else {}
                        }else{
                            shareRange = jsonObject.optInt("shareRange")
                        }
                    }
                    // For service pages, empty image and title are filled from serviceInfo and an
                    // empty description from the last web title.
                    if (serviceNoId != null) {
                        if (TextUtils.isEmpty(imageUrl) && serviceInfo != null) {
                            imageUrl = serviceInfo?.icon
                        }
                        if (TextUtils.isEmpty(title) && serviceInfo != null) {
                            title = serviceInfo?.title
                        }
                        if (serviceInfo != null) {
                            shareTitle = serviceInfo?.title
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = titleWeb
                        }
                    }
                    // The last fallback for the title is the web view's own page title.
                    if (TextUtils.isEmpty(title)) {
                        title = fragment?.getWebView()?.title
                    }
                    // For service pages with an empty url or a url holding the given substring,
                    // the method returns here and keeps the title built above.
                    if (serviceNoId != null) {
                        if (TextUtils.isEmpty(url)) {
                            return
                        } else if (url!!.contains("midea")) {
                            return
                        }
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("title"))) {
                        title = jsonObject.optString("title")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } finally {
                    runnable.run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null or empty input gives "" rather than null; otherwise every match of the current access
     * token becomes the literal "$mam_token", and any exception leaves the url as it was.
     */
    private fun removeToken(url: String?): String? {
        var url = url
        try {
            if (url == null || url.length == 0) {
                return ""
            }
            val accessToken = MucSdk.accessToken()
            url = url.replace(accessToken, "\$mam_token")
        } catch (e: Exception) {
        }
        return url
    }

    override fun onDestroy() {
        if (attachmentReceiver != null) {
            unregisterReceiver(attachmentReceiver)
        }
        super.onDestroy()
    }

    /**
     * Nulls are stored as "" and a missing service id as 0, so after a restore these fields are
     * empty strings and serviceNoId is 0 rather than null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("identifier", if (identifier != null) identifier else "")
        outState.putSerializable("from", from)
        outState.putString("url", if (url != null) url else "")
        outState.putString("title", if (title != null) title else "")
        outState.putString("content", if (content != null) content else "")
        outState.putString("imageUrl", if (imageUrl != null) imageUrl else "")
        outState.putInt("shareRange", shareRange)
        outState.putInt("sid", if (serviceNoId != null) serviceNoId as Int else 0)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onCreate, so the fragment and the service lookup have already used the launch
     * extras; the restored values only affect later sharing and menu building.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        identifier = savedInstanceState.getString("identifier")
        from = savedInstanceState.getSerializable("from") as From
        url = savedInstanceState.getString("url")
        title = savedInstanceState.getString("title")
        content = savedInstanceState.getString("content")
        imageUrl = savedInstanceState.getString("imageUrl")
        shareRange = savedInstanceState.getInt("shareRange")
        serviceNoId = savedInstanceState.getInt("sid")
    }

    /**
     * Reacts to every download-complete broadcast, but asks AttachmentBean for the status only
     * when it accepts the id; a missing id arrives as 0.
     */
    class AttachmentBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // extra_download_id
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
            if (AttachmentBean.getInstance(context).isValidDownloadId(id)) {
                AttachmentBean.getInstance(context).queryDownloadStatus(id)
            }
        }
    }

    /**
     * The float-window permission request is handled here and returns early; every other request
     * goes to the share handler and then to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RomUtils.ALERT_WINDOW_REQUEST_CODE) {
            // With permission granted, the float button is shown with the bundle of the corner
            // view and the page closes; without it the whole task is closed.
            if (RomUtils.checkFloatWindowPermission(this)) {
                setSkipResumeFlag(true)
                val floatCorner = window.decorView.findViewById<FloatCorner>(R.id.p_appbrand_float_corner)
                FloatButton.show(context, floatCorner.bundle!!)
                finish()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask()
                } else {
                    finishAffinity()
                }
            }
            return
        }
        handleShareResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    open fun handleShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on a successful share screen that returned data; McShareActivity.parseResult
        // calls back the listener for the chosen action.
        if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK && data != null) {
            McShareActivity.parseResult(data, object : McShareListener {
                override fun onMinimize(minimize: Boolean) {
                    // Minimizing only applies when this activity is also an AppBrandUI; cancelling
                    // shows a tip and unbinds the float button.
                    if (this@McCordovaActivity is AppBrandUI) {
                        if (minimize) {
                            FloatButton.showAndBindTarget(this@McCordovaActivity as AppBrandUI)
                        } else {
                            (this@McCordovaActivity).showTips(2,
                                getString(R.string.p_appbrand_minimize_canceled))
                            FloatButton.hideAndUnbindTarget(this@McCordovaActivity as AppBrandUI)
                        }
                    }
                }

                override fun onAddToDesktop() {
                    if (moduleInfo != null) {
                        ShortcutHelper.requestAddShortcut(context, moduleInfo!!)
                    }
                }

                override fun onShowAbout() {
                    if (moduleInfo != null) {
                        ModuleDetailActivity.start(context, moduleInfo)
                    }
                }

                override fun onReload() {
                    webView.reload()
                }

                override fun onOptionsItemSelected(menuInfo: MenuInfo?) {
                    // The chosen menu item is passed to the page as JSON through its global
                    // onOptionsItemSelected function, without waiting for a return value.
                    WebViewCompat.evaluateJavascript(webView,
                        "onOptionsItemSelected(${Gson().toJson(menuInfo)})", null)
                }
            })
        }
    }

    fun umengEvent(map: HashMap<String, String>, duration: Int) {
    }

    fun doAfterWebServiceBinding() {
    }

    fun h5LoginCallBack(userId: String) {
    }

    override fun setStatusBarColor(color: Int) {
        StatusBarUtil.setColorForSwipeBack(this, color)
    }

    override fun showMenu() {
        MLog.d("showMenu")
    }

    /**
     * Posted to the main thread and bound to the lifecycle, so it can be called from any thread
     * and is skipped once the activity is finishing.
     */
    override fun showTitle() {
        Observable.just(true)
            .compose(bindToLifecycle<Boolean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { b: Boolean? ->
                    if (activity != null && !activity?.isFinishing!!) {
                        if (supportActionBar != null) {
                            supportActionBar?.show()
                        }
                    }
                },
                { throwable -> MLog.e(throwable) }
            )
    }

    override fun hideTitle() {
        Observable.just(true).compose(bindToLifecycle<Boolean>())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ b: Boolean? ->
                if (activity != null && !activity?.isFinishing!!) {
                    if (supportActionBar != null) {
                        supportActionBar?.hide()
                    }
                }
            }, { throwable -> MLog.e(throwable) })
    }

    /**
     * Screens opened with REQUEST_AD_KEY open the next screen before closing: login when MucSdk
     * cannot log in, otherwise a background auto-login and the main screen marked as coming from
     * the splash.
     */
    override fun finish() {
        val extras = intent.extras
        if(extras != null && extras.containsKey(REQUEST_AD_KEY)){
            val canLogin = MucSdk.canLogin()
            if (!canLogin) {
                LoginActivity.intent(this).start()
            } else {
                MucSdk.getInstance().autoLogin()
                    .subscribeOn(Schedulers.io())
                    .subscribe()
                MainActivity.intent(this).from(MainFromType.SPLASH).start()
            }
        }
        super.finish()
    }

    protected fun adapterScreenSize(): Boolean {
        return false
    }

    open fun setSkipResumeFlag(flag: Boolean) {}

    companion object {
        /**
         * REQUEST_SHARE is the request code matched in handleShareResult; REQUEST_AD_KEY is the
         * extra key checked in finish.
         */
        const val REQUEST_SHARE = 2020
        const val REQUEST_AD = 2021
        const val REQUEST_AD_KEY = "request_ad_key"

        const val EXTRA_TEXT_COLOR = "textColor"
        const val EXTRA_BACKGROUND_COLOR = "backgroundColor"
        /**
         * Value of shareRange that hides the share menu; it is also left unchanged by the page's
         * JSON in handlerJsResult.
         */
        const val EXTRA_SHARE_OPT_HIDE = -100
    }
}
