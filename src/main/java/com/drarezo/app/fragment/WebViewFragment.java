/*
 * Hosts one module's web page inside a Cordova-based web view. The module is chosen by an
 * identifier or a URL passed through the fragment arguments. After the view is created, an idle
 * callback builds and configures the web view and binds the AIDL service. Only onServiceConnected
 * starts data loading: cookies are set, then loadModule resolves a ModuleInfo on an IO thread and
 * decides whether to load the page, update the module first or show a dialog. EventBus module
 * events report download and install progress and trigger loading once an update completes. The
 * web and chrome clients switch between the page and the network-error layout, drive the progress
 * bar, and either intercept navigations or rewrite them with fillInUrl. State shared across these
 * callbacks lives in moduleInfo, url, loadError and firstLoad.
 */
package com.drarezo.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.decorate.WebLinkHelper;
import com.drarezo.hybird.CookieExtBean;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.util.AppUtils;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.util.URLParser;
import com.drarezo.webcore.McWebView;
import com.drarezo.webcore.McWebViewChromeClient;
import com.drarezo.webcore.McWebViewClient;
import com.drarezo.webcore.McWebViewEngine;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.fragment.MideaCordovaFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.IModule;
import com.branoro.web.WebAidlManger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.utils.ContextUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives service connection callbacks so that module loading can wait until the remote IModule
 * interface is available.
 */
public class WebViewFragment extends MideaCordovaFragment implements WebAidlManger.ServiceConnectionListener {

    /**
     * Set only by initByUrl. The refresh button loads it, and fillInUrl passes it to
     * isTrustedHost.
     */
    private String url;
    /**
     * Stays null until onServiceConnected, and loadModule calls it with no null check, so loading
     * has to start from that callback.
     */
    private IModule iModule;

    RelativeLayout container;
    ProgressBar loadingPb;
    View loadingLayout;
    TextView loadingTipsText;
    View updateModulePanel;
    TextView processTv;
    ImageView iconIv;
    LinearLayout layoutNetWordError;
    TextView tvFreshen;

    String language;
    /**
     * Reset in onPageStarted, set in onReceivedError, and read in onPageFinished to choose between
     * the error layout and the page.
     */
    private boolean loadError = false;

    private UserAgentType userAgentType = UserAgentType.FOUND;
    /**
     * Cleared by the first onPageFinished. Until then, onResume reapplies the visible hint
     * whenever a moduleInfo exists.
     */
    private boolean firstLoad = true;
    ProgressBar progress_bar;

    private McWebView webView;
    /**
     * Guards against init running again while it is still building the web view.
     */
    private boolean isIniting;
    public static final String EXTRA_IDENTIFIER = "identifier";
    public static final String EXTRA_URL = "url";
    //来源
    public static final String EXTRA_FROM = "from";
    /**
     * Read from the arguments in the idle handler. loadModule may derive mIdentifier from mUrl
     * when no identifier was given.
     */
    private String mIdentifier, mUrl;
    /**
     * Written on the IO thread in loadModule or by initByUrl, and read by the UI-thread callbacks
     * and event handlers.
     */
    private ModuleInfo moduleInfo;


    /**
     * @param identifier 模块标识
     * @param url        Identifier和Url二选一
     */
    public static WebViewFragment newInstance(String identifier, String url) {
        // Both values are stored as given, even null. loadModule falls back to the URL only when
        // the identifier is empty.
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_IDENTIFIER, identifier);
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field must be bound here, because afterViews adds the web view to container
        // and the event handlers update the loading views.
        View view = inflater.inflate(com.drarezo.mobile.sdk.R.layout.fragment_v5_cloud_file, container, false);
        this.container = view.findViewById(com.drarezo.mobile.sdk.R.id.container);
        this.progress_bar = view.findViewById(com.drarezo.mobile.sdk.R.id.progress_bar);
        loadingLayout = view.findViewById(com.drarezo.mobile.sdk.R.id.loading_layout);
        loadingPb = view.findViewById(com.drarezo.mobile.sdk.R.id.loading_pb);
        layoutNetWordError = view.findViewById(com.drarezo.mobile.sdk.R.id.layout_network_error);
        tvFreshen = view.findViewById(com.drarezo.mobile.sdk.R.id.tvFreshen);
        loadingTipsText = view.findViewById(com.drarezo.mobile.sdk.R.id.loading_tv);
        updateModulePanel = view.findViewById(com.drarezo.mobile.sdk.R.id.update_module_panel);
        processTv = view.findViewById(com.drarezo.mobile.sdk.R.id.process_tv);
        iconIv = view.findViewById(com.drarezo.mobile.sdk.R.id.icon_iv);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The idle handler runs once the main queue goes idle, which keeps web view creation out
        // of the first layout pass. Returning false removes the handler after that single run.
        Looper.myQueue().addIdleHandler(() -> {
            mIdentifier = getArguments().getString(EXTRA_IDENTIFIER);
            mUrl = getArguments().getString(EXTRA_URL);
            if (!TextUtils.isEmpty(mIdentifier)) {
                JSONObject extras = new JSONObject();
                try {
                    // When an identifier is given, extras with hideNavbarView set to 1 are
                    // registered for it before init, so they are already in place when the module
                    // is resolved.
                    extras.put("hideNavbarView", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginBean.getInstance(requireContext()).setExtras(mIdentifier, extras);
            }
            init();
            return false;
        });
    }

    @Override
    protected void init() {
        if (isIniting) {
            return;
        }
        // The web view is built only once. Later calls to init, once appView is set, do nothing.
        if (appView == null) {
            isIniting = true;
            language = LocaleHelper.getLocale(MxApplication.getInstance()).toString();
            long time = System.currentTimeMillis();
            appView = makeWebView();
            MLog.d("Cordova#makeWebView >>> time: %d", System.currentTimeMillis() - time);
            time = System.currentTimeMillis();
            createViews();
            // Skips Cordova initialisation when the view returned by makeWebView is already
            // initialised.
            if (!appView.isInitialized()) {
                appView.init(cordovaInterface, pluginEntries, preferences);
            }
            cordovaInterface.onCordovaInit(appView.getPluginManager());
            MLog.d("Cordova#init other >>> time: %d", System.currentTimeMillis() - time);
            // Binding is asynchronous from this method's point of view. Module data is requested
            // in onServiceConnected, not here.
            WebAidlManger.bindService(MxApplication.getInstance(), this);
            afterViews();
            isIniting = false;
        }
    }

    @Override
    public void onServiceConnected() {
        // iModule has to be assigned before initData, because loadModule dereferences it on the IO
        // thread.
        iModule = WebAidlManger.getInterface().getIModule();
        initData();
    }

    /**
     * Nothing is cleared here, so iModule keeps its last reference after a disconnect.
     */
    @Override
    public void onServiceDisconnected() {

    }

    public void afterViews() {
        webView = (McWebView) appView.getView();
        // The page stays hidden until loadModuleWeb, loadModuleWebInit or onPageFinished makes it
        // visible, so a blank view is not shown while loading.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new MyWebViewClient(webView.getParentEngine_2()));
        webView.setWebChromeClient(new MyWebChromeClient(webView.getParentEngine_2()));
        container.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String dir = getContext().getFilesDir().getPath();
        webSettings.setGeolocationDatabasePath(dir);
        // The agent template from userAgentType (Unknown when it is null) is filled with the app
        // version name, the locale and the package name, then appended to the default agent as
        // "<default>/corpConnect <filled template>".
        String agent = String.format((userAgentType == null ? UserAgentType.Unknown : userAgentType).getAgent(), AppUtils.getVersionName(getContext()), language, ContextUtil.getPackageName());
        agent = webSettings.getUserAgentString() + String.format("/corpConnect %s", agent);
        MLog.d("ModuleWebActivity#UserAgent : %s", agent);
        webSettings.setUserAgentString(agent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        tvFreshen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout: without a stored url the current page is reloaded,
                // otherwise the stored url is loaded again.
                if (TextUtils.isEmpty(url)) {
                    webView.reload();
                } else {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Also called from the retry tip set up in finish(), so a retry sets cookies again before it
     * reloads the module.
     */
    private void initData() {
        // 进入应用时对Cookie的域进行设置
        CookieExtBean.setCookiesForAcceptedDomain(requireContext());
        loadModule();
    }

    /**
     * An empty URL is ignored. A web URL gets a synthetic ModuleInfo of mod type 1 with that URL
     * as its foreign URL, so loadModuleWeb would open it directly. Any other URL is only stored in
     * url.
     */
    public void initByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        if (WebHelper.isWebUrl(url)) {
            // 直接跳网址模块
            moduleInfo = new ModuleInfo();
            moduleInfo.setModType(1);
            moduleInfo.setWidgetType(1);
            moduleInfo.setForeignUrl(url);
            setUserVisibleHint(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only until the first page has finished, and only once a moduleInfo is known.
        if (firstLoad && moduleInfo != null) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void loadModule() {
        // The callable runs on an IO thread because getWidget and setExtraByIdentifier are remote
        // calls. It emits true when no module is found or the module is deprecated.
        Observable.fromCallable(() -> {
            boolean noPermission = false;
            // With no identifier but an H5 module URL, the identifier is taken from the URL, and
            // the URL's extras are forwarded through the plugin interface.
            if (TextUtils.isEmpty(mIdentifier)) {
                if (WebHelper.isH5Module(mUrl)) {
                    mIdentifier = WebHelper.getIdentifierByUrl(mUrl);
                    if (!TextUtils.isEmpty(mIdentifier)) {
                        mIdentifier = WebHelper.getIdentifierByUrl(mUrl);
                    }
                    if (WebHelper.isH5Module(mUrl)) {
                        try {
                            JSONObject object = WebHelper.getExtraByUrl(mUrl);
                            if (object != null) {
                                // Extras are forwarded only when the parsed object has more than
                                // one key.
                                if (object.length() > 1) {
                                    WebAidlManger.getInterface().getIPlugin().setExtraByIdentifier(mIdentifier, object.toString());
                                }
                            }
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                    }
                }
            }
            // mIdentifier can still be empty here when mUrl is not an H5 module URL.
            moduleInfo = iModule.getWidget(mIdentifier);
            if (moduleInfo == null || moduleInfo.isDeprecated()) {
                noPermission = true;
            }
            return noPermission;
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> runOnUiThread(() -> loadingTipsText.setText(R.string.get_module_widgets)))
                .compose(this.<Boolean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noPermission -> {
                    // A missing or deprecated module shows the no-permission dialog and loads
                    // nothing.
                    if (noPermission) {
                        ModuleUIHelper.NoPermissionDialog.newInstance(false).show(getChildFragmentManager());
                    } else {
                        if (moduleInfo == null) {
                            ToastUtils.showShort(requireContext(), R.string.module_not_exist);
                        }
                        runOnUiThread(() -> {
                            try {
                                if (ModuleUIHelper.checkModule(requireActivity(), moduleInfo, true)) {
                                    // A mod type 1 module opens straight away and skips every
                                    // update check below.
                                    if (moduleInfo.getModType() == 1) {
                                        loadModuleWeb(moduleInfo);
                                        return;
                                    }
                                    // With the quick-enter flag, an updatable module goes through
                                    // the in-page update panel; otherwise it loads at once.
                                    if (BuildConfigHelper.fH5QuickEnter()) {
                                        if (moduleInfo.isUpdatable()) {
                                            updateModuleV5(moduleInfo, false);
                                        } else {
                                            loadModuleWeb(moduleInfo);
                                        }
                                    } else {
                                        // Without the flag, only hidden modules are checked. An
                                        // updatable or uninstalled one updates at once on Wi-Fi
                                        // and asks first otherwise. When the update finishes, the
                                        // module events load the page.
                                        if (moduleInfo.isHidden()) {
                                            if (moduleInfo.isUpdatable() // 可以更新
                                                    || !iModule.isExits(moduleInfo) // 没安装
                                            ) {
                                                if (NetworkUtils.isWifiConnected(MxApplication.getInstance())) {
                                                    iModule.update(moduleInfo);
                                                } else {
                                                    showUpdateDialog();
                                                }
                                            } else {  // 已安装，不能更新
                                                loadModuleWeb(moduleInfo);
                                            }
                                        } else {
                                            loadModuleWeb(moduleInfo);
                                        }
                                    }
                                }
                            } catch (RemoteException e) {
                                MLog.e(e);
                            }
                        });
                    }
                }, MLog::e);
    }

    /**
     * Button labels depend on whether the module is installed. Installed gives "enter", which
     * loads the current copy, and "update". Not installed gives "cancel", which shows the retry
     * tip, and "install". Both update and install call iModule.update.
     */
    private void showUpdateDialog() {
        runOnUiThread(() -> {
            boolean isExists = ModuleBean.getInstance(getContext()).isExits(moduleInfo);
            new AlertDialog.Builder(requireContext())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.app_update_no_wifi_tips)
                    .setNegativeButton(isExists ? R.string.app_update_dialog_enter : R.string.cancel, (dialog, which) -> {
                        if (isExists) {
                            loadModuleWeb(moduleInfo);
                        } else {
                            finish();
                        }
                    })
                    .setPositiveButton(isExists ? R.string.update : R.string.install, (dialog, which) -> {
                        try {
                            iModule.update(moduleInfo);
                        } catch (RemoteException e) {
                            MLog.e(e);
                        }
                    })
                    .show();
        });
    }

    /**
     * Picks the load path by mod type: 0 is a locally installed package, 1 is a foreign URL, and
     * any other value hands off to ModuleUIHelper.callForeignApp. The switch is posted to the UI
     * thread because callers include the RxJava subscriber and the dialog.
     */
    private void loadModuleWeb(final ModuleInfo moduleInfo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moduleInfo.getModType() == 0) {
                    loadModuleWebInit(moduleInfo.getIdentifier());
                } else if (moduleInfo.getModType() == 1) {
                    loadUrl(moduleInfo.getForeignUrl());
                    webView.setVisibility(View.VISIBLE);
                } else {
                    ModuleUIHelper.callForeignApp(getActivity(), moduleInfo);
                }
            }
        });

    }

    /**
     * Loads the installed package from the path URL.getSDFile gives. When the module is not
     * installed, it shows the retry tip instead of loading.
     */
    private void loadModuleWebInit(final String identifier) {
        if (ModuleBean.getInstance(CommonApplication.getApp()).isExits(moduleInfo)) {
            try {
                loadUrl(URL.getSDFile(identifier));
                webView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MLog.e(e);
            }
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleChangeEvent event) {
        // Reacts only to events for the module this fragment shows, and opens the freshly changed
        // package.
        if (moduleInfo != null && event.getModule() != null && moduleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
            loadingTipsText.setVisibility(View.GONE);
            loadModuleWebInit(moduleInfo.getIdentifier());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // Only events whose module id matches the current module are handled. In both branches,
        // state 3 loads the page and the other states only update the progress text.
        if (moduleInfo != null && moduleInfo.getIdentifier().equals(event.getModuleId())) {
            if (BuildConfigHelper.fH5QuickEnter()) {
                // In the quick-enter panel, state 2 shows installing, 6 shows waiting and 1 shows
                // load failure. Any other state shows the percentage, for example a progress of 42
                // gives the loading label followed by "42%".
                if (event.getState() == 3) {
                    updateModulePanel.setVisibility(View.GONE);
                    loadModuleWeb(moduleInfo);
                } else {
                    if(event.getState() == 2){
                        processTv.setText(R.string.app_installing);
                    }else if(event.getState() == 6){
                        processTv.setText(R.string.waiting);
                    }else if (event.getState() == 1){
                        processTv.setText(R.string.tips_load_fail);
                    }else {
                        processTv.setText(getString(R.string.p_web_loading_process) + event.getProgress() + "%");
                    }
                }
            } else {
                // Without quick enter, the same states use the plain loading tip. This branch has
                // no case for state 1, so it shows the download percentage instead.
                if (event.getState() == 3) {
                    loadModuleWeb(moduleInfo);
                } else {
                    if(event.getState() == 2){
                        loadingTipsText.setText(R.string.app_installing);
                        loadingTipsText.setVisibility(View.VISIBLE);
                    }else if(event.getState() == 6){
                        loadingTipsText.setText(R.string.waiting);
                        loadingTipsText.setVisibility(View.VISIBLE);
                    }else {
                        loadingTipsText.setText(getString(R.string.downloading) + event.getProgress() + "%");
                        loadingTipsText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        // A failed refresh of the current module ends in the retry tip.
        if (moduleInfo != null && moduleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
            finish();
        }
    }

    /**
     * Does not close the activity. It hides the loading indicators and makes the tip text a retry
     * button that runs initData again.
     */
    public void finish(){
        loadingPb.setVisibility(View.GONE);
        updateModulePanel.setVisibility(View.GONE);
        loadingTipsText.setVisibility(View.VISIBLE);
        loadingTipsText.setText(R.string.pdf_click_reload);
        loadingTipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private class MyWebViewClient extends McWebViewClient {
        public MyWebViewClient(McWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page load starts with no error, so an error from an earlier page does not
            // hide this one.
            loadError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error layout is shown at once, and loadError keeps it shown when onPageFinished
            // runs for the same load.
            layoutNetWordError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            loadError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                firstLoad = false;
                // Turns image loading back on after the first finished page, for settings where it
                // was left off in afterViews.
                if (webView.getSettings() != null && (!webView.getSettings().getLoadsImagesAutomatically())) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (loadError) {
                    layoutNetWordError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    layoutNetWordError.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }

        /**
         * Special schemes and commands are handled by overrideUrlLoading first. Any other URL goes
         * to the parent client after fillInUrl substitutes user values. A RemoteException while
         * filling in consumes the navigation by returning true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.i("overrideUrlLoading:" + url);
            try {
                if (overrideUrlLoading(url)) {
                    return true;
                } else {
                    if (super.shouldOverrideUrlLoading(view, fillInUrl(url))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Placeholder and parameter checks test the incoming URL, so a value inserted by one step
     * cannot trigger a later step. A null URL is returned unchanged.
     */
    private String fillInUrl(String url) throws RemoteException {
        if (url != null) {
            // Placeholder checks below look at the URL as it came in
            String original = url;
            boolean trustedHost = isTrustedHost(url, "corp.example", this.url);
            // For URLs on this host, or containing articleDetail, token and username parameters
            // are set without encoding from the remote application interface.
            if (trustedHost && (url.contains("corp.example") || url.contains("articleDetail"))) {
                try {
                    URLParser parser = new URLParser(url);
                    parser.updateParamsWithOutEncode("token", WebAidlManger.getInterface().getIApplication().getAccessToken());
                    parser.updateParamsWithOutEncode("username", WebAidlManger.getInterface().getIApplication().getLastUid());
                    url = parser.toStringWithOutEncode();
                } catch (Exception e) {
                    MLog.e(e);
                    e.printStackTrace();
                }
            } else if (trustedHost) {
                if (url.contains("username")) {
                    URLParser parser = new URLParser(url);
                    parser.updateParams("username", WebAidlManger.getInterface().getIApplication().getLastUid());
                    url = parser.toStringWithOutEncode();
                }
                if (original.contains("token")) {
                    URLParser parser = new URLParser(url);
                    parser.updateParams("token", WebAidlManger.getInterface().getIApplication().getAccessToken());
                    url = parser.toStringWithOutEncode();
                }
            }
            // $username is replaced on any host, but $mam_token only when the host passed the
            // isTrustedHost check.
            if (original.contains("$username")) {
                url = url.replace("$username", WebAidlManger.getInterface().getIApplication().getLastUid());
            }
            if (trustedHost && original.contains("$mam_token")) {
                url = url.replace("$mam_token", WebAidlManger.getInterface().getIApplication().getAccessToken());
            }
            if (original.contains("$language")) {
                try {
                    String language = WebAidlManger.getInterface().getIApplication().getLanguage();
                    // An empty language falls back to "zh". The value is lowercased, so "EN"
                    // becomes "en".
                    if (TextUtils.isEmpty(language)) {
                        language = "zh";
                    }
                    url = url.replace("$language", language.toLowerCase());
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        }
        return url;
    }

    private class MyWebChromeClient extends McWebViewChromeClient {
        public MyWebChromeClient(McWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // Any progress value of 100 or more hides the bar. Lower values update it and show
                // it again if it was hidden.
                if (newProgress >= 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    progress_bar.setProgress(newProgress);
                    if (!progress_bar.isShown()) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }

        /**
         * The page title is ignored, and the parent method is not called.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks for coarse and fine location at runtime. The result is passed to WebView with
            // retain set to true, so the grant is remembered for that origin.
            new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                callback.invoke(origin, granted, true);
            });
        }
    }

    /**
     * The checks run in order and the first match wins. The keyword tests are case-insensitive. A
     * true result means the navigation is consumed. PDF URLs are swallowed without opening. Any
     * exception falls through to false, so the web view loads the URL itself.
     */
    private boolean overrideUrlLoading(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String contentType = WebLinkHelper.getMimeTypeByUrl(url);
                // The mc_exit command closes the whole hosting activity.
                if (url.toLowerCase().contains("mc_exit")) {
                    getActivity().finish();
                    return true;
                } else if (url.toLowerCase().contains("mc_open_file")) {
                    int i = url.indexOf("mc_open_file") + 12 + 1;
                    String path = url.substring(i);
                    WebAidlManger.getInterface().getIAttachment().downloadFile1(path);
                    return true;
                } else if (url.toLowerCase().contains("mc_widget_identifier")) {
                    // The target identifier comes from the URL extras that the plugin interface
                    // returns as JSON.
                    JSONObject object = new JSONObject(WebAidlManger.getInterface().getIPlugin().getUrlExtras(url));
                    String identifier = object.optString("mc_widget_identifier");
                    WebHelper.intent(getActivity()).identifier(identifier).from(From.MAIN).start();
                    return true;
                } else if (url.toLowerCase().contains("com/map/mam/apps/download")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("tel:")) { //跳转到拨号
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("sms:")) { //跳转到短信
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("mcwidgetidentifier:")) {//跳转至模块
                    String identifier = null;
                    // For "mcwidgetidentifier:abc" the identifier is "abc". For
                    // "mcwidgetidentifier:" split returns a single element, so the identifier
                    // stays null and the URL is not consumed.
                    String[] split = url.split(":");
                    if (split.length >= 2) {
                        identifier = split[1];
                    }
                    if (TextUtils.isEmpty(identifier))
                        return false;
                    WebHelper.intent(getActivity()).identifier(identifier).from(From.MAIN).start();
                    return true;
                } else if (TextUtils.equals(contentType, "application/pdf")) {
                    return true;
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return false;
    }


    /**
     * Shows the update panel first so that progress events have somewhere to report. In this class
     * it is only called with isAddMode false. A busy module is not asked to update again, and its
     * ongoing progress still arrives through the events.
     */
    private void updateModuleV5(final ModuleInfo moduleInfo, boolean isAddMode) {
        showUpdateModulePanel();
        try {
            if (isAddMode) {
                iModule.add(moduleInfo);
            } else {
                if (!moduleInfo.isBusy()) {
                    iModule.update(moduleInfo);
                }
            }
        } catch (RemoteException e) {
            MLog.e(e);
        }
    }

    private void showUpdateModulePanel() {
        updateModulePanel.setVisibility(View.VISIBLE);
        loadingTipsText.setVisibility(View.GONE);
        // The icon and the initial waiting text are set only when a module has been resolved.
        if (moduleInfo != null) {
            GlideUtil.loadModuleIcon(iconIv, moduleInfo.getIcon());
            processTv.setText(R.string.waiting);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls refreshModule with the last resolved module, but only if the service ever
        // connected. The fragment then stops receiving service connection callbacks.
        if (iModule != null) {
            try {
                iModule.refreshModule(moduleInfo);
            } catch (RemoteException e) {
                MLog.e(e);
            }
        }
        WebAidlManger.unregisterServiceConnectionListener(this);
    }

}
