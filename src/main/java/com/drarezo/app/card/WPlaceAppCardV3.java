/*
 * Shows one category of mini-apps as a four-column grid card, or the user's favorites when the
 * card's identifier is the native-app one. onViewCreated builds the view once and calls
 * handleAppData, which reads modules from ModuleDao on an IO thread and hands them to refreshView
 * on the main thread. EventBus events later reload the list, patch download state, or refresh one
 * app's pending-task count. Three seconds after the first non-empty load, getTaskCount asks every
 * app that has a task-count URL for its count, stores it in ModuleDao, updates the grid items and
 * puts the total on the main tab badge. All Rx chains are bound to the hosting activity's
 * lifecycle.
 */
package com.drarezo.app.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.adapter.WorkplaceAppAdapterV3;
import com.drarezo.app.fragment.ToAppstoreDialog;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.ShortcutHelper;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 小应用入口----新版全部应用展示界面
 */
public class WPlaceAppCardV3 extends WPlaceCardView {
    /**
     * Span count of the GridLayoutManager, so each row holds four app icons.
     */
    private static final int COLUMN_NUM = 4;
    ///////////////////////////////////////////////////////////////////////////
    // view
    ///////////////////////////////////////////////////////////////////////////
    RecyclerView mRecyclerView; //全部应用列表
    View empty_view; //全部应用tips
    /**
     * Hidden every time the adapter reports a full data change through onChanged, so it only shows
     * before the first data set arrives.
     */
    View empty_layout;
    TextView category_name; //类别名称
    /**
     * Hidden by refreshView when the query returns null or an empty list, which removes the
     * category header for an empty category.
     */
    FrameLayout title_frame_layout;
    ///////////////////////////////////////////////////////////////////////////
    // 适配器
    ///////////////////////////////////////////////////////////////////////////
    private WorkplaceAppAdapterV3 mAppGridAdapter;
    /**
     * Assigned only inside onViewCreated, so handleAppData and the task-count chains must not run
     * before the view is created. It is used from IO threads.
     */
    private ModuleDao moduleDao;
    /**
     * Turned off by the first timer tick in refreshView, so the bulk task-count fetch runs once
     * per card instance even though every non-empty reload schedules a new timer.
     */
    private boolean countFlag = true; //是否首次获取更新流程数量的标记
    private String categoryName; //小应用类别名称
    private boolean isNativeApp = false;  //是否Native类型的应用（我的常用）


    public WPlaceAppCardV3(CardViewManager manager, ModuleInfo data, CardViewRenderCallBack viewCreateCallBack) {
        super(manager, data, viewCreateCallBack);
        categoryName = data.getName();
        // Decides which DAO query handleAppData runs: favorites for this identifier, otherwise a
        // lookup by the card's name.
        if (TextUtils.equals("com.drarezo.native.app", data.getIdentifier())) {
            isNativeApp = true;
        }
    }

    @Override
    public void onViewCreated() {
        // The view and adapter are built only on the first call; later calls reuse contentView and
        // skip the initial data load.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_app_workplace_card_app_v3, null);
            mRecyclerView = contentView.findViewById(R.id.recycle_view);
            empty_view = contentView.findViewById(R.id.empty_view);
            empty_layout = contentView.findViewById(R.id.empty_layout);
            category_name = contentView.findViewById(R.id.category_name);
            title_frame_layout = contentView.findViewById(R.id.title_frame_layout);

            empty_view.setVisibility(View.GONE);

            moduleDao = ModuleDao.getInstance(getContext());

            category_name.setText(categoryName);

            mAppGridAdapter = new WorkplaceAppAdapterV3(getContext());
            mRecyclerView.setBackgroundResource(R.color.white);
            // Switching off change animations lets in-place item updates, such as task counts or
            // download state, redraw without the default cross-fade.
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), COLUMN_NUM);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // The RecyclerView receives the grid adapter wrapped in a MergeAdapter, but all
            // listeners and the data observer are attached to mAppGridAdapter itself.
            mRecyclerView.setAdapter(new MergeAdapter(mAppGridAdapter));
            // On a long press, the item is pinned as a launcher shortcut with its icon when the
            // shortcut build flag is on; otherwise a dialog that points to the app store is shown.
            mAppGridAdapter.setOnItemLongClickListener((holder, data) -> {
                if (BuildConfigHelper.Companion.fShortCut()) {
                    ShortcutHelper.Companion.pinShortcutCompat(getContext(), data, holder.icon_iv, null);
                } else {
                    new ToAppstoreDialog().show(getContext().getSupportFragmentManager());
                }
            });
            mAppGridAdapter.setOnItemClick((view, position, data) -> ModuleUIHelper.handleModuleClick(getContext(), data));
            // throttleFirst lets only the first tap in any one-second window open the app store,
            // so a double tap doesn't start two activities; errors are logged.
            RxView.clicks(empty_view).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> clickAppStore(), MLog::e);

            mAppGridAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() { //监听空数据
                @Override
                public void onChanged() {
                    super.onChanged();
                    empty_layout.setVisibility(View.GONE);
                }
            });
            // This is the only direct load; every later reload comes from the RefreshModuleEvent
            // and RefreshModuleFailEvent handlers.
            handleAppData();
        }
        // The render callback and the EventBus registration run on every call, including calls
        // that find contentView already built.
        cardViewCallBack.onRenderSuccess(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The base class clears manager and contentView first, so getContext returns null after
        // this point.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 进入应用市场
     */
    private void clickAppStore() {
        V5AppStoreActivity.start(getContext(), true);
    }

    /**
     * 查询全部应用
     */
    private void handleAppData() {
        // The query runs on an IO thread. Its result reaches refreshView on the main thread only
        // while the activity's lifecycle is still active; failures are only logged.
        Flowable.fromCallable(() -> {
            List<ModuleInfo> modules = null;
            if (isNativeApp) { //查询我的常用
                modules = moduleDao.queryForFavorite();
            } else { //按类别名称查询应用
                modules = moduleDao.queryForCategoryName(categoryName);
            }
            return modules;
        })
                .subscribeOn(Schedulers.io())
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshView, MLog::e);
    }

    /**
     * An empty or null result only hides the title and leaves the adapter's previous data in
     * place. A non-empty result replaces the grid data and starts a three-second timer for the
     * one-time task-count fetch.
     */
    private void refreshView(List<ModuleInfo> list) {
        if (list == null || list.size() == 0) {
            title_frame_layout.setVisibility(View.GONE);
        } else {
            title_frame_layout.setVisibility(View.VISIBLE);
            mAppGridAdapter.setData(list);
            Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(manager.getContext().bindToLifecycle())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Each reload schedules its own timer, and this flag makes sure only
                            // the first timer to fire starts getTaskCount.
                            if (countFlag) {
                                countFlag = false;
                                getTaskCount();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            MLog.e(e);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) { //有应用下载完成后需要刷新常用应用界面
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) { //应用下载失败后都需要刷新常用应用界面
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // The handler edits the adapter's ModuleInfo objects in place: every entry whose
        // identifier matches the event gets the event's state. Null entries are skipped.
        for (ModuleInfo moduleInfo : mAppGridAdapter.getData()) {
            if (moduleInfo == null) {
                continue;
            }
            if (TextUtils.equals(event.getModuleId(), moduleInfo.getIdentifier())) {
                moduleInfo.setState(event.getState());
                // Only when the event state is 3 is the item also replaced with the event's
                // ModuleInfo through updateModule.
                if (event.getState() == 3) {
                    mAppGridAdapter.updateModule(event.getModuleInfo());
                }
            }
        }
    }

    /**
     * 获取流程未读数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleTaskCountEvent event) {
        // The lookup runs on an IO thread. It finds the first grid module whose identifier equals
        // the event's and sends it through GetTaskCount for a fresh count.
        Observable.just(event.getIdentifier())
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ModuleInfo>() {
                    @Override
                    public ModuleInfo apply(String s) throws Exception {
                        List<ModuleInfo> moduleInfoList = mAppGridAdapter.getModules();
                        ModuleInfo target = null;
                        for (ModuleInfo moduleInfo : moduleInfoList) {
                            if (TextUtils.equals(moduleInfo.getIdentifier(), s)) {
                                target = moduleInfo;
                                break;
                            }
                        }
                        return target;
                    }
                })
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        // The fetched count is saved to ModuleDao on the background thread, before
                        // the chain moves to the main thread.
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        // After updating the one item, the badge total is recomputed over every
                        // module in the adapter. For example, counts 2, 0 and 5 set the badge to
                        // 7.
                        mAppGridAdapter.notifyItemTaskCount(event.getIdentifier(), moduleInfo.getTaskCount());
                        int count = 0;
                        for (ModuleInfo module : mAppGridAdapter.getModules()) {
                            count += module.getTaskCount();
                        }
                        refreshBadge(count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

//=================获取流程待办数量===================

    /**
     * 获取流程未读数量
     */
    private void getTaskCount() {
        // A null module list ends the method with no request and no badge change.
        if (mAppGridAdapter.getModules() == null) {
            return;
        }
        // flatMap issues one request per module at the same time, so counts can arrive in any
        // order. Each count is saved, then its grid item is updated on the main thread.
        Observable.fromIterable(mAppGridAdapter.getModules())
                .subscribeOn(Schedulers.io())
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                })
                .compose(manager.getContext().bindToLifecycle())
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
                        int count = 0;
                        for (ModuleInfo module : moduleInfoList) {
                            count += module.getTaskCount();
                        }
                        refreshBadge(count);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * Transforms a stream of modules into the same ModuleInfo objects with taskCount filled in
     * from each module's task-count URL. Null modules and modules with an empty URL are dropped.
     */
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {
        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            return upstream.filter(new Predicate<ModuleInfo>() {
                @Override
                public boolean test(ModuleInfo moduleInfo) throws Exception {
                    return moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getTaskCountUrl());
                }
            })
                    .flatMap(new Function<ModuleInfo, ObservableSource<ModuleInfo>>() {
                        @Override
                        public ObservableSource<ModuleInfo> apply(ModuleInfo moduleInfo) throws Exception {
                            String separator = "?";
                            if (moduleInfo.getTaskCountUrl().contains("?")) {
                                separator = "&";
                            }
                            String url = getTaskCountUrl(moduleInfo.getTaskCountUrl(), separator);
                            return ((Observable<Result<JSONObject>>) (Observable) MamSdk.restClient().getFromUrl(url))
                                    .filter(new Predicate<Result<JSONObject>>() {
                                        @Override
                                        public boolean test(Result<JSONObject> result) throws Exception {
                                            MLog.i("GetTaskCount:" + result);
                                            // A response passes when it reports success or its
                                            // code is 1 or 0. Anything else is dropped silently,
                                            // so that module emits no count.
                                            return result != null && (result.isSuccess() || result.getCode() == 1 || result.getCode() == 0);
                                        }
                                    })
                                    .map(new Function<Result<JSONObject>, ModuleInfo>() {
                                        @Override
                                        public ModuleInfo apply(Result<JSONObject> jsonObjectResult) throws Exception {
                                            // The count is read from the "data" object of the
                                            // Result's string form. It is taken from its "count"
                                            // key, or from a nested "data" key when "count" is
                                            // absent. optInt yields 0 when the value is missing or
                                            // not numeric.
                                            JSONObject jsonObject = new JSONObject(jsonObjectResult.toString()).getJSONObject("data");
                                            if (jsonObject.has("count")) {
                                                moduleInfo.setTaskCount(jsonObject.optInt("count"));
                                            } else {
                                                moduleInfo.setTaskCount(jsonObject.optInt("data"));
                                            }
                                            // The same ModuleInfo instance that the adapter holds
                                            // is mutated and returned, so its taskCount is already
                                            // updated when the item is notified.
                                            return moduleInfo;
                                        }
                                    })
                                    .doOnError(MLog::e)
                                    .onErrorResumeNext(Observable.<ModuleInfo>empty());
                        }
                    });
        }
    }

//=================end获取流程待办数量===================

    @Override
    public View getView() {
        return contentView;
    }

    /**
     * Appends the current MucSdk access token as a query parameter. The separator comes from the
     * caller.
     */
    private String getTaskCountUrl(String url, String separator) {
        String accessToken = "accessToken=" + MucSdk.accessToken();
        return url + separator + accessToken;
    }

    private void refreshBadge(int count) {
        // The badge belongs to the fragment's main tab. When no badge is found, the count is
        // dropped.
        Badge badge = MainTabHelper.getBadge(manager.getFragment());
        if (badge != null) {
            badge.setBadgeNumber(count);
        }
    }
}
