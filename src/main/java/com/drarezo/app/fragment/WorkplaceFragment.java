/*
 * Shows the workplace home tab: an ad banner, a four-column grid of favourite modules ending in an
 * "add app" tile, and a list of Weex-rendered cards below it. handleAppData loads modules from
 * ModuleDao on an io thread and hands them to refreshView. refreshView fills WorkplaceAppAdapter,
 * rebuilds the Weex cards and, after a delay, fetches per-module task counts; their sum becomes
 * the bottom tab badge. Banner data comes first from an encrypted MMKV cache and then from the
 * network, and both pass through handlerBannerData. EventBus events trigger reloads, which wait on
 * mShouldDoRefreshData while the fragment is not resumed.
 */
package com.drarezo.app.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.adapter.WorkplaceAppAdapter;
import com.drarezo.app.card.WeexCard;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.MMKVExtension;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.branoro.adapter.FooterAdapter;
import com.branoro.bean.AppBean;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.events.ConnectionChangeEvent;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.fragment.McLazyFragment;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.AdPage;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.type.AppSortMode;
import com.branoro.widget.banner.BannerViewOne;
import com.branoro.widget.banner.BannerViewOneAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Lazy fragment: views are bound in createView, wired in doOnViewCreated, and remote data is
 * loaded in fetchData, which relies on moduleBean set during doOnViewCreated.
 */
public class WorkplaceFragment extends McLazyFragment {

    private static final int COLUMN_NUM = 4;
    private static final String STATUS_BAR_TAG = "status_bar_placeholder";
    private final List<WXSDKInstance> weexInstances = new ArrayList<>();
    BannerViewOne bv_main;
    SmartRefreshLayout pullRefreshLayout;
    RecyclerView mRecyclerView;
    LinearLayout ll_bv_guide;
    LinearLayout appLayout;
    View btnMore;
    View normalTitle;
    View cateTitle;
    LinearLayout weexList;
    View empty_layout;
    View empty_view;
    View banner_layout;
    NestedScrollView scrollView;
    private WorkplaceAppAdapter mAppGridAdapter;
    /**
     * Modules removed from the grid through their delete icon; their Weex cards are only removed,
     * and the list cleared, when a ModuleDeleteEvent arrives.
     */
    private List<ModuleInfo> delModules;
    BannerViewOneAdapter bannerAdp;
    ModuleBean moduleBean;
    ModuleDao moduleDao;
    /**
     * Subscription of the bulk task-count request; while it is live, new bulk requests and
     * single-module count events are skipped.
     */
    private Disposable taskCount;

    /**
     * Set when a module event arrives while the fragment is not resumed, so onResume reloads the
     * grid once; handleAppData clears it.
     */
    private boolean mShouldDoRefreshData = false;
    /**
     * Starts true so the first load runs moduleBean.fixState(); a DownloadInterruption event sets
     * it again for the next load.
     */
    private boolean fixState = true;
    /**
     * Re-armed by pull-to-refresh and by module refresh events; refreshView consumes it so task
     * counts are fetched once per refresh, not on every grid reload.
     */
    private boolean countFlag = true;//刷新角标
    private boolean showTips ;
    private boolean showGuide ;
    private MergeAdapter mAdapter;
    /**
     * Footer with the "add app" tile plus filler cells that complete the last grid row; its item
     * count depends on mAppGridAdapter.
     */
    private FooterAdapter.FooterViewAdapter footerViewAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and binds views; every field here must be set before doOnViewCreated runs.
        View view = inflater.inflate(R.layout.p_app_workplace_home, container, false);
        bv_main = view.findViewById(R.id.banner);
        pullRefreshLayout = view.findViewById(R.id.pull_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        ll_bv_guide = view.findViewById(R.id.indicator);
        appLayout = view.findViewById(R.id.fragment_app);
        btnMore = view.findViewById(R.id.btn_more);
        cateTitle = view.findViewById(R.id.cate_title);
        normalTitle = view.findViewById(R.id.normal_title);
        weexList = view.findViewById(R.id.weex_list);
        empty_layout = view.findViewById(R.id.empty_layout);
        empty_view = view.findViewById(R.id.empty_view);
        banner_layout = view.findViewById(R.id.banner_layout);
        scrollView = view.findViewById(R.id.scroll_view);
        return view;
    }

    /**
     * 添加了应用商店管理按钮布局
     */
    //备用 管理按钮
    private void initManagerButton() {

        // The button gets a click handler but is hidden at once; only the title that matches the
        // sort mode is made visible.
        btnMore.setOnClickListener(view -> ToAppstoreDialog.clickAppStore(requireContext()));

        btnMore.setVisibility(View.GONE);
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
            normalTitle.setVisibility(View.GONE);
            cateTitle.setVisibility(View.VISIBLE);
        } else {
            cateTitle.setVisibility(View.GONE);
            normalTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {

        //1.设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ((ViewGroup) cateTitle.getParent()).findViewWithTag(STATUS_BAR_TAG) == null) {
            // API 21–22 get a grey placeholder and the other versions from 19 up get a white one;
            // index 0 puts it above the title so content starts below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                int statusBarColor = Color.rgb(189, 189, 189);
                // 在标题上方添加一个与状态栏高度相同的占位view
                ViewGroup parent = (ViewGroup) cateTitle.getParent();
                View statusBarView = StatusBarUtil.createStatusBarView(getActivity(), statusBarColor);
                statusBarView.setTag(STATUS_BAR_TAG);
                parent.addView(statusBarView, 0);
            } else {
                ViewGroup parent = (ViewGroup) cateTitle.getParent();
                View statusBarView = StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE);
                statusBarView.setTag(STATUS_BAR_TAG);
                parent.addView(statusBarView, 0);
            }
        }
        //2.初始化管理员快捷入口
        initManagerButton();

        moduleBean = ModuleBean.getInstance(getContext());
        moduleDao = ModuleDao.getInstance(getContext());

        mAppGridAdapter = new WorkplaceAppAdapter(getContext());
        // The banner starts visible unless the build flag hides it by default; handlerBannerData
        // may change this once ad data arrives.
        showBanner(!BuildConfigHelper.fDefaultHideAppBanner());
        //RecyclerView 设置嵌套滑动
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setBackgroundResource(R.color.white);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            // 以解决Adapter#notifyItemChanged时界面闪动的问题，防止RecyclerView的item闪动
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        pullRefreshLayout.setEnableOverScrollBounce(false);
        pullRefreshLayout.setEnableOverScrollDrag(false);
        pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // Pull-to-refresh asks moduleBean for widget card info and re-arms countFlag, so the next
        // refreshView fetches task counts again.
        pullRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            moduleGetWidgets(moduleBean);
            countFlag = true;
        });

        //RecyclerView 设置Grid布局
        GridLayoutManager manager = new GridLayoutManager(getContext(), COLUMN_NUM);
        mRecyclerView.setLayoutManager(manager);

        //列表末尾的添加应用footerView，无应用时不显示
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_adapter_app_grid_add_v5, mRecyclerView,
                false);
        // Reports zero items while the grid is empty, so the add tile and filler cells vanish and
        // empty_layout shows instead.
        footerViewAdapter = new FooterAdapter.FooterViewAdapter(footerView) {
            @Override
            public int getItemCount() {
                if (mAppGridAdapter.getItemCount() == 0) {
                    return 0;
                }
                return super.getItemCount();
            }
        };
        footerViewAdapter.setOnItemClickListener(new FooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ToAppstoreDialog.clickAppStore(requireContext());
            }
        });

        // The grid items come first and the footer second in one RecyclerView, so footer cells
        // share the four-column grid.
        mAdapter = new MergeAdapter(mAppGridAdapter,
                footerViewAdapter);
        mRecyclerView.setAdapter(mAdapter);
        //RecyclerView 监听item数目改变事件，补齐最后一行
        mAppGridAdapter.setOnDataChangeListener(count -> {
            // The +1 counts the add tile. Example: 5 apps gives 6 % 4 = 2, so 2 fillers make 8
            // cells, two full rows; 3 apps gives 4 % 4 = 0, so none are added.
            int remainder = (count + 1) % COLUMN_NUM;
            int fillCount = remainder == 0 ? 0 : COLUMN_NUM - remainder;
            footerViewAdapter.setFillCount(fillCount);
        });


        //监听Grid长按，弹出应用商店对话框
        mAppGridAdapter.setOnItemLongClickListener((holder, info) -> new ToAppstoreDialog()
                .show(getParentFragmentManager()));

        // Tapping the delete icon queues the module for card removal and drops it from the grid;
        // any other tap opens the module.
        mAppGridAdapter.setOnItemClick((v, position, info) -> {
            if (v.getId() == R.id.del_iv) {
                delModules.add(info);
                mAppGridAdapter.removeModule(position);
            } else {
                ModuleUIHelper.handleModuleClick(requireActivity(), info);
            }
        });

        //添加应用按钮点击事件
        RxView.clicks(empty_view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> ToAppstoreDialog.clickAppStore(requireContext()), MLog::e);

        // Only full data changes are handled here; the footer is refreshed because its count and
        // filler count follow the grid size.
        mAppGridAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAppGridAdapter.getItemCount() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                } else {
                    empty_layout.setVisibility(View.GONE);
                }
                footerViewAdapter.notifyDataSetChanged();
            }
        });

        bv_main.initial(10 * 1000);
        bv_main.setOvalLayout(ll_bv_guide, R.layout.view_banner_item, R.id.banner_item_v, R.drawable.banner_focused_bg, R.drawable.banner_normal_bg);
        // The banner begins with one local placeholder image, so it has content before any cached
        // or network ads load.
        bannerAdp = new BannerViewOneAdapter(null);
        BannerViewOneAdapter.BannerItem bannerItem = getBannerItem();
        bannerAdp.setDataList(Collections.singletonList(bannerItem));
        bv_main.setMyOnClickListener(v -> {
            if (v.getTag() != null) {
                BannerViewOneAdapter.BannerItem tag = (BannerViewOneAdapter.BannerItem) v.getTag();
                //type为2时按identifier打开应用，否则打开链接
                if (tag.type != 2) {
                    if (!TextUtils.isEmpty(tag.linkUrl)) {
                        if (TextUtils.isEmpty(tag.title))
                            tag.title = "广告";
                        WebHelper.intent(mActivity)
                                .url(tag.linkUrl)
                                .from(From.WEB)
                                .userAgent(UserAgentType.AppStore)
                                .title(tag.title)
                                .start();
                    }
                } else if (!TextUtils.isEmpty(tag.linkUrl)) { // 应用广告 加载H5广告 identifier
                    WebHelper.intent(mContext).identifier(tag.linkUrl).from(From.MAIN).userAgent(UserAgentType.AppStore).extra(tag.extra)
                            .start();
                }
            }
        });

        bannerAdp.attach(bv_main);

        handleAppData();
        // Created after handleAppData is subscribed; that load finishes asynchronously on the main
        // thread, before any delete tap can use the list.
        delModules = new ArrayList<>();

        // Reads the last saved ad page from the encrypted per-employee MMKV store; an empty string
        // is filtered out, so with no cache nothing is emitted and the placeholder stays.
        Observable<Result<AdPage>> observable = Observable.fromCallable(() -> MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getString("user_app_ad", ""))
                .subscribeOn(Schedulers.io())
                .filter(s -> !TextUtils.isEmpty(s))
                .map(jsonString -> {
                    Type type = new TypeToken<Result<AdPage>>() {
                    }.getType();
                    return new Gson().fromJson(jsonString, type);
                });
        //加载缓存的banner数据
        handlerBannerData(observable);
    }

    /**
     * Default banner entry: a local drawable with no link, so a tap on it opens nothing.
     */
    private BannerViewOneAdapter.BannerItem getBannerItem() {
        BannerViewOneAdapter.BannerItem item = new BannerViewOneAdapter.BannerItem();
        item.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        item.backResId = R.drawable.p_app_default_app_banner;
        return item;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the grid reload that was deferred while events arrived during pause.
        if (mShouldDoRefreshData) {
            handleAppData();
        }
    }

    @Override
    public void onDestroy() {
        destroyWeexInstances();
        super.onDestroy();
    }

    private void destroyWeexInstances() {
        for (WXSDKInstance instance : weexInstances) {
            instance.destroy();
        }
        weexInstances.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The stored flags are set to true once shown, so each check is inverted. The tips
            // flag lives in the per-employee store and the guide flag in the default store.
            showTips = !MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getBoolean("user_first_login", false);
            showGuide = !MMKVExtension.Companion.defaultMMKV().getBoolean("show_first_app_guide", false);

            if (showTips) {
                ModuleUIHelper.showAppStoreTipsDialog(getActivity());
                showTips = false;
                // Persisted at once so the tips dialog appears only once per user.
                MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putBoolean("user_first_login", true);
            }
            showGuideView();
            if (BuildConfigHelper.fIdmToken()) {
                // 更新IDM token
                MucSdk.getInstance().updateIdmToken();
            }
            // Each time the tab becomes visible, task counts are requested; getTaskCount skips
            // this if a bulk request is still running.
            getTaskCount();
        }
    }


    @Override
    public void fetchData() {
        // moduleBean is null until doOnViewCreated has run, so nothing is fetched before the views
        // are wired.
        if (moduleBean != null) {
            // Network ad page with retry; each result is saved under the same key the cache path
            // reads, and then feeds the same handler, so it replaces the cached banners.
            Observable<Result<AdPage>> observable = MamSdk.restClient().getHomePage()
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<>())
                    .map(result -> {
                        MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putString("user_app_ad", new Gson().toJson(result));
                        return result;
                    });
            handlerBannerData(observable);
            // The idle handler returns false, so it runs once, when the main looper next has no
            // pending work, which delays the widget request behind current UI work.
            Looper.myQueue().addIdleHandler(() -> {
                moduleGetWidgets(moduleBean);
                return false;
            });
        }
    }

    /**
     * Shared by the cache and network sources: bound to the lifecycle, delivered on the main
     * thread, and errors are logged without a toast.
     */
    private void handlerBannerData(Observable<Result<AdPage>> observable) {
        //轮播图
        //Banner匹配
        observable.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<AdPage>>() {
                    @Override
                    public void onSuccess(Result<AdPage> result) throws Exception {
                        // A null display flag leaves banner visibility unchanged; true with at
                        // least one ad shows and fills it, otherwise it is hidden.
                        if (result.getData().isAdDisplay() != null) {
                            if (result.getData().isAdDisplay() && result.getData().getAdList().size() > 0) {
                                showBanner(true);
                                refreshBanners(result.getData().getAdList());//update
                            } else {
                                showBanner(false);
                            }
                        }
                        // refreshBanners ignores null or empty lists, so with no ads the current
                        // banner items stay.
                        if (!BuildConfigHelper.fDefaultHideAppBanner()) {
                            refreshBanners(result.getData().getAdList());//update
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        return false;
                    }
                });

    }

    private void showBanner(boolean show) {
        // 设置banner控件显示或隐藏
        banner_layout.setVisibility(show ? View.VISIBLE : View.GONE);
        // One-shot layout listener: after the visibility change is laid out, the page scrolls back
        // to the top and the listener removes itself.
        banner_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.scrollTo(0, 0);
                banner_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void handleAppData() {
        // Cleared first so a deferred reload is not repeated on the next onResume.
        mShouldDoRefreshData = false;
        Observable.fromCallable(() -> {
            // Module repair runs at most once per arming of fixState, on the io thread with the
            // favourites query.
            if (fixState) {//做一次异常模块修复
                moduleBean.fixState();
                fixState = false;
            }
            return moduleDao.queryForFavorite();
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshView, MLog::e);
    }

    private void refreshView(List<ModuleInfo> list) {
        //结束下拉刷新
        pullRefreshLayout.finishRefresh();
        mAppGridAdapter.setData(list);

        // After 3000 ms the task counts are fetched, but only if countFlag is still armed;
        // clearing it first prevents repeat fetches from the same refresh.
        Observable.timer(3 * 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(aLong -> {
                    if (countFlag) {
                        countFlag = false;
                        getTaskCount();
                    }
                }, throwable -> {
                    MLog.e(throwable);
                });
        // All cards are removed and rebuilt from the current module list, so cards of modules no
        // longer listed disappear.
        destroyWeexInstances();
        weexList.removeAllViews();
        showWeexCard();

    }

    private void showWeexCard() {
        // Only modules whose state equals 3 and that have a Weex file path get a card; null
        // entries are skipped.
        if (mAppGridAdapter.getModules() == null) return;
        Observable.fromIterable(mAppGridAdapter.getModules())
                .subscribe(info -> {
                    if (info == null || info.getState() != 3) return;
                    String path = WeexCard.getWeexPath(getContext(), info);
                    if (path == null) return;
                    // Each card renders in its own WXSDKInstance with asynchronous append
                    // rendering; the file is loaded as a local file or asset from the path.
                    WXSDKInstance WXSDKInstance = new WXSDKInstance(mContext);
                    weexInstances.add(WXSDKInstance);
                    WXSDKInstance.registerRenderListener(new IWXRenderListener() {
                        @Override
                        public void onViewCreated(WXSDKInstance instance, View view) {
                            // The rendered view is detached from any parent first, since a view
                            // can be added to only one parent.
                            if (view.getParent() != null)
                                ((ViewGroup) view.getParent()).removeView(view);
                            addOrUpdateWeexCard(info, view);
                        }

                        @Override
                        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                        }

                        @Override
                        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                        }

                        @Override
                        public void onException(WXSDKInstance instance, String errCode, String msg) {
                            MLog.d("weex-->error:" + msg);
                        }
                    });
                    WXSDKInstance.render(
                            "WXSample",
                            WXFileUtils.loadFileOrAsset(path, mContext),
                            null,
                            null,
                            WXRenderStrategy.APPEND_ASYNC);
                }, MLog::e);
    }

    /**
     * Replaces any card that has the same module identifier, then tags the new view with its
     * module so later removal can find it.
     */
    final void addOrUpdateWeexCard(ModuleInfo moduleInfo, View view) {
        removeWeexCard(moduleInfo);
        view.setTag(moduleInfo);
        weexList.addView(view);
    }

    /**
     * Linear scan by identifier. It stops after the first match so no shifted index is read; with
     * no match it does nothing.
     */
    private synchronized void removeWeexCard(ModuleInfo moduleInfo) {
        int childCount = weexList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = weexList.getChildAt(i);
            if (child.getTag() != null
                    && child.getTag() instanceof ModuleInfo
                    && TextUtils.equals((((ModuleInfo) child.getTag()).getIdentifier()), moduleInfo.getIdentifier())) {
                weexList.removeViewAt(i);
                break;
            }
        }
    }

    private void showGuideView() {
        // The flag is saved before the listener is added, so this runs only once per device.
        if (!showGuide) return;
        MMKVExtension.Companion.defaultMMKV().putBoolean("show_first_app_guide", true);
        Window window = getActivity().getWindow();
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // removeOnGlobalLayoutListener exists from API 16; older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    window.getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void refreshBanners(List<AdPage.Advertisement> advertisementList) {
        // Null or empty lists are ignored, so the banner keeps its current items rather than being
        // cleared.
        if (advertisementList != null && !advertisementList.isEmpty()) {
            List<BannerViewOneAdapter.BannerItem> bannerItems = toBannerItem(advertisementList);
            bannerAdp.setDataList(bannerItems);
            mAppGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each media of each ad becomes one item that carries the ad's title. Example: ads with 3 and
     * 1 media give 4 banner items.
     */
    private List<BannerViewOneAdapter.BannerItem> toBannerItem(List<AdPage.Advertisement> advertisementList) {
        List<BannerViewOneAdapter.BannerItem> items = new ArrayList<>();
        for (AdPage.Advertisement advertisement : advertisementList) {
            for (AdPage.Media media : advertisement.getMedias()) {
                BannerViewOneAdapter.BannerItem item = new BannerViewOneAdapter.BannerItem();
                item.imageUrl = media.getUrl();
                item.linkUrl = media.getLink();
                item.type = media.getType();
                item.title = advertisement.getTitle();
                items.add(item);
            }
        }
        return items;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        // When resumed, the grid reloads now and task counts are re-armed; otherwise the reload
        // waits for onResume, and countFlag keeps its current value.
        if (isResumed()) {
            countFlag = true;
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        // Reloads even when paused, without re-arming task counts.
        handleAppData();
    }

    private void getTaskCount() {
        if (mAppGridAdapter.getModules() == null) return;
        //获取所有模块的任务数量
        if (taskCount == null || taskCount.isDisposed()) {
            // Counts are fetched per module on io, stored in the DAO there, then applied to grid
            // items on the main thread; toList waits for all of them before the badge sum.
            // Example: counts 2, 0 and 5 give a badge of 7.
            taskCount = Observable.fromIterable(mAppGridAdapter.getModules())
                    .subscribeOn(Schedulers.io())
                    .compose(new GetTaskCount())
                    .doOnNext(info -> moduleDao.updateBadgeCount(info.getIdentifier(), info.getTaskCount()))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(moduleInfo -> mAppGridAdapter.notifyItemTaskCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount()))
                    .toList()
                    .subscribe(list -> {
                        //获取所有模块的任务数量
                        int totalTaskCount = 0;
                        for (ModuleInfo info : list) {
                            totalTaskCount += info.getTaskCount();
                        }
                        refreshBadge(totalTaskCount);
                    }, MLog::e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleTaskCountEvent event) {
        // Skipped while a bulk request is running, since that request covers every module.
        if (taskCount != null && !taskCount.isDisposed()) return;
        Observable.just(event.getIdentifier())
                .map(identifier -> {//通过identifier查找模块
                    // Finds the adapter's module with the event's identifier.
                    for (ModuleInfo moduleInfo : mAppGridAdapter.getModules()) {
                        if (TextUtils.equals(moduleInfo.getIdentifier(), identifier))
                            return moduleInfo;
                    }
                    return null;
                })
                .observeOn(Schedulers.io())
                .compose(new GetTaskCount())
                .doOnNext(info -> moduleDao.updateBadgeCount(info.getIdentifier(), info.getTaskCount()))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moduleInfo -> {
                    //获取当前模块的任务数量
                    mAppGridAdapter.notifyItemTaskCount(event.getIdentifier(), moduleInfo.getTaskCount());
                    //获取所有模块的任务数量
                    int totalTaskCount = 0;
                    // Sums every module in the adapter, so counts that did not change this time
                    // still count toward the badge.
                    for (ModuleInfo info : mAppGridAdapter.getModules()) {
                        totalTaskCount += info.getTaskCount();
                    }
                    refreshBadge(totalTaskCount);
                }, MLog::e);
    }

    /**
     * 底部tab Drawable badge:刷新所有模块任务数量去刷新badge
     */
    private void refreshBadge(int taskCount) {
        // The badge may be null, for example when this fragment has no tab badge, and then nothing
        // is shown.
        Badge workdeskBbage = MainTabHelper.getBadge(this);
        if (workdeskBbage != null) {
            workdeskBbage.setBadgeNumber(taskCount);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption downloadInterruption) {
        // Re-arms module repair, since an interrupted download may leave modules in a state that
        // needs fixState.
        fixState = true;
        if (isResumed()) {
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.ModuleDeleteEvent event) {
        // autoRefresh runs the pull-refresh listener, which requests widgets and re-arms counts;
        // the queued modules' cards are then removed and the queue cleared.
        pullRefreshLayout.autoRefresh();
        for (ModuleInfo moduleInfo : delModules) {
            removeWeexCard(moduleInfo);
        }
        delModules.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppSortMode mode) {
        // Reruns the whole view setup so the title and adapters match the new sort mode.
        this.doOnViewCreated(getView(), null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionChangeEvent event) {
        if (getUserVisibleHint()) {
            // Type 1 is treated as connected; a refresh starts only while this tab is visible.
            if (event.getType() == 1) {//connected
                pullRefreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // A single module reaching state 3 is updated in place rather than reloading the whole
        // grid.
        if (event.getState() == 3) {
            mAppGridAdapter.updateModule(event.getModuleInfo());
        }
    }

    private String getTaskCountUrl(String url, String split) {
        // Appends the access token as a query parameter, for example "a/b" gives
        // "a/b?accessToken=…" and "a/b?x=1" gives "a/b?x=1&accessToken=…".
        return url + split + "accessToken=" + MucSdk.accessToken();
    }

    /**
     * 获取模块的卡片信息
     */
    private void moduleGetWidgets(final ModuleBean moduleBean) {
        // Only starts the request; the refreshed module data comes back through the module events
        // handled above.
        moduleBean.getWidgetsWithCardInfo();
    }

    /**
     * 自定义Transformer,用来转换获取任务数量的observable数据流
     */
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {
        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            // Drops nulls and modules with no count URL, then requests each module's URL, so
            // results may arrive in any order.
            return upstream.filter(moduleInfo -> moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getTaskCountUrl()))
                    .flatMap(info -> {
                        String split = info.getTaskCountUrl().contains("?") ? "&" : "?";
                        String url = getTaskCountUrl(info.getTaskCountUrl(), split);
                        return MamSdk.restClient().getFromUrl(url)
                                .filter(result -> {
                                    MLog.i("GetTaskCount:" + result);
                                    // Both a success result and code 1 are accepted; other results
                                    // emit nothing, so that module's count is left unchanged.
                                    return result != null && (result.isSuccess() || result.getCode() == 1);
                                })
                                .map(result -> {
                                    JSONObject resultJob = new JSONObject(result.toString());
                                    JSONObject dataJob = resultJob.getJSONObject("data");
                                    // Reads data.count if present, otherwise data.data; optInt
                                    // returns 0 when the value is missing. A missing data object
                                    // throws, which, like a failed request, is logged and drops
                                    // only this module's count.
                                    int taskCount = dataJob.has("count") ? dataJob.optInt("count") : dataJob.optInt("data");
                                    // The count is written to the ModuleInfo held by the adapter,
                                    // so later sums over the adapter's modules see it.
                                    info.setTaskCount(taskCount);
                                    return info;
                                })
                                .doOnError(MLog::e)
                                .onErrorResumeNext(Observable.<ModuleInfo>empty());
                    });
        }
    }
}
