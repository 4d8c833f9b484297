/*
 * Hosts a Cordova web view in a fragment and loads either an installed H5 module, chosen by
 * identifier, or a plain URL. onCreateView builds the Cordova engine from config.xml preferences
 * and plugins, tunes the WebView settings, and installs web and chrome clients. Those clients seed
 * login cookies, rewrite URLs and send special links to native actions. onViewCreated reads the
 * arguments, then resolves the module through ModuleBean or loads the URL directly. EventBus
 * delivers module progress, refresh and token events between the register call in onViewCreated
 * and the unregister call in onDestroyView; cookieHost makes sure each origin gets cookies only
 * once per view.
 */
package com.drarezo.web

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.drarezo.appbrand.AppBrandNavigation
import com.drarezo.base.BaseActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.model.IdmInfo
import com.drarezo.start.activity.LoginActivity
import com.drarezo.util.LocaleHelper
import com.drarezo.util.RxBus
import com.drarezo.util.ToastUtils
import com.drarezo.util.URLParser
import com.drarezo.util.WebViewCompat
import com.drarezo.widget.McEmptyLayout
import com.branoro.bean.ErrorTipBean
import com.branoro.bean.ModuleUIHelper
import com.branoro.common.sdk.util.URL
import com.branoro.commonui.CommonApplication
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.events.ModuleClickEvent
import com.branoro.events.RefreshWebEvent
import com.branoro.fragment.MideaCordovaFragment
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.bean.AttachmentBean
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.bean.PluginBean
import com.branoro.map.sdk.database.dao.ModuleHistoryDao
import com.branoro.map.sdk.event.RefreshModuleChangeEvent
import com.branoro.map.sdk.event.RefreshModuleFailEvent
import com.branoro.map.sdk.event.RefreshModuleProgressEvent
import com.branoro.map.sdk.event.UpdatingMapLocationEvent
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.utils.AppUtil
import com.branoro.utils.NetWorkUtil
import com.branoro.web.ModuleWebLoadEvent
import com.branoro.web.impl.IPluginImpl
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.net.MalformedURLException
import java.sql.SQLException
import java.util.HashSet

import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.PluginEntry
import org.apache.cordova.engine.SystemWebChromeClient
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Open so subclasses can override parseArguments and showStatusBarPadding. Instances built by
 * newInstance carry a Bundle whose keys parseArguments reads back.
 */
open class CordovaFragment : Fragment() {

    var title: String? = null
    /**
     * The page or module address. onViewCreated rewrites it with fillInUrl, loadUrl may prefix a
     * scheme, and openExistingModule replaces it with a module's foreignUrl.
     */
    var url: String? = null
    var h5File: String? = null
    /**
     * A non-empty value switches the fragment into module mode in onViewCreated. When empty, it
     * may be derived from an H5 module URL.
     */
    var identifier: String? = null
    /**
     * Supplied by the host; every call on it is null-safe, so a fragment without a listener still
     * loads pages but reports no title, full-screen, no-right or sid changes.
     */
    var cordovaListener: McCordovaBase.Companion.CordovaListener? = null

    /**
     * @deprecated 所有模块均需要检测更新
     */
    @Deprecated("所有模块均需要检测更新")
    var updateCheck: Boolean = false

    /**
     * 自动添加常用
     */
    var autoAdd = false

    private val cookieHost: HashSet<String> = HashSet()


////////// private params ......

    private var webView: CordovaWebView? = null
    /**
     * Created in onCreateView; it carries plugin activity-result callbacks between
     * startActivityForResult and onActivityResult.
     */
    private var cordovaInterface: CordovaInterfaceImpl? = null
    /**
     * Filled by loadConfig from config.xml before the engine is created; stays null if the
     * fragment has no activity at that point.
     */
    private var pluginEntries: ArrayList<PluginEntry>? = null
    private var preferences: CordovaPreferences? = null
    /**
     * The launch page from config.xml; only loadDefaultUrl reads it.
     */
    private var launchUrl: String? = null
    /**
     * Set in onViewCreated from whether identifier is non-empty, and passed to the overflow menu.
     */
    private var isModuleMode = true
    private var systemWebView: SystemWebView? = null
    /**
     * Set only by a successful loadModule. The event handlers compare its identifier, so module
     * events that arrive before loading finishes are ignored.
     */
    private var module: ModuleInfo? = null

    /**
     * Missing keys fall back to "" and false, but with no arguments Bundle at all the string
     * fields become null through the safe call. Runs in onViewCreated, so these fields are not yet
     * filled while onCreateView runs.
     */
    open fun parseArguments() {
        url = arguments?.getString("url", "")
        title = arguments?.getString("title", "")
        identifier = arguments?.getString("identifier", "")
        h5File = arguments?.getString("h5File", "")
        updateCheck = arguments?.getBoolean("updateCheck", false)?:false
        autoAdd = arguments?.getBoolean("autoAdd", false)?:false
    }

    /**
     * Null until onCreateView has built the engine.
     */
    fun getCordovaWebView(): CordovaWebView? {
        return webView
    }

    /**
     * The steps run in a fixed order. loadConfig must fill preferences before createEngine reads
     * them, init must run before onCordovaInit receives the plugin manager, and the custom clients
     * are installed afterwards so they replace whatever the engine set during init.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_cordova, container, false) as RelativeLayout
        if (showStatusBarPadding()) {
            // Looks up the framework status bar height by resource name; the id is 0 when the
            // dimension does not exist, and then no padding is applied.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (id > 0) {
                rootView.setPadding(0, resources.getDimensionPixelSize(id), 0, 0)
            }
        }
        // The fragment, not the activity, launches plugin intents, so results come back through
        // this fragment's onActivityResult, which forwards them to cordovaInterface. When
        // launching throws, the stored callback is cleared so no stale plugin receives a later
        // result.
        cordovaInterface =  object : CordovaInterfaceImpl(activity as androidx.appcompat.app.AppCompatActivity) {
            override fun startActivityForResult(command: CordovaPlugin?, intent: Intent?, requestCode: Int) {
                setActivityResultCallback(command)
                try {
                    this@CordovaFragment.startActivityForResult(intent, requestCode)
                } catch (e: RuntimeException) {
                    activityResultCallback = null
                    MLog.e(e)
                }
            }
        }
        // Restores the pending plugin callback state saved before the activity was recreated.
        savedInstanceState?.let {
            cordovaInterface?.restoreInstanceState(it)
        }
        loadConfig()
        webView = CordovaWebViewImpl(
            CordovaWebViewImpl.createEngine(
                activity,
                preferences
            )
        )
        // Assumes the engine built from these preferences is the system WebView engine; the cast
        // fails for any other engine view.
        systemWebView = webView?.engine?.view as SystemWebView
        var userAgent: String? = systemWebView?.settings?.userAgentString
        // Appends container markers to the default agent so pages can detect they run inside this
        // app.
        systemWebView?.settings?.setUserAgentString(userAgent + " DrarezoCordova" + " MissonWebKit")
        systemWebView?.settings?.setJavaScriptEnabled(true)
        systemWebView?.settings?.setGeolocationEnabled(true)
        systemWebView?.settings?.setDomStorageEnabled(true)
        systemWebView?.settings?.setJavaScriptEnabled(true)
        systemWebView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemWebView?.settings?.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        // Re-reads the agent so the second suffix lands after the first. For a default agent D the
        // final value is D + " DrarezoCordova MissonWebKit/DrarezoConnect zh mideaConnect".
        userAgent = systemWebView?.settings?.userAgentString
        systemWebView?.settings?.setUserAgentString("$userAgent/DrarezoConnect zh mideaConnect")
        // Fixing text zoom at 100 stops the system font scale from resizing page text. Pinch zoom
        // stays on, but the on-screen zoom buttons are hidden.
        systemWebView?.settings?.setTextZoom(100)
        systemWebView?.settings?.setSupportZoom(true)
        systemWebView?.settings?.setBuiltInZoomControls(true)
        systemWebView?.settings?.setDisplayZoomControls(false)
        val dir: String? = context?.filesDir?.path
        // Geolocation permissions granted by pages are stored under the app's files directory.
        systemWebView?.settings?.setGeolocationDatabasePath(dir)
        systemWebView?.settings?.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        // Checked once, when the view is created. When offline, cached copies are used even if
        // stale, and the network is tried only when nothing is cached.
        if (NetWorkUtil.isNetworkAvailable(context)) {
            systemWebView?.settings?.setCacheMode(WebSettings.LOAD_DEFAULT)
        } else {
            systemWebView?.settings?.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        }
        systemWebView?.settings?.setAppCacheEnabled(true)
        systemWebView?.settings?.setDatabaseEnabled(true)
        // getDir creates the private "cache" directory if needed, so the app cache has a writable
        // path.
        systemWebView?.settings?.setAppCachePath(context?.getDir("cache", Context.MODE_PRIVATE)?.path)
        systemWebView?.settings?.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemWebView?.settings?.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        if (webView != null) {
            webView?.view?.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Guards against initialising the same Cordova view twice.
            if (webView?.isInitialized() == false) {
                webView?.init(cordovaInterface, pluginEntries, preferences)
            }
            // Hands the plugin manager to the interface so plugin callbacks stored before or after
            // restore can be resolved.
            cordovaInterface?.onCordovaInit(webView?.pluginManager)
            val appView: View? = webView?.view
            val container: RelativeLayout? = rootView.findViewById(R.id.module_layout)
            // The layout must contain module_layout; without it the non-null assertion throws
            // while the view is created.
            container!!.addView(appView)
        }
        // Every navigation and resource load passes through setCookies first, so cookies for an
        // origin are in place before its first request; the per-origin check keeps repeated calls
        // cheap.
        systemWebView?.setWebViewClient(object : SystemWebViewClient((webView?.engine as org.apache.cordova.engine.SystemWebViewEngine?)) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Runs for each subresource request as well, so origins first met through
                    // scripts or images also get cookies.
                    setCookies(request?.url?.toString())
                }
                return super.shouldInterceptRequest(view, request)
            }

            // For this String callback, payment links and special links are consumed; every other
            // URL goes through fillInUrl before Cordova handles it, so token and placeholder
            // values are filled in.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                setCookies(url)
                return if (wxPay(url) || overrideUrlLoading(url ?: "")) {
                    true
                } else super.shouldOverrideUrlLoading(view, fillInUrl(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val urlString: String = request?.url.toString()
                    setCookies(urlString)
                    // Handlers run in order and the first one returning true stops the chain.
                    // Unlike the String variant, this path passes the request on without
                    // fillInUrl.
                    return wxPay(urlString) || overrideUrlLoading(urlString) || super.shouldOverrideUrlLoading(view, request)
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                setCookies(url)
                super.onPageStarted(view, url, favicon)
                // Published on RxBus so other components can show or hide loading state without
                // holding a reference to this fragment.
                RxBus.getDefault().post(
                    ModuleWebLoadEvent(
                        ModuleWebLoadEvent.ACTION.PAGE_START
                    )
                )
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                setCookies(url)
                super.onPageFinished(view, url)
                // Polls the rendered content height: the first check runs 2 s after the page
                // finishes, then the runnable reposts itself every 100 ms while the height is 0.
                // When content appears it only logs the height.
                class OnPageFinishedRunnable(val view: WebView?) : Runnable {
                    override fun run() {
                        try {
                            view?.let {
                                if (it.contentHeight > 0) {
                                    MLog.d("clientCacheInterlude onPageFinished handleContentHeight: " + view.contentHeight)
                                } else {
                                    view.postDelayed(this, 100)
                                }
                            }

                        } catch (e: Exception) {
                            MLog.e(e)
                        }
                    }

                }
                val runnable: Runnable = OnPageFinishedRunnable(view)
                // A Handler built without a looper binds to the current thread, which is the main
                // thread here because WebViewClient callbacks arrive on it.
                Handler().postDelayed(runnable, 2000)
                RxBus.getDefault().post(
                    ModuleWebLoadEvent(
                        ModuleWebLoadEvent.ACTION.PAGE_FINISH
                    )
                )
            }

            //证书错误时停止加载
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any certificate error aborts the load; the user is never asked whether to
                // proceed.
                handler?.cancel()
            }
        })
        systemWebView?.setWebChromeClient(object : SystemWebChromeClient((webView?.engine as org.apache.cordova.engine.SystemWebViewEngine?)) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The title is forwarded to the listener, with a null title sent as "".
                super.onReceivedTitle(view, title)
                //Web 通知更新Title
                cordovaListener?.onReceivedTitle(title ?: "")
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                MLog.d("newProgress： $newProgress")
            }

            // Asks for coarse and fine location at runtime. RxPermissions emits a single Boolean
            // that is true only when both permissions are granted. Passing retain = true makes the
            // WebView remember the answer for that origin.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                activity?.runOnUiThread {
                    RxPermissions(activity!!).request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ).subscribe { granted: Boolean? ->
                        callback.invoke(
                            origin,
                            granted!!,
                            true
                        )
                    }
                }
            }

            override fun getVideoLoadingProgressView(): View? {
                MLog.i("MideaCordovaActivity", "WebView getVideoLoadingProgressView")
                return super.getVideoLoadingProgressView()
            }

            // Both showing and hiding a custom view call fullScreen, so the listener has to toggle
            // its state on each call.
            public override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                cordovaListener?.fullScreen()
            }

            public override fun onHideCustomView() {
                super.onHideCustomView()
                cordovaListener?.fullScreen()
            }
        })
        //文件下载
        systemWebView?.setDownloadListener { downloadUrl: String?, _: String?, _: String?, _: String?, _: Long ->
            val uri: Uri = Uri.parse(downloadUrl)
            // The download is handed to whichever app handles ACTION_VIEW for that URI; the MIME
            // type, user agent and length from the callback are ignored.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        return rootView
    }

    /**
     * Opens the two payment-app URL schemes in the external app and returns true so the WebView
     * does not load them. If startActivity throws, for example because the app is not installed, a
     * failure toast is shown and false lets the WebView handle the URL itself.
     */
    internal fun wxPay(url: String?): Boolean {
        try {
            if (url != null && url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            } else if (url != null && url.startsWith("alipays://platformapi/startApp?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
                return true
            }
        } catch (e: Exception) {
            context?.let { ToastUtils.showShort(it, "支付失败") }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before any module loading starts means progress events sent for the update
        // started in loadModule are not missed.
        EventBus.getDefault().register(this)
        webView?.cookieManager?.setCookiesEnabled(true)
        parseArguments()

        if (url != null && !url!!.isBlank()) {
            // fillInUrl runs first, so identifier and extras are read from the URL after
            // placeholders and token parameters have been filled in.
            url = fillInUrl(url)
            if (WebHelper.isH5Module(url)) {
                try {
                    if (TextUtils.isEmpty(identifier)) {
                        // An explicit identifier argument takes precedence; it is only derived
                        // from the URL when empty.
                        identifier = WebHelper.getIdentifierByUrl(url)
                    }
                    val extras = WebHelper.getExtraByUrl(url)
                    if (extras != null) {
                        // Extras are stored per identifier for plugins to read later; a parse
                        // failure is only logged and loading continues.
                        PluginBean.getInstance(context).setExtras(identifier, extras)
                    }
                } catch (e: Exception) {
                    MLog.e(e)
                }
            }
        }
        // Module mode depends on identifier after it may have been derived from an H5 module URL
        // above.
        isModuleMode = identifier!=null && identifier!!.isNotEmpty()
        if (isModuleMode) {
            MLog.d("Open H5 identifier: $identifier")

            // The action bar is hidden in any AppCompatActivity host except the main activity,
            // where the fragment is one of several screens.
            if(activity!=null
                && activity !is com.drarezo.main.activity.MainActivity
                && activity is AppCompatActivity){
                // hide action bar
                (activity as AppCompatActivity).supportActionBar?.hide()
            }

            initModule()
            loadModule()
        } else {
            loadUrl()
        }
        // When there is neither a URL nor an identifier, the empty layout shows state 3 with the
        // no-right message. loadUrl has already shown its empty-address toast by this point.
        if (url.isNullOrEmpty() && identifier.isNullOrEmpty()) {
            McEmptyLayout.bindTarget(requireView().findViewById<RelativeLayout>(R.id.container))
                .setStateAppearance(
                    3,
                    R.string.module_no_right,
                    R.drawable.mc_ic_empty_layout_no_notice
                )
        }

        view.findViewById<ImageView>(R.id.action_overflow)?.setOnClickListener {
            // The non-null assertion needs onCreateView to have created systemWebView before the
            // button can be tapped.
            AppBrandNavigation.actionOverflow(requireActivity(), systemWebView!!, "", isModuleMode, true, null)
        }

        view.findViewById<ImageView>(R.id.action_close)?.setOnClickListener {
            AppBrandNavigation.actionClose(requireActivity())
        }
    }

    private fun initModule() {
        // Prepares scan parameters for the current identifier before the module is loaded.
        IPluginImpl.initScanParams(identifier)
    }

    /**
     * True when the module is null, is not installed locally, or is marked updatable. For example,
     * an installed module with isUpdatable false gives false and is opened as it is; a module that
     * is not installed yet gives true and is downloaded first.
     */
    private fun needUpdateModule(module: ModuleInfo?): Boolean {
        return !(module != null && ModuleBean.getInstance(context).isExits(module))
                || (module != null && module.isUpdatable)
    }

    /**
     * 加载模块信息
     */
    private fun loadModule() {
        // The panel shows "loading" until the result arrives; success hands it to
        // openExistingModule or the update flow, and every failure path hides it.
        requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.process_tv)?.setText(R.string.loading)

      // The lookup runs on the app thread pool, and binding to the lifecycle requires the host
      // activity to be a BaseActivity. doFinally sends the entry trace on both success and error,
      // and results are handled on the main thread.
      ModuleBean.getInstance(requireContext()).getWidget(identifier)
        .compose((activity as BaseActivity<*>).bindToLifecycle())
        .subscribeOn(AppUtil.appPool())
        .doFinally {
            // 访问 H5 打点上报
            val params = Bundle()
            params.putString("identifier", identifier)
            TraceReport.report("workplace_enter_h5_name", params)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ result: Result<ModuleInfo?> ->
          if (result.isSuccess) {
            module = result.data
            if (module != null) {
                // The favourite is added before the module opens, whether or not it needs an
                // update first.
                addFavorite(module!!)
              module?.let {
                  GlideUtil.loadModuleIcon(requireView().findViewById<ImageView>(R.id.icon_iv), it.icon)
                  if (needUpdateModule(it)) {
                    showUpdateModulePanel(R.string.waiting)
                    // Starts the download. Completion arrives later as RefreshModuleProgressEvent
                    // state 3, which opens the module, or as RefreshModuleFailEvent, which closes
                    // the page.
                    ModuleBean.getInstance(context).update(it)
                  } else {
                    openExistingModule(module)
                  }
                  if (this@CordovaFragment.activity!=null && this@CordovaFragment.activity !is com.drarezo.main.activity.MainActivity) {
                    // Shows the module name as the task label in the recent-apps list, except when
                    // the fragment is hosted by the main activity.
                    activity?.setTaskDescription(ActivityManager.TaskDescription(it.name))
                  }
                }

            } else {
              val message = getString(R.string.module_no_right)
              toast(message)
              requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility = View.GONE
              // The listener can react to a missing module, for example by closing, in addition to
              // the toast.
              cordovaListener?.noRight()
            }
          } else {
            val message = ErrorTipBean.getErrorMsg(context, result.code.toString(), "")
            toast(message)
            requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility = View.GONE
          }
        }) { throwable: Throwable ->
          val message = ErrorTipBean.getErrorMsg(context, throwable)
          toast(message)
          requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility = View.GONE
          MLog.e(throwable)
        }
    }

    /**
     * Adds the module to favourites only when autoAdd was requested and the module is not already
     * a favourite.
     */
    private fun addFavorite(module: ModuleInfo) {
        if (autoAdd) {
            if (!module.isFavorite) {
                ModuleBean.getInstance(context).addFavorite(module)
            }
        }
    }

    /**
     * Records the visit, then on the UI thread chooses by modType. Type 0 loads the local H5 file,
     * type 1 loads foreignUrl through loadUrl, and any other type hands the module to an external
     * app and finishes the host activity.
     */
    private fun openExistingModule(module: ModuleInfo?) {
      module?.let {
        // The visit count is stored on a background thread and does not delay opening.
        monitor(it)
            if (activity != null) {
                activity?.runOnUiThread {
                    //Web 通知更新Title
                    cordovaListener?.onReceivedTitle(it.name)
                    when (it.modType) {
                        0 -> {
                            requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility = View.GONE
                            webView?.loadUrl(getSDFile2(identifier, h5File ?: ""))
                        }
                        1 -> {
                            requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility = View.GONE
                            url = it.foreignUrl
                            loadUrl()
                        }
                        else -> {
                            activity?.let { activity ->
                                ModuleUIHelper.callForeignApp(activity, it)
                                activity.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun toast(msg: String?) {
        context?.let { ToastUtils.showShort(it, msg) }
    }

    private fun toast(@StringRes resId: Int) {
        context?.let { ToastUtils.showShort(it, resId) }
    }

    private fun getSDFile(identifier: String?): String? {
        return URL.getSDFile(identifier)
    }

    internal fun getSDFile2(identifier: String?, h5File: String?): String? {
        return if (TextUtils.isEmpty(h5File)) {
            getSDFile(identifier)
        } else {
            "file://" + URL.getModulePath(identifier) + h5File
        }
    }

    internal fun loadUrl() {
        cordovaListener?.showTitle()
        if (url != null && url!!.isNotEmpty()) {
            //解决加载URL地址问题
            if (url != null) {
                if (!url!!.contains("http") && !url!!.contains("https") && !url!!.contains("ftp") && !url!!.startsWith(
                        "file://"
                    )
                ) {
                    url = "http://$url"
                }
            }
            // Cookies for the origin are seeded before the first request, so the page's first load
            // already carries them.
            setCookies(url)
            webView?.loadUrl(url)
        } else {
            toast("请求URL地址为空")
        }
    }

    /**
     * Writes three one-hour cookies on the given origin: the IDM token and the access token under
     * two names. flush then persists them before the next request reads them. Any failure is
     * logged, and cookies written before the failure stay set.
     */
    private fun refreshCookies(url: String?) {
        try {
            val sid = MucSdk.getInstance().idmToken()
            val midea_tds_access_token = MucSdk.accessToken()
            webView?.cookieManager?.setCookie(url, "SIAMTGT=$sid;Path=/;Max-Age=3600;")
            webView?.cookieManager?.setCookie(url, "${tokenKey()}=$midea_tds_access_token;Path=/;Max-Age=3600;")
            webView?.cookieManager?.setCookie(url,"token=$midea_tds_access_token;Path=/;Max-Age=3600;")
            webView?.cookieManager?.flush()
        } catch (e: Exception) {
            MLog.e(e)
        }
    }

    internal fun setCookies(url: String?) {
        val host = httpHost(url)
        // Cookies are seeded only for origins that pass isTrustedHost against the domain and this
        // fragment's url, and only once per origin. The host is recorded before the refresh, so a
        // failed refresh is not retried until a token refresh event or a new view.
        if (host != null && !cookieHost.contains(host) && MideaCordovaFragment.isTrustedHost(url, "branoro.com", this.url)) {
            cookieHost.add(host)
            refreshCookies(host)
        }
    }

    private fun httpHost(url: String?): String? {
        var host: String? = null
        try {
            if (url != null) {
                val parsedUrl = java.net.URL(url)
                if (parsedUrl.host != null && parsedUrl.host.isNotEmpty() && parsedUrl.host.contains(".")) {
                    host = parsedUrl.protocol + "://" + parsedUrl.host
                    if (parsedUrl.port > -1) {
                        host += ":" + parsedUrl.port
                    }
                    MLog.d("httpHost: $host")
                }
            }
        } catch (e: Exception) {
            MLog.e(e)
        }
        return host
    }

    private fun loadDefaultUrl() {
        // Cookies are seeded before loading, the same as in loadUrl.
        setCookies(launchUrl)
        webView?.loadUrl(launchUrl)
    }

    /**
     * Parses the app's config.xml for preferences, plugins and the launch URL. The activity intent
     * extras are layered on as a preferences bundle. With no activity, all three fields stay null.
     */
    private fun loadConfig() {
        val parser: ConfigXmlParser = ConfigXmlParser()
        activity?.let {
            parser.parse(it)
            preferences = parser.preferences
            preferences?.setPreferencesBundle(it.intent.extras)
            launchUrl = parser.launchUrl
            pluginEntries = parser.pluginEntries
        }
    }


    /**
     * Returns the underlying WebView, which is null before onCreateView.
     */
    fun getWebView(): WebView? {
        return systemWebView
    }

    //////////////////////////////  url handle start  //////////////////////////////
    internal fun overrideUrlLoading(url: String): Boolean {
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.lowercase().contains("mc_exit")) {
                    finishPage()
                    return true
                }
                if (url.lowercase().contains("mc_open_file")) {
                    // The file id is everything after the keyword and one separator character, so
                    // ".../mc_open_file=abc" gives "abc".
                    val fileId = url.substring(url.indexOf("mc_open_file") + "mc_open_file".length + 1)
                    AttachmentBean.getInstance(context).downloadFile(fileId)
                    return true
                }
                if (url.lowercase().contains("mc_widget_identifier")) {
                    // The identifier is taken from the URL extras parsed into JSON, and that
                    // module opens in a new screen.
                    val jsonObject = JSONObject(PluginBean.getInstance(context).getUrlExtras(url).toString())
                    WebHelper.intent(context).identifier(jsonObject.optString("mc_widget_identifier")).from(From.MAIN).start()
                    return true
                }
                if (url.lowercase().contains("com/map/mam/apps/download")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; sms: links open a compose screen through ACTION_SENDTO.
                if (url.lowercase().startsWith("tel:")) {
                    val telIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(telIntent)
                    return true
                }
                if (url.lowercase().startsWith("sms:")) {
                    val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    startActivity(smsIntent)
                    return true
                }

                if (url.lowercase().startsWith("mcwidgetidentifier:")) {
                    val regex = ":".toRegex()
                    // "mcwidgetidentifier:abc" splits into ["mcwidgetidentifier", "abc"] and gives
                    // "abc". Kotlin's split keeps trailing empty strings, so "mcwidgetidentifier:"
                    // gives "" and returns false, leaving the URL to the WebView.
                    val split = regex.split(url)
                    var identifier: String? = null
                    if (split.size >= 2) {
                        identifier = split[1]
                    }
                    if (TextUtils.isEmpty(identifier)) return false
                    WebHelper.intent(context).identifier(identifier).from(From.MAIN).start()
                    systemWebView?.let {
                        // After opening the module, the page's mcWidgetIdentifierSucceed function
                        // is called so the page knows the request was handled.
                        WebViewCompat.evaluateJavascript(it, "mcWidgetIdentifierSucceed('Succeed')", object : ValueCallback<String> {
                            override fun onReceiveValue(value: String) {
                                MLog.i("mcwidgetidentifier$value")
                            }
                        })
                    }
                    return true
                }
                val officeFileType = isOfficeFileType(url)
                // Office documents are offered to a viewer app with their MIME type set. When no
                // app can open them, a toast is shown, but the URL still counts as handled.
                if (!TextUtils.isEmpty(officeFileType)) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.setDataAndType(Uri.parse(url), officeFileType)
                        startActivity(intent)
                    } catch (e: Exception) {
                        toast(R.string.can_not_open_file)
                    }
                    return true
                }

                if (isDownloadType(url)) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
                if (url.lowercase().contains("mc_close")) {
                    finishPage()
                    return true
                }
                if (url.lowercase().contains("mc_logout")) {
                    // The login screen starts before the host activity finishes, so the user lands
                    // on login rather than on the previous screen.
                    startActivity(Intent(activity, LoginActivity::class.java))
                    finishPage()
                    return true
                }
            }
        } catch (e: Exception) {
            MLog.e(e)
        }
        return false
    }

    /**
     * The MIME type comes only from the URL's file extension. For ".../app.apk" the extension
     * "apk" maps to the package-archive type and gives true; an unknown or missing extension gives
     * a null type and false.
     */
    private fun isDownloadType(url: String): Boolean {
        val types = arrayOf(
            "application/vnd.android.package-archive",
            "application/vnd.android",
            "application/" + "zip"
        )
        // 获取文件后缀名
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension)
        for (i in types.indices) {
            if (TextUtils.equals(types[i], mime)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the matched MIME type, not a flag, so the caller can set it on the intent. For
     * example, "report.pdf" gives "application/pdf". Extensions whose type is not in the list give
     * null.
     */
    private fun isOfficeFileType(url: String): String? {
        val types = arrayOf(
            "application/pdf",
            "application/msword",
            "application/vnd.ms-powerpoint",
            "application/vnd.ms-excel"
        )
        // 获取文件后缀名
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension)
        for (i in types.indices) {
            if (TextUtils.equals(types[i], mime)) {
                return mime
            }
        }
        return null
    }

    /**
     * Domain URLs that pass isTrustedHost get the token and username parameters set, and a numeric
     * sid is reported to the listener. Other URLs only have username or token values updated when
     * those names already appear. In both cases, the literal placeholders are then replaced
     * anywhere in the string. For example, "...?u=$username&l=$language" becomes the uid and "zh"
     * when the locale gives an empty language.
     */
    internal fun fillInUrl(url: String?): String? {
        var url = url

        if (url != null) {
            if ((url.contains("branoro.com") || url.contains("articleDetail")) && MideaCordovaFragment.isTrustedHost(url, "branoro.com", this.url)) {
                try {
                    val urlParser = URLParser(url)
                    if (!TextUtils.isEmpty(urlParser.getParam("sid"))) {
                        val param: String = urlParser.getParam("sid")
                        // A non-numeric sid makes valueOf throw. The catch then leaves url as it
                        // was, because url is only reassigned at the end of this try block.
                        cordovaListener?.fillInUrl(Integer.valueOf(param))
                    }
                    // Values are inserted without URL encoding, so they appear in the URL exactly
                    // as the SDK returns them.
                    urlParser.updateParamsWithOutEncode(tokenKey(), MucSdk.accessToken())
                    urlParser.updateParamsWithOutEncode("username", MucSdk.uid())
                    url = urlParser.toStringWithOutEncode()
                } catch (e: Exception) {
                    MLog.e(e)
                    e.printStackTrace()
                }
            } else {
                if (url.contains("username")) {
                    try {
                        val urlParser = URLParser(url)
                        urlParser.updateParams("username", MucSdk.uid())
                        url = urlParser.toStringWithOutEncode()
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    }

                }
                if (url!!.contains(tokenKey())) {
                    try {
                        val urlParser = URLParser(url)
                        urlParser.updateParams(tokenKey(), MucSdk.accessToken())
                        url = urlParser.toStringWithOutEncode()
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    }

                }
            }

            if (url!!.contains(QUERY_PARAM_USERNAME)) {
                if (url != null) {
                    url = url.replace(QUERY_PARAM_USERNAME, MucSdk.uid())
                }
            }
            if (url!!.contains(QUERY_PARAM_MAM_TOKEN)) {
                if (url != null) {
                    url = url.replace(QUERY_PARAM_MAM_TOKEN, MucSdk.accessToken())
                }
            }
            if (url!!.contains(QUERY_PARAM_APPKEY)) {
                if (url != null) {
                    url = url.replace(QUERY_PARAM_APPKEY, MucSdk.appKey())
                }
            }

            if (url!!.contains(QUERY_PARAM_LANGUAGE)) {
                try {
                    // When no language is set, "zh" is used, and the value is lowercased before
                    // replacement.
                    var language = LocaleHelper.getLanguage(context)
                    if (TextUtils.isEmpty(language)) {
                        language = "zh"
                    }
                    if (url != null) {
                        url = url.replace(QUERY_PARAM_LANGUAGE, language.lowercase())
                    }
                } catch (e: Exception) {
                    MLog.e(e)
                }
            }
        }
        return url
    }

    /**
     * Finishes the whole host activity, not just this fragment, on the UI thread.
     */
    private fun finishPage() {
        if (activity != null) {
            activity?.runOnUiThread { activity?.finish() }
        }
    }

    ////////////////////////    lifecycle functions start ....   ///////////////////////////////////////

    override fun onDestroyView() {
        // Tears down the Cordova view and its plugins. It also drops cookies and the seen-origin
        // set so a recreated view seeds them again, and unregisters the EventBus subscription made
        // in onViewCreated.
        webView?.handleDestroy()
        webView?.cookieManager?.clearCookies()
        cookieHost.clear()
        EventBus.getDefault().unregister(this)
        ModuleBean.getInstance(context).getWidgetsWithCardInfo()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MLog.d("CordovaFragment requestCode: $requestCode resultCode: $resultCode")
        // Routes the result to the plugin that cordovaInterface stored in startActivityForResult.
        cordovaInterface?.onActivityResult(requestCode, resultCode, data)
    }

    ///////////////////////    lifecycle functions end ....   ///////////////////////////
    private fun showNoPermissionDialog() {
        activity?.runOnUiThread {
            val dialog = AlertDialog.Builder(activity!!)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.module_no_right)
                .setPositiveButton(R.string.ok, NoPermissionDialogListener)
                .create()
            dialog.show()
        }
    }

    /**
     * A stateless shared listener that only dismisses the dialog.
     */
    private object NoPermissionDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * 显示更新模块面板状态
     *
     * @param processText
     */
    private fun showUpdateModulePanel(@StringRes processText: Int) {
      // The panel is always shown, but its text and icon are only updated when module is already
      // known.
      activity?.runOnUiThread {
        // 店加载 正在加载
        requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility = View.VISIBLE
        module?.let {requireView().findViewById<TextView>(R.id.process_tv)?.setText(processText)
          GlideUtil.loadModuleIcon(requireView().findViewById<ImageView>(R.id.icon_iv), it.icon)
        }
      }
    }

    /**
     * Subclasses return true to pad the root layout by the status bar height in onCreateView.
     */
    open fun showStatusBarPadding(): Boolean {
        return false
    }

    companion object {
        /**
         * The key strings match those read back in parseArguments; changing one side alone loses
         * that argument.
         */
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_IDENTIFIER = "identifier"
        private const val EXTRA_H5FILE = "h5File"
        private const val EXTRA_UPDATE_CHECK = "updateCheck"
        private const val EXTRA_AUTO_ADD = "autoAdd"

        @JvmStatic
        fun newInstance(title: String?, url: String?, identifier: String?, h5File: String?, updateCheck: Boolean, autoAdd: Boolean): CordovaFragment {
            // Always builds a plain CordovaFragment, so a subclass needs its own factory to use
            // these arguments.
            val fragment = CordovaFragment()
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            args.putString(EXTRA_URL, url)
            args.putString(EXTRA_IDENTIFIER, identifier)
            args.putString(EXTRA_H5FILE, h5File)
            args.putBoolean(EXTRA_UPDATE_CHECK, updateCheck)
            args.putBoolean(EXTRA_AUTO_ADD, autoAdd)
            fragment.arguments = args
            return fragment
        }

        /**
         * The backslash escapes Kotlin's template syntax, so each constant is a literal string
         * starting with a dollar sign; fillInUrl replaces these markers in URLs.
         */
        const val QUERY_PARAM_USERNAME = "\$username"
        const val QUERY_PARAM_MAM_TOKEN = "\$mam_token"
        const val QUERY_PARAM_APPKEY = "\$base_appkey"
        const val QUERY_PARAM_LANGUAGE = "\$language"
    }

    /**
     * 记录APP访问用户信息。
     */
    private fun monitor(moduleInfo: ModuleInfo) {
        // Runs on the app thread pool. The count and the click event both use the module field,
        // which is the same object both callers pass. A SQLException becomes a RemoteException
        // that the empty error handler swallows, and the finally block posts ModuleClickEvent even
        // when counting fails.
        Observable.fromCallable {
            try {
                ModuleHistoryDao.getInstance(CommonApplication.getApp()).increaseCount(module)
            } catch (e: SQLException) {
                throw RemoteException(e.message)
            } finally {
                EventBus.getDefault().post(ModuleClickEvent(module))
            }
        }.subscribeOn(AppUtil.appPool())
            .subscribe({ count: Int? -> }) { throwable: Throwable? -> }
    }

    //////////////////////////   模块事件处理 start  ///////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changeEvent: RefreshModuleChangeEvent) {
      // When the shown module changes, it is looked up again through loadModule, which may start
      // another update.
      if (module != null && changeEvent.module != null && module?.identifier == changeEvent.module.identifier) {
            loadModule()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: RefreshModuleProgressEvent) {
      // Only progress for the shown module is handled. State 3 hides the panel and opens the
      // module; 1 shows load failure; 5 shows a percentage, so a progress of 42 shows the loading
      // text followed by "42%"; 6 shows waiting; 2 and any other state show installing.
      if (module != null && module?.identifier == progressEvent.moduleId) {
            requireView().findViewById<RelativeLayout>(R.id.update_module_panel)?.visibility =
                if (progressEvent.state == 3) View.GONE else View.VISIBLE

            when (progressEvent.state) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.process_tv)?.setText(R.string.tips_load_fail)
                }
                3 -> {
                    updateCheck = false
                    openExistingModule(module)
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.process_tv)?.setText(R.string.app_installing)
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.process_tv)?.setText(
                        this.getString(R.string.p_web_loading_process) + progressEvent.getProgress() + "%"
                    )
                }
                6 -> {
                    requireView().findViewById<TextView>(R.id.process_tv)?.setText(R.string.waiting)
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.process_tv)?.setText(R.string.app_installing)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changeEvent: RefreshModuleFailEvent) {
      // A failed update for the shown module closes the host activity.
      if (module != null && module?.identifier == changeEvent.module.identifier) {
            finishPage()
        }
    }

    //////////////////////////   模块事件处理 end  ///////////////////////////////////

    /**
     * 刷新位置信息
     *
     * @param updatingMapLocationEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updatingMapLocationEvent: UpdatingMapLocationEvent?) {
        MLog.d("locationing ModuleWebActivity onEvent UpdatingMapLocationEvent " + AppUtil.getProcessName())
        // Passes the location JSON to the page's update function. A null event yields the argument
        // text "null".
        webView?.sendJavascript("javascript:mideaUpdateLocation(" + updatingMapLocationEvent?.jsonObject + ")")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshWebEvent: RefreshWebEvent?) {
        // Reloads the current page in place when a refresh event is posted.
        systemWebView?.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IdmInfo.RefreshEvent) {
        // 刷新Cookies
        for (url in cookieHost) {
            // After a token refresh, every origin already seen gets new cookies, so pages keep
            // working without another navigation.
            refreshCookies(url)
        }
    }

    /**
     * The single name used for the access-token cookie in refreshCookies and for the query
     * parameter in fillInUrl; both must change together.
     */
    private fun tokenKey(): String {
        return "accessToken"
    }

    fun showFloatBackBtn() {
        // requireView throws if this is called while the fragment has no view.
        val floatBack = requireView().findViewById<ImageView>(R.id.float_back)
        floatBack?.visibility = View.VISIBLE
    }

    fun hideFloatBackBtn() {
        val floatBack = requireView().findViewById<ImageView>(R.id.float_back)
        floatBack?.visibility = View.GONE
    }
}
