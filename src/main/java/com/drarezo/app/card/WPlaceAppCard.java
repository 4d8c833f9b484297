/*
 * Shows the user's favorite apps as a four-column grid inside a workplace card, followed by an add
 * cell that opens the app store. onViewCreated builds the views once, and handleAppData then reads
 * favorites from ModuleDao off the main thread and hands them to refreshView. The first refresh
 * schedules a one-time fetch of per-app task counts through GetTaskCount; those counts are stored
 * in the database, shown on the grid items, and summed into the main tab badge. EventBus events
 * reload the list, update download state, or refetch one app's count between onViewCreated
 * registering this card and onDestroy unregistering it.
 */
package com.drarezo.app.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.activity.V5AppStoreActivity;
import com.drarezo.app.adapter.WorkplaceAppAdapter;
import com.drarezo.app.fragment.ToAppstoreDialog;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.ShortcutHelper;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.badge.Badge;
import com.branoro.adapter.FooterAdapter;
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
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WPlaceAppCard extends WPlaceCardView {
    RecyclerView mRecyclerView;
    /**
     * Clicking this view opens the app store.
     */
    View empty_view;
    /**
     * Visible only while the grid adapter reports no items.
     */
    View empty_layout;

    private static final int COLUMN_NUM = 4;

    private WorkplaceAppAdapter mAppGridAdapter;

    private FooterAdapter.FooterViewAdapter footerViewAdapter;

    private ModuleDao moduleDao;

    public WPlaceAppCard(final CardViewManager manager, ModuleInfo info, CardViewRenderCallBack cardViewCallBack) {
        super(manager, info, cardViewCallBack);
    }

    @Override
    public void onViewCreated() {
        // Views and listeners are created only on the first call. Later calls only report the
        // render and make sure the EventBus registration exists.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_workplace_card_app, null);
            mRecyclerView = contentView.findViewById(R.id.recycle_view);
            empty_view = contentView.findViewById(R.id.empty_view);
            empty_layout = contentView.findViewById(R.id.empty_layout);
            moduleDao = ModuleDao.getInstance(getContext());
            mAppGridAdapter = new WorkplaceAppAdapter(getContext());
            mRecyclerView.setBackgroundResource(R.color.white);
            // Without change animations, item change notifications rebind in place instead of
            // cross-fading.
            RecyclerView.ItemAnimator animation = mRecyclerView.getItemAnimator();
            if (animation instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animation).setSupportsChangeAnimations(false);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN_NUM);

            mRecyclerView.setLayoutManager(layoutManager);
            final View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_adapter_app_grid_add_v5, mRecyclerView, false);
            // The "add" footer is hidden while there are no apps
            footerViewAdapter = new FooterAdapter.FooterViewAdapter(view) {
                @Override
                public int getItemCount() {
                    // The footer count depends on the grid adapter, which is why the data observer
                    // below also notifies the footer.
                    if (mAppGridAdapter.getItemCount() == 0) {
                        return 0;
                    }
                    return super.getItemCount();
                }
            };
            footerViewAdapter.setOnItemClickListener(v -> {
                clickAppStore();
            });
            mRecyclerView.setAdapter(new MergeAdapter(mAppGridAdapter, footerViewAdapter));
            // Pad the last row so the footer fills the grid width
            mAppGridAdapter.setOnDataChangeListener(count -> {
                // The +1 counts the footer cell itself. For example, 6 apps give (6 + 1) % 4 = 3,
                // so 1 filler cell is added, while 3 apps give 0 and need no filler.
                int remainder = (count + 1) % COLUMN_NUM;
                footerViewAdapter.setFillCount(remainder == 0 ? 0 : COLUMN_NUM - remainder);
            });
            mAppGridAdapter.setOnItemLongClickListener((holder, info) -> {
                // A long press pins a shortcut when the shortcut feature is enabled and otherwise
                // shows a dialog pointing to the app store.
                if (BuildConfigHelper.fShortCut()) {
                    ShortcutHelper.pinShortcutCompat(getContext(), info, holder.icon_iv, null);
                } else {
                    new ToAppstoreDialog().show(getContext().getSupportFragmentManager());
                }
            });
            mAppGridAdapter.setOnItemClick((v, position, info) -> {
                ModuleUIHelper.handleModuleClick(getContext(), info);
            });
            // Only the first click in each one-second window opens the store.
            RxView.clicks(empty_view).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                clickAppStore();
            }, MLog::e);
            // Only onChanged is handled, which fires on notifyDataSetChanged. Range-level
            // notifications leave the empty layout and footer as they are.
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
            handleAppData();
        }
        cardViewCallBack.onRenderSuccess(this);
        // The isRegistered check stops repeated onViewCreated calls from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void clickAppStore() {
        V5AppStoreActivity.start(getContext(), true);
    }

    private void handleAppData() {
        // The query runs on the io scheduler, the stream is bound to the host's lifecycle, and the
        // result is delivered to refreshView on the main thread. Failures are only logged.
        Flowable.fromCallable(() -> moduleDao.queryForFavorite())
                .subscribeOn(Schedulers.io())
                .compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshView, MLog::e);
    }

    private void refreshView(List<ModuleInfo> moduleInfoList) {
        mAppGridAdapter.setData(moduleInfoList);

        // Task counts are fetched once, a few seconds after the first load
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(manager.getContext().bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // countFlag is cleared on the first tick, so reloads triggered later by
                        // events start timers that do nothing.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleFailEvent event) {
        handleAppData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // The matching item's state is changed in place, and no adapter notification is sent here.
        // When the event state is 3, the adapter entry is replaced with the event's module.
        List<ModuleInfo> appList = mAppGridAdapter.getData();
        for (ModuleInfo appInfo : appList) {
            if (appInfo != null && TextUtils.equals(event.getModuleId(), appInfo.getIdentifier())) {
                appInfo.setState(event.getState());
                if (event.getState() == 3) {
                    mAppGridAdapter.updateModule(event.getModuleInfo());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleTaskCountEvent event) {
        // Looks up the module whose identifier the event names and fetches only its task count, on
        // the io scheduler. The count is stored in the database before the switch to the main
        // thread.
        Observable.just(event.getIdentifier()).subscribeOn(Schedulers.io()).map(new Function<String, ModuleInfo>() {
            @Override
            public ModuleInfo apply(String s) throws Exception {
                for (ModuleInfo module : mAppGridAdapter.getModules()) {
                    if (TextUtils.equals(module.getIdentifier(), s)) {
                        return module;
                    }
                }
                return null;
            }
        }).compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                }).compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo info) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(event.getIdentifier(), info.getTaskCount());
                        // The tab badge shows the sum over every module in the grid, not only the
                        // one that was refreshed.
                        int num = 0;
                        for (ModuleInfo moduleInfo : mAppGridAdapter.getModules()) {
                            num += moduleInfo.getTaskCount();
                        }
                        refreshBadge(num);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * Read and cleared on the main thread inside refreshView's timer callback.
     */
    private boolean countFlag = true;

    /**
     * Drops modules without a task-count URL and makes one request per remaining module. A
     * response passes only if it succeeds or reports code 1 or 0. Errors in one module's request,
     * including JSON parsing errors, are logged and replaced by an empty stream, so the other
     * modules still complete.
     */
    private class GetTaskCount implements ObservableTransformer<ModuleInfo, ModuleInfo> {

        @Override
        public ObservableSource<ModuleInfo> apply(Observable<ModuleInfo> upstream) {
            return upstream.filter(info -> info != null && !TextUtils.isEmpty(info.getTaskCountUrl()))
                    .flatMap(info -> {
                        // Picks the separator so the token is appended correctly: "/tasks" becomes
                        // "/tasks?accessToken=…" and "/tasks?type=1" becomes
                        // "/tasks?type=1&accessToken=…".
                        String symbol = info.getTaskCountUrl().contains("?") ? "&" : "?";
                        String url = getTaskCountUrl(info.getTaskCountUrl(), symbol);
                        return MamSdk.restClient().getFromUrl(url)
                                .filter(result -> {
                                    MLog.i("GetTaskCount:" + result);
                                    return result != null && (result.isSuccess() || result.getCode() == 1 || result.getCode() == 0);
                                })
                                .map(result -> {
                                    // The response's string form must be JSON holding a "data"
                                    // object. A missing object throws and causes this module to be
                                    // skipped.
                                    JSONObject object = new JSONObject(result.toString());
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("count")) {
                                        // The count is read from data.count if that key exists and
                                        // from data.data otherwise. optInt yields 0 when the value
                                        // is absent or not a number.
                                        info.setTaskCount(data.optInt("count"));
                                    } else {
                                        info.setTaskCount(data.optInt("data"));
                                    }
                                    return info;
                                })
                                .doOnError(MLog::e)
                                .onErrorResumeNext(Observable.<ModuleInfo>empty());
                    });
        }
    }

    private void getTaskCount() {

        if (mAppGridAdapter.getModules() == null) {
            return;
        }


        // Modules are fetched on the io scheduler, and each count is persisted and then pushed to
        // its grid item on the main thread. toList waits for every request to finish, so the badge
        // is set once from the modules that returned a count.
        Observable.fromIterable(mAppGridAdapter.getModules())
                .subscribeOn(Schedulers.io())
                .compose(new GetTaskCount())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo moduleInfo) throws Exception {
                        moduleDao.updateBadgeCount(moduleInfo.getIdentifier(), moduleInfo.getTaskCount());
                    }
                }).compose(manager.getContext().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ModuleInfo>() {
                    @Override
                    public void accept(ModuleInfo info) throws Exception {
                        mAppGridAdapter.notifyItemTaskCount(info.getIdentifier(), info.getTaskCount());
                    }
                }).toList()
                .subscribe(new Consumer<List<ModuleInfo>>() {
                    @Override
                    public void accept(List<ModuleInfo> result) throws Exception {
                        int num = 0;
                        for (ModuleInfo info : result) {
                            num += info.getTaskCount();
                        }
                        refreshBadge(num);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    private String getTaskCountUrl(String url, String symbol) {
        // The token is appended as returned, without URL encoding.
        return url + symbol + "accessToken=" + MucSdk.accessToken();
    }

    private void refreshBadge(int count) {
        // When the tab has no badge view, the total is dropped.
        Badge badge = MainTabHelper.getBadge(manager.getFragment());
        if (badge != null) {
            badge.setBadgeNumber(count);
        }
    }

    @Override
    public View getView() {
        // The view stays null until onViewCreated has run.
        return contentView;
    }
}
