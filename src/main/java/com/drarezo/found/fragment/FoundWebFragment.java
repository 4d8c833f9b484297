/*
 * Hosts a Cordova web view inside a fragment and loads either an external web page or a locally
 * installed H5 module, both chosen from the "url" argument. initByUrl turns that URL into a
 * ModuleInfo, directly for web links or by a database lookup on a background thread, and then
 * raises the visible hint. setUserVisibleHint and onResume call lazyLoad once, guarded by
 * firstLoad and a non-null moduleInfo. Module download, progress and failure arrive as EventBus
 * events that resume or stop the load. Navigations pass through overrideUrlLoading for special
 * links, then through fillInUrl, which adds the session token, user id and language.
 */
package com.drarezo.found.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarezo.decorate.WebLinkHelper;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.LocaleHelper;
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
import com.branoro.events.TitleBarEvent;
import com.branoro.fragment.MideaCordovaFragment;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.RefreshModuleChangeEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.WebAidlManger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FoundWebFragment extends MideaCordovaFragment{
    /**
     * 标题栏部分
     */
    public View mc_common_title_rl;
    ProgressBar progress_bar;
    View loadingLayout;
    ProgressBar loadingPb;
    TextView loading_tv;
    RelativeLayout drag_layout;
    RelativeLayout container;
    private String url;

    /**
     * Stores the address under the "url" argument key, which getUrl reads back once the views
     * exist.
     */
    public static FoundWebFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("url", url);
        FoundWebFragment fragment = new FoundWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True until lazyLoad runs or a page finishes loading; it keeps loadModule from running more
     * than once, and resetLoad sets it back to true.
     */
    private boolean firstLoad = true;

    private McWebView webView;

    private UserAgentType userAgentType = UserAgentType.FOUND;

    /**
     * Stays null until initByUrl resolves it, either built in place for a web link or read from
     * the module database on an IO thread; every load path needs it to be non-null.
     */
    private ModuleInfo moduleInfo;

    /**
     * Value of the "extras" entry parsed from a module URL; loadModule hands it to PluginBean
     * under the module identifier.
     */
    private String h5ExtraStr;

    private boolean loadFailed = false;

    /**
     * Only inflates the layout and binds views; the web view is built later in init, so these
     * fields must be bound first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_web, container, false);
        drag_layout = (RelativeLayout) view.findViewById(R.id.drag_layout);
        loading_tv = (TextView) view.findViewById(R.id.loading_tv);
        this.container = (RelativeLayout) view.findViewById(R.id.container);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingPb = (ProgressBar) view.findViewById(R.id.loading_pb);
        mc_common_title_rl = view.findViewById(R.id.mc_common_title_rl);
        return view;
    }

    /**
     * init must run before afterViews, because afterViews reads the view from the appView that
     * init creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeaderPadding(drag_layout);
        init();
        afterViews();
    }

    @Override
    protected void init() {
        long startTime = System.currentTimeMillis();
        appView = makeWebView();
        MLog.d("Cordova#makeWebView >>> time: %d", (System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();
        createViews();
        // Initialises the Cordova view only once, with the plugin entries and preferences held by
        // the base fragment.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        MLog.d("Cordova#init other >>> time: %d", (System.currentTimeMillis() - startTime));
    }

    /**
     * Keeps the web view invisible until one of the load paths shows it, and installs the custom
     * clients before the first load.
     */
    public void afterViews() {
        webView = (McWebView) this.appView.getView();
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new MyWebViewClient(webView.getParentEngine_2()));
        webView.setWebChromeClient(new MyWebChromeClient(webView.getParentEngine_2()));

        // -1 is MATCH_PARENT, so the web view fills the container in both directions.
        container.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        WebSettings settings = webView.getSettings();
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());

        // The agent template gets three values in order: the app version, the current language and
        // the package name. The result is added to the default agent string.
        String agent = String.format(userAgentType.getAgent(), URL.APP_VERSION, LocaleHelper.getLanguage(getContext()), getContext().getPackageName());
        String newUserAgent = settings.getUserAgentString() + String.format("/mideaConnect %s", agent);
        MLog.d("ModuleWebActivity#UserAgent : %s", newUserAgent);
        settings.setUserAgentString(newUserAgent);
        // On KitKat and newer, images load at once; on older releases they stay off until
        // onPageFinished turns them back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            // 图片在页面加载完成后再显示
            settings.setLoadsImagesAutomatically(false);
        }
        getUrl();
    }

    /**
     * When the fragment has no arguments, nothing loads and no message is shown; an empty url
     * shows a toast instead.
     */
    private void getUrl() {
        Bundle data = getArguments();
        if (data != null) {
            this.url = data.getString("url");
            if (!TextUtils.isEmpty(url)) {
                initByUrl(url);
            } else {
                ToastUtils.showShort(mContext, "url is null!");
            }
        }
    }

    /**
     * An empty URL is ignored. A web URL is handled at once, while any other URL is treated as a
     * module link and resolved asynchronously.
     */
    public void initByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        // Mod type 1 marks an external link, so loadModule loads this.url directly and skips all
        // module checks.
        if (WebHelper.isWebUrl(url)) {
            moduleInfo = new ModuleInfo();
            moduleInfo.setModType(1);
            moduleInfo.setWidgetType(1);
            moduleInfo.setForeignUrl(url);
            setUserVisibleHint(true);
        } else {
            try {
                final String finalIdentifier = WebHelper.getIdentifierByUrl(url);
                JSONObject extras = WebHelper.getExtraByUrl(url);
                if (extras != null) {
                    h5ExtraStr = extras.optString("extras");
                }
                // A module URL without an identifier stops here; finish only changes the loading
                // text and does not close the screen.
                if (TextUtils.isEmpty(finalIdentifier)) {
                    MLog.e(getString(R.string.module_param_error));
                    finish();
                    return;
                }
            // The database query runs on the IO thread and emits true when no local record exists.
            // The result is handled on the main thread and is dropped once the fragment's
            // lifecycle ends.
            Observable.just(finalIdentifier).subscribeOn(Schedulers.io())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String identifier) throws Exception {
                            moduleInfo = ModuleDao.getInstance(CommonApplication.getApp()).queryForIdentifier(finalIdentifier);
                            return moduleInfo == null;
                        }
                    })
                    .compose(FoundWebFragment.this.<Boolean>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean needToUpdate) throws Exception {
                            // When the identifier is unknown locally, the widget list is refreshed
                            // first and the record is queried again. If it is still null, the
                            // moduleInfo check in setUserVisibleHint stops the load.
                            if (needToUpdate) {
                                ModuleBean.getInstance(CommonApplication.getApp()).getWidgets(new AfterGetWidgets() {
                                    @Override
                                    public void doAfter() {
                                        try {
                                            moduleInfo = ModuleDao.getInstance(CommonApplication.getApp()).queryForIdentifier(finalIdentifier);
                                            // Raising the hint is what starts lazyLoad; it only
                                            // loads while firstLoad is true and moduleInfo is set.
                                            setUserVisibleHint(true);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } ,false);
                            } else {
                                setUserVisibleHint(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.e(throwable);
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Starts the load again on resume when moduleInfo resolved but no load has begun yet, for
     * example if the hint arrived before the view was ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad && moduleInfo != null) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad && moduleInfo != null) {
            lazyLoad();
        }
    }

    /**
     * firstLoad is cleared before loadModule, so hints that arrive during loading do not start a
     * second load.
     */
    private void lazyLoad() {
        firstLoad = false;
        loadModule();
    }

    private void loadModule() {
        // initByUrl is asynchronous for module links, so moduleInfo may still be null right after
        // this call.
        if (moduleInfo == null && !TextUtils.isEmpty(url)) {
            initByUrl(url);
        }
        if (moduleInfo == null) {
            ToastUtils.showShort(mContext, R.string.module_not_exist);
        }
        // Stores the page extras keyed by the module identifier, so plugins can read them.
        if (!TextUtils.isEmpty(h5ExtraStr)) {
            PluginBean.getInstance(getActivity()).setExtrasStr(moduleInfo.getIdentifier(), h5ExtraStr);
        }
        // Runs the branch on the main thread, where the web view and module checks can touch the
        // UI.
        Flowable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (moduleInfo.getModType() == 1) { //外链
                        loadUrl(url);
                        webView.setVisibility(View.VISIBLE);
                    } else if (ModuleUIHelper.checkModule(getActivity(), moduleInfo, false)) {
                        // A hidden module is updated or downloaded first if it is updatable or
                        // absent. The download then reports through RefreshModuleProgressEvent,
                        // and state 3 continues with loadModuleWeb.
                        if (moduleInfo.isHidden()) {
                            if (moduleInfo.isUpdatable() || !ModuleBean.getInstance(CommonApplication.getApp()).isExits(moduleInfo)) {
                                //模块需要更新或没下载
                                ModuleBean.getInstance(CommonApplication.getApp()).update(moduleInfo);
                            } else {
                                loadModuleWeb(moduleInfo);
                            }
                        } else {
                            loadModuleWeb(moduleInfo);
                        }
                    }
                });
    }

    /**
     * Mod type 0 loads the local H5 files, type 1 loads the module's foreign URL, and any other
     * type opens a native app through callForeignApp.
     */
    private void loadModuleWeb(ModuleInfo data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data.getModType() == 0) {   //本地H5
                    loadModuleWebInit(data.getIdentifier());
                } else if (data.getModType() == 1) { //自定义H5
                    loadUrl(data.getForeignUrl());
                    webView.setVisibility(View.VISIBLE);
                } else {    //原生
                    ModuleUIHelper.callForeignApp(getActivity(), data);
                }
            }
        });
    }

    /**
     * An empty id shows a parameter error toast. Otherwise it removes the reload click handler and
     * shows the spinner with the widget-fetching text.
     */
    private void handleLoadModule(String modId) {
        if (TextUtils.isEmpty(modId)) {
            ToastUtils.showShort(mContext, R.string.module_param_error);
            return;
        }
        loadingLayout.setOnClickListener(null);
        loadingPb.setVisibility(View.VISIBLE);
        loading_tv.setText(R.string.get_module_widgets);
    }

    /**
     * Loads the module's local file path only if its files exist; otherwise finish shows the
     * reload prompt. It calls super.loadUrl, so this class's loadUrl override does not set the
     * token cookie here.
     */
    private void loadModuleWebInit(String identifier) {
        if (ModuleBean.getInstance(CommonApplication.getApp()).isExits(moduleInfo)) {
            try {
                super.loadUrl(URL.getSDFile(identifier));
                webView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                MLog.e(e);
            }
        } else {
            finish();
        }
    }

    /**
     * Reacts only to the module this fragment shows; once the change arrives it hides the status
     * text and opens the local files.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleChangeEvent event) {
        if (moduleInfo != null && event.getModule() != null && moduleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
            loading_tv.setVisibility(View.GONE);
            loadModuleWebInit(moduleInfo.getIdentifier());
        }
    }

    /**
     * State 3 starts the load, 2 shows installing and 6 shows waiting. Any other state shows the
     * download percentage, so a progress of 42 becomes the downloading text followed by "42%".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        if (moduleInfo != null && moduleInfo.getIdentifier().equals(event.getModuleId())) {
            if (event.getState() == 3) {
                loadModuleWeb(moduleInfo);
            } else if (event.getState() == 2) {
                loading_tv.setText(R.string.app_installing);
                loading_tv.setVisibility(View.VISIBLE);
            } else if (event.getState() == 6) {
                loading_tv.setText(R.string.waiting);
                loading_tv.setVisibility(View.VISIBLE);
            } else {
                loading_tv.setText(getString(R.string.downloading) + event.getProgress() + "%");
                loading_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A failed refresh of this module leaves the screen showing the reload prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        if (moduleInfo != null && moduleInfo.getIdentifier().equals(event.getModule().getIdentifier())) {
            finish();
        }
    }

    /**
     * Does not close the activity; it stops the spinner and changes the status text to the reload
     * prompt.
     */
    public void finish() {
        loadingPb.setVisibility(View.GONE);
        loading_tv.setText(R.string.pdf_click_reload);
    }

    /**
     * Has no body, so the call in onViewCreated leaves the padding unchanged.
     */
    private void setHeaderPadding(RelativeLayout drag_layout) {
    }

    private class MyWebViewClient extends McWebViewClient {
        public MyWebViewClient(McWebViewEngine engine) {
            super(engine);
        }

        /**
         * Clearing firstLoad means later resumes or hints do not reload the page. Images that were
         * deferred on older releases are switched back on here.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                firstLoad = false;
                if (webView.getSettings() != null && !webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }

        /**
         * Special links are handled first; any other link reaches the base client only after
         * fillInUrl has rewritten it. A RemoteException from the service interface returns true,
         * which cancels the navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.i("overrideUrlLoading:" + url);
            try {
                return overrideUrlLoading(url) || super.shouldOverrideUrlLoading(view, fillInUrl(url));
            } catch (RemoteException e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Trust depends on isTrustedHost, given the fixed host suffix and this fragment's own url. A
     * null url is returned unchanged.
     */
    private String fillInUrl(String url) throws RemoteException {
        if (url == null) {
            return url;
        }
        String filledUrl = url;
        //url登录信息替换
        boolean trustedHost = isTrustedHost(url, "branoro.com", this.url);
        // For URLs that contain the host suffix or "articleDetail", token and username are set
        // without encoding. If this fails, the error is logged and the url stays unchanged.
        if (trustedHost && (url.contains("branoro.com") || url.contains("articleDetail"))) {
            try {
                URLParser p = new URLParser(url);
                p.updateParamsWithOutEncode("token", WebAidlManger.getInterface().getIApplication().getAccessToken());
                p.updateParamsWithOutEncode("username", WebAidlManger.getInterface().getIApplication().getLastUid());
                filledUrl = p.toStringWithOutEncode();
            } catch (Exception e) {
                MLog.e(e);
                e.printStackTrace();
            }
        } else if (trustedHost) {
            if (url.contains("username")) {
                URLParser p = new URLParser(url);
                String name = WebAidlManger.getInterface().getIApplication().getLastUid();
                p.updateParams("username", name);
                filledUrl = p.toStringWithOutEncode();

            }
            if (url.contains("token")) {
                URLParser p = new URLParser(filledUrl);
                String name = WebAidlManger.getInterface().getIApplication().getAccessToken();
                p.updateParams("token", name);
                filledUrl = p.toStringWithOutEncode();
            }
        }
        //下面是变量替换
        if (url.contains("$username")) {
            filledUrl = filledUrl.replace("$username", WebAidlManger.getInterface().getIApplication().getLastUid());
        }
        if (trustedHost && url.contains("$mam_token")) {
            filledUrl = filledUrl.replace("$mam_token", WebAidlManger.getInterface().getIApplication().getAccessToken());

        }
        // An empty language falls back to "zh", and the result is lower-cased, so "EN" becomes
        // "en".
        if (url.contains("$language")) {
            try {
                String language = WebAidlManger.getInterface().getIApplication().getLanguage();
                if (TextUtils.isEmpty(language))
                    language = "zh";
                filledUrl = filledUrl.replace("$language", language.toLowerCase());
            } catch (Exception e) {
                MLog.e(e);
            }
        }
        return filledUrl;
    }

    /**
     * The checks run in order and the first match wins. Returning true consumes the navigation,
     * while false lets the web view load it. Any exception is logged and gives false.
     */
    private boolean overrideUrlLoading(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String mimeTypeByUrl = WebLinkHelper.getMimeTypeByUrl(url);
                if (url.toLowerCase().contains("mc_exit")) {
                    getActivity().finish();
                    return true;
                }
                if (url.toLowerCase().contains("mc_open_file")) {
                    // Skips the 12-character marker and the separator after it, so
                    // "...mc_open_file=abc" passes "abc" to the download.
                    String substring = url.substring(url.indexOf("mc_open_file") + 12 + 1);
                    WebAidlManger.getInterface().getIAttachment().downloadFile1(substring);
                    return true;
                }
                // The identifier is read from the URL extras as JSON and opens that module as a
                // new screen.
                if (url.toLowerCase().contains("mc_widget_identifier")) {
                    String extra = WebAidlManger.getInterface().getIPlugin().getUrlExtras(url);
                    JSONObject jsonObject = new JSONObject(extra);
                    String modId = jsonObject.optString("mc_widget_identifier");
                    WebHelper.intent(getActivity()).identifier(modId).from(From.MAIN).start();
                    return true;
                }
                // App download links go to the system through ACTION_VIEW instead of the web view.
                if (url.toLowerCase().contains("com/map/mam/apps/download")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
                if (url.toLowerCase().startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                if (url.toLowerCase().startsWith("sms:")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    return true;
                }
                // "mcwidgetidentifier:abc" opens module "abc". With no identifier it returns false
                // and the web view handles the link.
                if (url.toLowerCase().startsWith("mcwidgetidentifier:")) {
                    String[] split = url.split(":");
                    String identifier = null;
                    if (split.length >= 2) {
                        identifier = split[1];
                    }
                    if (TextUtils.isEmpty(identifier)) {
                        return false;
                    }
                    WebHelper.intent(getActivity()).identifier(identifier).from(From.MAIN).start();
                    return true;
                }
                // PDF links are consumed with no further action, so the web view does not navigate
                // to them.
                if (TextUtils.equals(mimeTypeByUrl, "application/pdf")) {
                    return true;
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        }

        return false;
    }

    private class MyWebChromeClient extends McWebViewChromeClient {
        public MyWebChromeClient(McWebViewEngine engine) {
            super(engine);
        }

        /**
         * Asks for both location permissions, then passes the result to the page with retain set
         * to true, so the web view remembers the choice for that origin.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            RxPermissions rxPermission = new RxPermissions(getActivity());
            rxPermission.request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe(granted -> callback.invoke(origin, granted, true));
        }

        /**
         * The empty override stops the base client's title handling from running.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        /**
         * At 100 or more the bar is hidden; below that it shows the value and appears if hidden.
         */
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            try {
                if (i >= 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    progress_bar.setProgress(i);
                    if (!progress_bar.isShown())
                        progress_bar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted TitleBarEvent is delivered as soon as
     * the fragment registers.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(TitleBarEvent event) {
        if (event.show){
            mc_common_title_rl.setVisibility(View.VISIBLE);
        }else {
            mc_common_title_rl.setVisibility(View.GONE);
        }
    }


    /**
     * Derives the cookie domain from the fragment's url. A host with one dot is used as it is,
     * while "a.b.example.com" becomes ".b.example.com" so sibling subdomains share the token. A
     * URL that cannot be parsed throws and is caught.
     */
    private void setTokenInCookies() {
        try {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            java.net.URL urlCoo = new java.net.URL(url);
            String domain = urlCoo.getHost();
            if (domain != null && domain.contains(".") && isTrustedHost(url, "branoro.com", null)) {
                String cookieDomain = domain.indexOf(".") == domain.lastIndexOf(".") ? domain : domain.substring(domain.indexOf("."));
                cookieManager.setCookie(cookieDomain, "token=" + MapSDK.getAccessToken());
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The cookie is set after the load starts and uses this.url, not the url argument, to choose
     * the domain.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        setTokenInCookies();
    }

    /**
     * Lets the next visible hint or resume run loadModule again.
     */
    public void resetLoad() {
        firstLoad = true;
    }
}
