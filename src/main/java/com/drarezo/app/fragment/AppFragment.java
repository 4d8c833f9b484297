/*
 * Drives the home app grid: a banner of ads above a grid of the user's favorite modules, which can
 * be edited, reordered and pruned, with live task-count badges. On view creation it builds the
 * grid for the current AppSortMode, shows the banner cached in MMKV, and loads favorites from
 * ModuleDao on an IO thread. The rendered list is handed to AppGridAdapter on the main thread.
 * fetchData then refreshes the banner from the network and, when the queue is idle, asks
 * ModuleBean for widgets. EventBus events keep the grid in step with module downloads, deletions
 * and task counts; events that arrive while paused set a flag, and the reload runs in onResume.
 */
package com.drarezo.app.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.app.activity.AppStoreActivity;
import com.drarezo.app.adapter.AppGridAdapter;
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
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersGridLayoutManager;
import com.branoro.adapter.FooterAdapter;
import com.branoro.adapter.holder.AppModuleHolder;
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
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.type.AppSortMode;
import com.branoro.widget.GridDividerDecoration;
import com.branoro.widget.banner.BannerViewOne;
import com.branoro.widget.banner.BannerViewOneAdapter;
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @doc 应用主fragment，包含moduleGetWidgets、获取广告信息以及获取实时任务
 */
public class AppFragment extends McLazyFragment {

    /**
     * Grid width in cells; shared by both layout managers, the divider and the footer fill-count
     * formula.
     */
    private static final int COLUMN_NUM = 4;
    LinearLayout appLayout;
    AppBarLayout appBarLayout;
    View btnMore;
    View cateTitle;
    View normalTitle;
    BannerViewOne bv_main;//首页顶部轮播
    LinearLayout ll_bv_guide;//首页顶部轮播的引导圈点
    RecyclerView mRecyclerView;
    SmartRefreshLayout pullRefreshLayout;//下拉刷新
    TextView manageButton;
    TextView cancelBtn;
    private MergeAdapter mAdapter;
    private AppGridAdapter mAppGridAdapter;
    private FooterAdapter.FooterViewAdapter footerViewAdapter;
    /**
     * Modules removed in edit mode but not yet persisted; flushed by clickManage on save and
     * cleared on cancel or when a delete event arrives.
     */
    private List<ModuleInfo> delModules;
    BannerViewOneAdapter bannerAdp;

    private boolean isUpdating;
    /**
     * 是否可以拖拽，编辑状态下才可以
     */
    private boolean canDrag;
    /**
     * Set when a reload-worthy event arrives while the fragment is not resumed, so onResume can
     * run the deferred handleAppData.
     */
    private boolean mShouldDoRefreshData = false;
    private boolean firstLoad = true;
    ModuleDao moduleDao;
    ModuleBean moduleBean;

    /**
     * When true, the next handleAppData first calls moduleBean.fixState(); starts true and is set
     * again by DownloadInterruption.
     */
    private boolean fixState = true;
    /**
     * showTips is per employee (encrypted MMKV keyed by empId), while showGuide uses the default
     * MMKV, so it applies once per device.
     */
    private boolean showTips, showGuide;
    /**
     * @doc 是否需要获取实时任务数
     */
    private boolean countFlag = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here; listeners and adapters are wired in doOnViewCreated, which relies
        // on every field looked up below being non-null.
        View view = inflater.inflate(R.layout.p_app_home, container, false);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        bv_main = view.findViewById(R.id.banner);
        pullRefreshLayout = view.findViewById(R.id.pull_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        ll_bv_guide = view.findViewById(R.id.indicator);
        manageButton = view.findViewById(R.id.btn_add);
        cancelBtn = view.findViewById(R.id.btn_cancel);
        appLayout = view.findViewById(R.id.fragment_app);
        btnMore = view.findViewById(R.id.btn_more);
        cateTitle = view.findViewById(R.id.cate_title);
        normalTitle = view.findViewById(R.id.normal_title);
        return view;
    }

    private void initManagerButton(){
        // Flat mode labels the button "edit" and category mode labels it "manage"; the same
        // expression is repeated wherever edit mode ends.
        manageButton.setText(AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE ? R.string.label_app_edit : R.string.label_app_manage);
        manageButton.setOnClickListener(v -> clickManage());
        btnMore.setOnClickListener(v -> clickAppStore());
        // Only one title bar is made visible here; refreshTitle swaps them later while editing in
        // category mode.
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES){
            cateTitle.setVisibility(View.VISIBLE);
        }else{
            normalTitle.setVisibility(View.VISIBLE);
        }
    }

    private void clickAppStore() {
        AppStoreActivity.start(mContext);
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        // Inserts a status-bar-height view at index 0 of the title's parent: grey on API 21–22,
        // white on API 19–20 and on 23 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.rgb(0xBD, 0xBD, 0xBD)), 0);
            } else {
                ((ViewGroup) cateTitle.getParent()).addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);
            }
        }
        initManagerButton();
        moduleBean = ModuleBean.getInstance(mContext);
        moduleDao = ModuleDao.getInstance(mContext);
        mAppGridAdapter = new AppGridAdapter(mContext);
        appBarLayout.setTargetElevation(0);
        // The build config decides whether the banner starts collapsed; server data can later
        // override it in handlerBannerData.
        showBanner(!BuildConfigHelper.fDefaultHideAppBanner());

        mRecyclerView.setBackgroundResource(R.color.white);
        //解决item更新闪烁问题
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        pullRefreshLayout.setEnableOverScrollBounce(false);
        pullRefreshLayout.setEnableOverScrollDrag(false);
        pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getContext()));
        // A pull refresh leaves edit mode, requests widgets again, and re-arms countFlag so the
        // next refreshView fetches task counts once more.
        pullRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE) {
                manageButton.setVisibility(View.INVISIBLE);
            }
            if (mAppGridAdapter.getIsEdit()) {
                mAppGridAdapter.setIsEdit(false);
            }
            moduleGetWidgets(moduleBean);
            countFlag = true;
        });
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
            pullRefreshLayout.setEnableLoadMore(true);
            // Load-more exists only to show the footer view; it finishes on its own after 2000 ms
            // without loading anything.
            pullRefreshLayout.setOnLoadMoreListener(refreshLayout -> pullRefreshLayout.finishLoadMore(2000));
            pullRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(LayoutInflater.from(getContext()).inflate(R.layout.view_app_footer, null)));
            StickyHeadersGridLayoutManager<AppGridAdapter> manager = new StickyHeadersGridLayoutManager<>(mContext, COLUMN_NUM);
            // Items whose span is negative or wider than the grid (for example a category header)
            // fill the whole row of 4 cells.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = mAppGridAdapter.getItemSpanSize(position);
                    if (span < 0 || span > manager.getSpanCount()) {
                        return manager.getSpanCount();
                    }
                    return span;
                }
            });
            mRecyclerView.setLayoutManager(manager);
            // In category mode the grid adapter is installed directly with no add-tile footer, and
            // a long press enters manage mode.
            setAppGridAdapter(mRecyclerView, mAdapter, footerViewAdapter, mAppGridAdapter, moduleBean);
        } else if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE) {
            mRecyclerView.addItemDecoration(new GridDividerDecoration(COLUMN_NUM, ContextCompat.getDrawable(mContext, R.drawable.mc_recyclerview_divider)));
            GridLayoutManager manager = new GridLayoutManager(getContext(), COLUMN_NUM);
            // Long-press drag is allowed only while editing (canDrag) and only in flat mode.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAppGridAdapter) {
                @Override
                public boolean isLongPressDragEnabled() {
                    return canDrag && AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE;
                }
            };
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.setLayoutManager(manager);
            View footView = LayoutInflater.from(getContext()).inflate(R.layout.view_adapter_app_grid_add, mRecyclerView, false);
            footerViewAdapter = new FooterAdapter.FooterViewAdapter(footView);
            footerViewAdapter.setOnItemClickListener(v -> AppStoreActivity.start(mContext));
            mAdapter = new MergeAdapter(mAppGridAdapter, footerViewAdapter);
            mRecyclerView.setAdapter(mAdapter);
            // Pads the last row so the "add" tile plus fillers complete it: with 5 apps, (5+1)%4=2
            // gives 4-2=2 fillers; with 3 apps, (3+1)%4=0 gives none.
            mAppGridAdapter.setOnDataChangeListener(count -> footerViewAdapter.setFillCount((count + 1) % COLUMN_NUM == 0 ? 0 : COLUMN_NUM - (count + 1) % COLUMN_NUM));
            mAppGridAdapter.setOnItemLongClickListener(new AppGridAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(AppModuleHolder holder) {
                    // A long press outside edit mode acts like tapping the manage button, unless a
                    // long-running module task is in progress.
                    if (!mAppGridAdapter.getIsEdit() && !moduleBean.hasLongTimeTask()) {
                        manageButton.performClick();
                    }
                }
            });
        }

        // The delete icon only removes the item from the adapter and queues it; the removal
        // reaches moduleBean only when the user saves.
        mAppGridAdapter.setOnItemClick((v, position, moduleInfo) -> {
            if (v.getId() == R.id.del_iv) {
                delModules.add(moduleInfo);
                mAppGridAdapter.removeModule(position);
            } else {
                ModuleUIHelper.handleModuleClick(getActivity(), moduleInfo);
            }
        });

        bv_main.initial(10000);
        bv_main.setOvalLayout(ll_bv_guide, R.layout.view_banner_item, R.id.banner_item_v, R.drawable.banner_focused_bg,
                R.drawable.banner_normal_bg);
        // Starts with a single local placeholder image so the banner is never empty before ad data
        // arrives.
        bannerAdp = new BannerViewOneAdapter(null);
        BannerViewOneAdapter.BannerItem someAdv = getBannerItem();
        bannerAdp.setDataList(Collections.singletonList(someAdv));
        bv_main.setMyOnClickListener(v -> {
            if (v.getTag() != null) {
                BannerViewOneAdapter.BannerItem adv = (BannerViewOneAdapter.BannerItem) v.getTag();
                // Type 2 treats linkUrl as a module identifier opened from MAIN with extra data;
                // any other type opens linkUrl as a web page, titled "广告" when no title is set.
                if (adv.type != 2) {
                    if (!TextUtils.isEmpty(adv.linkUrl)) {
                        if (TextUtils.isEmpty(adv.title)) {
                            adv.title = "广告";
                        }
                        WebHelper.intent(mActivity).url(adv.linkUrl)
                                .from(From.WEB).userAgent(UserAgentType.AppStore)
                                .title(adv.title).start();
                    }
                } else if (!TextUtils.isEmpty(adv.linkUrl)) {
                    WebHelper.intent(mContext).identifier(adv.linkUrl).from(From.MAIN)
                            .userAgent(UserAgentType.AppStore).extra(adv.extra).start();
                }
            }
        });
        bannerAdp.attach(bv_main);

        // Loads favorites now; delModules is created right after, before any item click can use
        // it.
        handleAppData();
        delModules = new ArrayList<>();
        cancelBtn.setOnClickListener(v -> clickCancel());
        McEmptyLayout.bindTarget(mRecyclerView)
                .bindAdapter(mAppGridAdapter)
                .resize(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(getContext(), 300))
                .setStateAppearance(0, R.string.p_app_no_app_tip, R.drawable.mc_ic_empty_layout_no_app);
        // Shows the last cached ad page at once: it reads this employee's JSON on an IO thread,
        // skips empty strings, and rebuilds the generic Result<AdPage> through a TypeToken.
        handlerBannerData(Observable.fromCallable(() -> MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getString("user_app_ad", ""))
                .subscribeOn(Schedulers.io())
                .filter(json -> !TextUtils.isEmpty(json))
                .map(json -> {
                    Type type = new TypeToken<Result<AdPage>>() {
                    }.getType();
                    return (Result<AdPage>) new Gson().fromJson(json, type);
                }));
    }

    private void setAppGridAdapter(RecyclerView mRecyclerView, MergeAdapter mAdapter,
                                   FooterAdapter.FooterViewAdapter footerViewAdapter,
                                   AppGridAdapter mAppGridAdapter, ModuleBean moduleBean) {
        // In category mode both the passed mAdapter and footerViewAdapter are unused; only the
        // grid adapter and moduleBean matter here.
        mRecyclerView.setAdapter(mAppGridAdapter);
        mAppGridAdapter.setOnItemLongClickListener(new AppGridAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AppModuleHolder holder) {
                if (!mAppGridAdapter.getIsEdit() && !moduleBean.hasLongTimeTask()) {
                    clickManage();
                }
            }
        });
    }

    /**
     * Placeholder banner item: a bundled drawable, centered inside, with no link, so clicks do
     * nothing.
     */
    private BannerViewOneAdapter.BannerItem getBannerItem() {
        BannerViewOneAdapter.BannerItem someFinalAdv = new BannerViewOneAdapter.BannerItem();
        someFinalAdv.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        someFinalAdv.backResId = R.drawable.p_app_default_app_banner;
        return someFinalAdv;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a reload that was deferred because an event arrived while the fragment was not
        // resumed.
        if (mShouldDoRefreshData) {
            handleAppData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A missing key reads as false, so tips show on the first visible pass for each
            // employee, and the key is then written so they do not show again.
            showTips = !MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getBoolean("user_first_login", false);
            showGuide = !MMKVExtension.Companion.defaultMMKV().getBoolean("show_first_app_guide", false);
            if (showTips) {
                ModuleUIHelper.showAppStoreTipsDialog(getActivity());
                showTips = false;
                MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putBoolean("user_first_login", true);
            }
            showGuideView();
            if (BuildConfigHelper.fIdmToken()) {
                MucSdk.getInstance().updateIdmToken();
            }
        }
    }

    @Override
    public void fetchData() {
        // moduleBean is set in doOnViewCreated, so this skips work if the lazy fetch runs before
        // the view is set up.
        if (moduleBean != null) {
            handlerBannerData(
                    MamSdk.restClient().getHomePage()
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<>())
                    .map(adPageResult -> {
                        // Caches each successful response so the next doOnViewCreated can show it
                        // before the network answers.
                        MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putString("user_app_ad", new Gson().toJson(adPageResult));
                        return adPageResult;
                    })
            );
            //当前队列空闲时执行新任务，不影响性能
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    moduleGetWidgets(moduleBean);
                    return false;
                }
            });
        }
    }

    private void handlerBannerData(Observable<Result<AdPage>> observable) {
        // Shared by the cached and network paths; results are delivered on the main thread and
        // dropped once the lifecycle ends.
        observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapObserver<Result<AdPage>>() {
                    @Override
                    public void onSuccess(Result<AdPage> adPageResult) throws Exception {
                        // A null isAdDisplay leaves the banner as it is; true shows it and loads
                        // the ads; false collapses it.
                        if (adPageResult.getData().isAdDisplay() != null) {
                            if (adPageResult.getData().isAdDisplay()) {
                                showBanner(true);
                                refreshBanners(adPageResult.getData().getAdList());
                            } else {
                                showBanner(false);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        MLog.e(t);
                    }

                    @Override
                    public boolean showToast(Throwable throwable) {
                        // Failures are only logged; returning false keeps a toast from appearing
                        // for banner errors.
                        return false;
                    }
                });
    }

    /**
     * isShow 是否显示轮播
     */
    private void showBanner(boolean isShow) {
        // Expanding or collapsing the app bar and toggling nested scrolling together means that,
        // when the banner is hidden, scrolling the grid cannot pull it back open.
        appBarLayout.setExpanded(isShow, true);
        appBarLayout.setActivated(isShow);
        mRecyclerView.setNestedScrollingEnabled(isShow);
    }

    private void handleAppData() {
        // Cleared first so a reload requested during this query is not lost and onResume does not
        // repeat this one.
        mShouldDoRefreshData = false;
        Flowable.fromCallable(()-> {
            // fixState runs on the IO thread before the query, only on the first load or after a
            // download interruption.
            if (fixState) {
                moduleBean.fixState();
                fixState = false;
            }
            return moduleDao.queryForFavorite();
        })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .map(moduleInfoList -> {
                    // In category mode headers are inserted on the IO thread, so the adapter
                    // receives the final mixed list.
                    if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
                        addHeader(moduleInfoList);
                    }
                    return moduleInfoList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshView, (Throwable e) -> MLog.e(e));
    }

    /**
     * @doc 添加分类标题
     */
    private void addHeader(List<ModuleInfo> moduleInfoList) {
        // Maps category name to its seq; if reading categories throws, the map stays empty and
        // every category sorts as 0.
        HashMap<String, Integer> map = new HashMap<>();
        try {
            for (CategoryInfo categoryInfo : moduleBean.category()) {
                map.put(categoryInfo.getName(), categoryInfo.getSeq());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Sorts by category seq, then by seqShopping within a category. Example: with category A
        // at seq 2 and B at seq 1, all B modules come before A; unknown categories count as 0.
        Collections.sort(moduleInfoList, (o1, o2) -> {
            if (TextUtils.equals(o1.getCategoryName(), o2.getCategoryName())) {
                return o1.getSeqShopping() - o2.getSeqShopping();
            } else {
                Integer seq1 = map.get(o1.getCategoryName()) == null ? 0 : map.get(o1.getCategoryName());
                Integer seq2 = map.get(o2.getCategoryName()) == null ? 0 : map.get(o2.getCategoryName());
                return seq1 - seq2;
            }
        });
        // Inserting at i shifts the current module to i+1; it then matches lastCategory, so
        // exactly one header precedes each run of a category.
        String lastCategory = null;
        for (int i = 0; i < moduleInfoList.size(); i++) {
            ModuleInfo moduleInfo = moduleInfoList.get(i);
            if (!TextUtils.equals(moduleInfo.getCategoryName(), lastCategory)) {
                lastCategory = moduleInfo.getCategoryName();
                ModuleHeader moduleHeader = new ModuleHeader(lastCategory);
                moduleInfoList.add(i, moduleHeader);
            }
        }
    }

    /**
     * Discards the edit: restores the order saved when editing began and forgets queued deletions,
     * then leaves edit mode without persisting anything.
     */
    private void clickCancel() {
        mAppGridAdapter.restoreOldSort();
        delModules.clear();
        cancelBtn.setVisibility(View.GONE);
        canDrag = false;
        pullRefreshLayout.setEnableRefresh(true);
        mAppGridAdapter.setIsEdit(false);
        manageButton.setText(AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE ? R.string.label_app_edit : R.string.label_app_manage);
        if (footerViewAdapter != null) {
            footerViewAdapter.setVisible(true);
        }
        refreshTitle();
    }

    public void clickManage() {
        // Saving: leaves edit mode, then persists the new order (flat mode only, and only if
        // modules remain) and any queued deletions.
        if (mAppGridAdapter.getIsEdit()) {
            cancelBtn.setVisibility(View.GONE);
            canDrag = false;
            pullRefreshLayout.setEnableRefresh(true);
            mAppGridAdapter.setIsEdit(false);
            manageButton.setText(AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE ? R.string.label_app_edit : R.string.label_app_manage);
            if (footerViewAdapter != null) {
                footerViewAdapter.setVisible(true);
            }
            if (!mAppGridAdapter.getModules().isEmpty() && AppBean.getInstance().getMode() != AppSortMode.CATEGORY_YES) {
                moduleBean.updateSort(mAppGridAdapter.getSort());
            }
            if (delModules != null && !delModules.isEmpty()) {
                moduleBean.removeFavorite(delModules);
                // A fresh list replaces the one passed to removeFavorite, so later edits never
                // change the list handed off.
                delModules = new ArrayList<>();
            }
        } else {
            // Entering edit mode disables pull refresh and hides the add footer so the list cannot
            // be reloaded or grown mid-edit.
            cancelBtn.setVisibility(View.VISIBLE);
            canDrag = true;
            pullRefreshLayout.setEnableRefresh(false);
            mAppGridAdapter.setIsEdit(true);
            manageButton.setText(R.string.save);
            if (footerViewAdapter != null) {
                footerViewAdapter.setVisible(false);
            }
        }
        refreshTitle();
    }

    private void refreshTitle() {
        // Only category mode swaps titles: the normal title and the cancel button show while
        // editing, and the category title shows otherwise.
        if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
            if (mAppGridAdapter.getIsEdit()) {
                cateTitle.setVisibility(View.GONE);
                normalTitle.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            } else {
                cateTitle.setVisibility(View.VISIBLE);
                normalTitle.setVisibility(View.GONE);
            }
        }
    }

    private void refreshView(List<ModuleInfo> moduleInfoList) {
        // Called on the main thread with each loaded list; it also ends a running pull refresh and
        // shows the manage button again.
        isUpdating = false;
        manageButton.setVisibility(View.VISIBLE);
        pullRefreshLayout.finishRefresh();
        mAppGridAdapter.setData(moduleInfoList);
        // Task counts are fetched 3 s after the list is shown, and only if countFlag is set, so
        // repeated reloads do not re-request counts until a pull refresh re-arms it.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (countFlag) {
                            countFlag = false;
                            getTaskCount();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    private void showGuideView() {
        if (!showGuide) {
            return;
        }
        // The flag is written before the listener is added, so every later visit returns early.
        MMKVExtension.Companion.defaultMMKV().putBoolean("show_first_app_guide", true);
        // The listener removes itself on the first layout pass, using the API 16+ method or the
        // older name below it.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    /**
     * 刷新轮播数据
     */
    private void refreshBanners(List<AdPage.Advertisement> adv) {
        // A null or empty list keeps the current banner items, such as the placeholder.
        if (adv != null && !adv.isEmpty()) {
            List<BannerViewOneAdapter.BannerItem> items = toBannerItem(adv);
            bannerAdp.setDataList(items);
            mAppGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens ads into one banner item per media, each taking the parent ad's title. Example: two
     * ads with 3 and 1 medias give 4 items.
     */
    private List<BannerViewOneAdapter.BannerItem> toBannerItem(List<AdPage.Advertisement> adv) {
        List<BannerViewOneAdapter.BannerItem> dataList = new ArrayList<>();
        for (AdPage.Advertisement advertisement : adv) {
            for (AdPage.Media media : advertisement.getMedias()) {
                BannerViewOneAdapter.BannerItem bannerItem = new BannerViewOneAdapter.BannerItem();
                bannerItem.imageUrl = media.getUrl();
                bannerItem.linkUrl = media.getLink();
                bannerItem.type = media.getType();
                bannerItem.title = advertisement.getTitle();
                dataList.add(bannerItem);
            }
        }
        return dataList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        // Reload now if resumed; otherwise defer it to onResume.
        if (isResumed()) {
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        // A failed refresh still reloads from the database so the grid reflects what is stored.
        isUpdating = false;
        manageButton.setVisibility(View.VISIBLE);
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // State 5 forces the grid out of edit mode; the other controls below follow whether any
        // long-running task remains.
        if (event.getState() == 5) {
            if (mAppGridAdapter.getIsEdit()) {
                mAppGridAdapter.setIsEdit(false);
            }
        }
        // While a long-running task exists, pull refresh is disabled and, in flat mode, the manage
        // button is hidden; both return once no such task remains.
        if (moduleBean.hasLongTimeTask()) {
            if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_NONE) {
                manageButton.setVisibility(View.INVISIBLE);
            }
            pullRefreshLayout.setEnableRefresh(false);
        } else {
            manageButton.setVisibility(View.VISIBLE);
            pullRefreshLayout.setEnableRefresh(true);
        }
        mAppGridAdapter.notifyItemProgress(event);
    }

    /**
     * @doc 获取实时任务
     */
    private void getTaskCount() {
        // Fetches counts for the modules currently in the adapter; a null module list skips the
        // work.
        if (mAppGridAdapter.getModules() == null) {
            return;
        }
        // Each count is written to the database on the IO thread and pushed to its grid item on
        // the main thread. The tab badge then gets the sum over the modules that returned a count.
        Observable.fromIterable(mAppGridAdapter.getModules())
                .subscribeOn(Schedulers.io())
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .toList()
                .subscribe(new Consumer<List<ModuleInfo>>() {
                    @Override
                    public void accept(List<ModuleInfo> moduleInfoList) throws Exception {
                        int sum = 0;
                        for (ModuleInfo moduleInfo : moduleInfoList) {
                            sum += moduleInfo.getTaskCount();
                        }
                        refreshBadge(sum);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleTaskCountEvent event) {
        // Looks up the matching module on an IO thread. If none matches, map returns null, which
        // RxJava 2 turns into an error that the error consumer logs.
        Observable.just(event.getIdentifier())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ModuleInfo>() {
                    @Override
                    public ModuleInfo apply(String s) throws Exception {
                        for (ModuleInfo moduleInfo : mAppGridAdapter.getModules()) {
                            if (TextUtils.equals(moduleInfo.getIdentifier(), s)) {
                                return moduleInfo;
                            }
                        }
                        return null;
                    }
                })
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        // Unlike getTaskCount, the badge sum here covers every module in the
                        // adapter, using the stored counts of the others.
                        mAppGridAdapter.notifyItemTaskCount(event.getIdentifier(), moduleInfo.getTaskCount());
                        int sum = 0;
                        for (ModuleInfo mInfo : mAppGridAdapter.getModules()) {
                            sum += mInfo.getTaskCount();
                        }
                        refreshBadge(sum);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    private void refreshBadge(int sum) {
        // The tab badge may not exist for this fragment, in which case the sum is ignored.
        Badge badge = MainTabHelper.getBadge(this);
        if (badge != null) {
            badge.setBadgeNumber(sum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption event) {
        // Asks the next load to run fixState before querying, deferring to onResume when not
        // resumed.
        fixState = true;
        if (isResumed()) {
            handleAppData();
        } else {
            mShouldDoRefreshData = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.ModuleDeleteEvent event) {
        // On success the current list becomes the new baseline for restoreOldSort; on failure an
        // auto refresh reloads the true state.
        if (event.isSuccess()) {
            mAppGridAdapter.resetOldModules();
        } else {
            pullRefreshLayout.autoRefresh();
        }
        delModules.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppSortMode mode) {
        // Detaching then attaching rebuilds the view, so doOnViewCreated chooses the layout
        // manager and adapters for the new sort mode.
        getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
        getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionChangeEvent event) {
        // Refreshes only when this tab is visible and the connection event has type 1.
        if (getUserVisibleHint()) {
            if (event.getType() == 1) {
                pullRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Appends the access token after the given separator, for example "/count?id=7" with "&" gives
     * "/count?id=7&accessToken=…".
     */
    private String getTaskCountUrl(String url, String spl) {
        String param = "accessToken=" + MucSdk.accessToken();
        return url + spl + param;
    }

    @Override
    public boolean onBackPressed() {
        // Back in edit mode acts as cancel and consumes the press.
        if (mAppGridAdapter.getIsEdit()) {
            clickCancel();
            return true;
        } else {
            return super.onBackPressed();
        }

    }

    /**
     * Returns nothing here; the pull-refresh spinner stops only when refreshView runs after a
     * later handleAppData.
     */
    private void moduleGetWidgets(ModuleBean moduleBean) {
        moduleBean.getWidgetsWithCardInfo();
    }

    /**
     * Drops null modules and those with no task-count URL, then makes one request per module
     * through flatMap, so results come back in completion order.
     */
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {

        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            return upstream
                    .filter(new Predicate<ModuleInfo>() {
                        @Override
                        public boolean test(ModuleInfo moduleInfo) throws Exception {
                            return moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getTaskCountUrl());
                        }
                    })
                    .flatMap(new Function<ModuleInfo, ObservableSource<ModuleInfo>>() {
                        @Override
                        public ObservableSource<ModuleInfo> apply(final ModuleInfo moduleInfo) throws Exception {
                            // Chooses "&" when the URL already has a query string and "?"
                            // otherwise, before the token is appended.
                            String spl = moduleInfo.getTaskCountUrl().contains("?") ? "&" : "?";
                            String taskCountUrl = getTaskCountUrl(moduleInfo.getTaskCountUrl(), spl);
                            return MamSdk.restClient()
                                    .getFromUrl(taskCountUrl)
                                    .filter(new Predicate<Result>() {
                                        @Override
                                        public boolean test(Result result) throws Exception {
                                            MLog.i("GetTaskCount:" + result);
                                            // Accepts a success result or code 1; other results
                                            // yield nothing, so that module's count is left as it
                                            // was.
                                            return result != null && (result.isSuccess() || result.getCode() == 1);
                                        }
                                    })
                                    .map(new Function<Result, ModuleInfo>() {
                                        @Override
                                        public ModuleInfo apply(Result result) throws Exception {
                                            // Parses the Result's string form as JSON and reads
                                            // data.count, or data.data when there is no count;
                                            // optInt gives 0 when neither is a number.
                                            JSONObject jsonObject = new JSONObject(result.toString());
                                            jsonObject = jsonObject.getJSONObject("data");
                                            moduleInfo.setTaskCount(jsonObject.has("count") ? jsonObject.optInt("count") : jsonObject.optInt("data"));
                                            return moduleInfo;
                                        }
                                    });
                        }
                    });
        }
    }
}
