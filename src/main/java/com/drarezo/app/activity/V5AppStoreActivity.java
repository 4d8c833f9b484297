/*
 * Lets the user choose and order favourite modules from the full module list, and then save those
 * changes to the server. Module data is loaded from ModuleDao on an IO thread whenever a
 * RefreshModuleEvent arrives. When category mode is on, the list is grouped and given a header for
 * each category. refreshView then fills the two four-column grids and snapshots the favourites
 * into oldFavList. isDiff compares the current favourites against that snapshot to decide whether
 * cancel or back must ask before closing. doUpdate sends the favourite order first, then the card
 * additions and deletions queued in addFavCards and delFavCards.
 */
package com.drarezo.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.app.adapter.V5AppGridAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.AppBean;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.type.AppSortMode;
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V5AppStoreActivity extends McBaseActivity {

    /**
     * Span count for both grids; any item span outside 0..4 is clamped to this value, so that item
     * fills a whole row.
     */
    private static final int COLUMN_NUM = 4;
    RecyclerView favList;
    RecyclerView allList;
    V5AppGridAdapter favAppAdapter;
    V5AppGridAdapter allAppAdapter;

    View cancel;
    View ok;

    ModuleDao        moduleDao;
    ModuleBean       moduleBean;
    /**
     * Favourites as last loaded, sorted by descending seq and without the header; rebuilt on every
     * refresh and passed to updateFavorite as the previous list.
     */
    private List<ModuleInfo> oldFavList = new ArrayList<>();//初始化收藏列表

    /**
     * Filled only from the OK button of the sharing dialog in cardHandlerOnAdd; cardHandlerDel
     * removes an entry again.
     */
    private List<ModuleInfo> addFavCards = new ArrayList<>();//添加要受藏的卡片
    /**
     * Filled only when the user confirms unbinding in showAddDialog; sent on save as one
     * delFavCard request.
     */
    private List<ModuleInfo> delFavCards = new ArrayList<>();//添加取消受藏的卡片

    /**
     * Both adapters receive this value, and it also switches long-press drag on or off in the
     * favourite grid.
     */
    boolean edit = true;//桌面编辑  还是切换分类(因为这是同一个界面，所以区分)

    /**
     * Launches the screen with the flag stored under the "edit" extra key.
     */
    public static void start(Context context, boolean edit) {
        Intent starter = new Intent(context, V5AppStoreActivity.class);
        starter.putExtra("edit", edit);
        context.startActivity(starter);
    }

    /**
     * The views and both singletons must be assigned before afterView, which uses them and starts
     * the first load.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_v5_store_activity);
        favList = (RecyclerView) findViewById(R.id.fav_list);
        allList = (RecyclerView) findViewById(R.id.all_list);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        moduleBean = ModuleBean.getInstance(this);
        moduleDao = ModuleDao.getInstance(this);
        afterView();

    }

    private void afterView() {
        // Only the favourite grid fills rows and gets drag support through ItemTouchHelper; the
        // full grid has neither.
        favAppAdapter = new V5AppGridAdapter(this, 2, edit);
        favAppAdapter.setFillRow(true);
        GridLayoutManager favManager = new GridLayoutManager(this, COLUMN_NUM);
        favManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int i) {
                int spanSize = favAppAdapter.getItemSpanSize(i);
                // Example: a span of -1 or 6 becomes 4, so that item takes the full row.
                if (spanSize < 0 || spanSize > favManager.getSpanCount()) {
                    spanSize = favManager.getSpanCount();
                }
                return spanSize;
            }
        });
        // Item clicks in both grids are set to handlers that do nothing.
        favAppAdapter.setOnItemClick((view, position, module) -> {});
        favList.setLayoutManager(favManager);
        favList.setAdapter(favAppAdapter);
        favList.setNestedScrollingEnabled(false);

        SimpleItemTouchHelperCallback favItemTouchHelper = new SimpleItemTouchHelperCallback(favAppAdapter) {
            @Override public boolean isLongPressDragEnabled() {
                return edit;
            }

            @Override public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A position for which getItem returns null gets no movement flags, so it can't be
                // dragged; every other item uses the base callback's flags.
                ModuleInfo module = favAppAdapter.getItem(viewHolder.getAdapterPosition());
                if (module == null) {
                    return makeMovementFlags(0, 0);
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }
        };
        new ItemTouchHelper(favItemTouchHelper).attachToRecyclerView(favList);

        allAppAdapter = new V5AppGridAdapter(this, 1, edit);
        GridLayoutManager allManager = new GridLayoutManager(this, COLUMN_NUM);
        allManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int i) {
                int spanSize = allAppAdapter.getItemSpanSize(i);
                if (spanSize < 0 || spanSize > allManager.getSpanCount()) {
                    spanSize = allManager.getSpanCount();
                }
                return spanSize;
            }
        });
        allAppAdapter.setOnItemClick((view, position, module) -> {});
        allList.setLayoutManager(allManager);
        allList.setAdapter(allAppAdapter);
        allList.setNestedScrollingEnabled(false);

        // With no changes the screen closes directly; otherwise SaveTipDialog lets the user save
        // or discard.
        cancel.setOnClickListener(v -> {
            if (!isDiff()) {
                finish();
            } else {
                cancelTips();
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so a double tap starts
        // one save, not two; errors are logged.
        RxView.clicks(ok)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doUpdate(), MLog::e);

        // Shows loading and asks ModuleBean to refresh widget data; the grids themselves are
        // filled by handleAppData, which onEvent calls.
        showLoading();
        ModuleBean.getInstance(MapSDK.getContext()).getWidgetsWithCardInfo();
    }

    /**
     * Removing a card drops it from the pending additions; if it is currently a favourite card,
     * the user must confirm in showAddDialog before it is queued for deletion.
     */
    private void cardHandlerDel(ModuleInfo module, int pos) {
        if (addFavCards.contains(module)) {
            addFavCards.remove(module);
        }
        if (module.isFavCard()) {
            showAddDialog(module, pos);
        }
    }

    /**
     * Adding a card drops it from the pending deletions; only a non-favourite card with isShowCard
     * true prompts, and it is queued only on OK, while "not now" queues nothing.
     */
    private void cardHandlerOnAdd(ModuleInfo module) {
        if (delFavCards.contains(module)) {
            delFavCards.remove(module);
        }
        if (!module.isFavCard()) {
            if(module.isShowCard()){ //是卡片并且可以使用卡片功能再提示
                new AlertDialog.Builder(this)
                        .setTitle(R.string.p_app_warm_tips)
                        .setMessage(R.string.p_app_card_add_app_sharing_tips)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            addFavCards.add(module);
                        })
                        .setNegativeButton(R.string.p_app_card_add_not_now, null).show();
            }
        }
    }

    /**
     * Runs on the main thread; any shown dialog is hidden before both grids are reloaded from the
     * database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshModuleEvent event) {
        hideTipsDialog();
        handleAppData();
    }

    private void cancelTips() {
        new SaveTipDialog().show(getSupportFragmentManager());
    }

    /**
     * Saves the favourite order first, then sends the card changes, and closes only after the
     * whole chain succeeds.
     */
    private void doUpdate() {
        if (!isDiff()) {
            finish();
            return;
        }

        MapObserver<Result> observer = new MapObserver<Result>() {

            // On success the widget data is refreshed again before closing; on failure the error
            // is only logged and the screen stays open.
            @Override public void onSuccess(Result result) throws Exception {
                MLog.d("updateSort: " + result.toString());
                ModuleBean.getInstance(MapSDK.getContext()).getWidgetsWithCardInfo();
                finish();
            }

            @Override public void onFailed(Throwable e) {
                MLog.e(e);
            }

            @Override public boolean showToast(Throwable e) {
                return true;
            }
        };
        List<ModuleInfo> list = favAppAdapter.getModules();

        // Work runs on the IO scheduler; the dialog shows on subscribe and hides on success or
        // error, and bindToLifecycle ends the chain with the activity.
        ModuleBean.getInstance(this).updateFavorite(list, oldFavList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading()
                )
                .doOnTerminate(this::hideTipsDialog)
                .compose(this.bindToLifecycle())
                .concatMap(result -> {
                    // Each non-empty pending list becomes one request, so there are zero, one or
                    // two requests.
                    List<Observable<Result>> observables = new ArrayList<>();
                    if (!delFavCards.isEmpty()) {
                        String[] ids = new String[delFavCards.size()];
                        for (int i = 0; i < delFavCards.size(); i++) {
                            // Widget ids are turned into strings by concatenating them with an
                            // empty string.
                            ids[i] = delFavCards.get(i).getWidgetId() + "";
                        }
                        Observable<Result> observable = MapSDK.provideMapRestClient(this).delFavCard(ids);
                        observables.add(observable);
                    }
                    if (!addFavCards.isEmpty()) {
                        String[] ids = new String[addFavCards.size()];
                        for (int i = 0; i < addFavCards.size(); i++) {
                            ids[i] = addFavCards.get(i).getWidgetId() + "";
                        }
                        Observable<Result> observable = MapSDK.provideMapRestClient(this).addFavCard(ids);
                        observables.add(observable);
                    }
                    if (observables.isEmpty()) {
                        // With no card changes, the result of updateFavorite is passed straight
                        // through.
                        return Observable.just(result);
                    } else {
                        // zip waits for one result from each request and passes on the first one,
                        // which is the delete result when both requests exist; an error from any
                        // request reaches onFailed.
                        return Observable.zip(observables, objects -> (Result) objects[0]);
                    }
                })
                .subscribe(observer);
    }


    /**
     * Compares element references in order, so reordering counts as a change: [A,B] against [B,A]
     * returns true at index 0.
     */
    private boolean isDiff() {
        List<ModuleInfo> list = favAppAdapter.getModules();
        if (list.size() != oldFavList.size()) return true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != oldFavList.get(i)) return true;
        }
        return false;
    }

    private void handleAppData() {
        // The query and the optional grouping both run on the IO thread; only refreshView runs on
        // the main thread.
        Flowable.fromCallable(() -> (List<ModuleInfo>) moduleDao.queryForEffective()).subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .map(list -> {
                    // 头部布局
                    if (AppBean.getInstance().getMode() == AppSortMode.CATEGORY_YES) {
                        addHeader(list);
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshView, MLog::e);
    }

    private void refreshView(List<ModuleInfo> list) {
        List<ModuleInfo> favList = new ArrayList<>();
        oldFavList.clear();
        for (ModuleInfo appInfo : list) {
            // Headers are skipped, so only real favourite modules are collected.
            if (appInfo.isFavorite() && !(appInfo instanceof ModuleHeader)) {
                favList.add(appInfo);
                oldFavList.add(appInfo);
            }
        }
        // Sorts by descending seq: seqs 1,5,3 become 5,3,1.
        Collections.sort(favList, (o1, o2) -> o2.getSeq()-o1.getSeq());
        Collections.sort(oldFavList, (o1, o2) -> o2.getSeq() - o1.getSeq());
        // The header goes only into the displayed list, not into oldFavList.
        ModuleHeader fav = new ModuleHeader(getString(R.string.p_app_workplace_fav_title), getString(R.string.p_app_workplace_drag_tips));
        favList.add(0, fav);

        favAppAdapter.setData(favList);
        // The full grid gets the whole list, including category headers when grouping is on.
        allAppAdapter.setData(list);
    }

    private void addHeader(List<ModuleInfo> list) {
        // Maps category name to category seq; if the category query throws SQLException, the map
        // stays empty and every category ranks as 0.
        Map<String, Integer> map = new HashMap<>();
        try {
            List<CategoryInfo> category = moduleBean.category();
            for (CategoryInfo info : category) {
                map.put(info.getName(), info.getSeq());
            }
        } catch (SQLException e) {
            MLog.e(e);
        }
        // Modules in the same category are ordered by ascending seqShopping, and different
        // categories by their category seq, with unknown names counting as 0, then by name, so
        // categories of the same seq stay apart. Example: category seqs X=2 and Y=1 put all Y
        // modules before all X modules.
        Collections.sort(list, (o1, o2) -> {
            if (TextUtils.equals(o1.getCategoryName(), o2.getCategoryName())) {
                return o1.getSeqShopping() - o2.getSeqShopping();
            }
            Integer s1 = map.get(o1.getCategoryName());
            s1 = s1 == null ? 0 : s1;
            Integer s2 = map.get(o2.getCategoryName());
            s2 = s2 == null ? 0 : s2;
            return s1 - s2 != 0 ? s1 - s2 : Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(o1.getCategoryName(), o2.getCategoryName());
        });
        String pre = null;
        // Inserting a header at i shifts the current module to i+1, where its category now equals
        // pre, so no second header is added. Example: X,X,Y becomes H(X),X,X,H(Y),Y.
        for (int i = 0; i < list.size(); i++) {
            ModuleInfo appInfo = list.get(i);
            if (!TextUtils.equals(appInfo.getCategoryName(), pre)) {
                pre = appInfo.getCategoryName();
                ModuleHeader moduleHeader = new ModuleHeader(pre);
                list.add(i, moduleHeader);
            }
        }
    }

    /**
     * When there are unsaved changes, the back key shows the save dialog and is consumed;
     * otherwise default handling runs.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDiff()) {
            cancelTips();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    /**
     * Save runs doUpdate; Cancel closes the screen and drops the changes. Public and static so the
     * framework can rebuild it after a rotation; it acts on the screen it is attached to.
     */
    public static class SaveTipDialog extends McDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            V5AppStoreActivity activity = (V5AppStoreActivity) requireActivity();
            return new AlertDialog.Builder(activity)
                    .setMessage(R.string.p_app_workplace_delete_tips)
                    .setPositiveButton(R.string.save, (dialog, which) -> activity.doUpdate())
                    .setNegativeButton(R.string.cancel, (dialog, which) -> activity.finish())
                    .create();
        }

    }

    private void showAddDialog(final ModuleInfo module, int pos) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.p_app_card_del_binding_tips)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The module is queued for deletion even when it is no longer in the
                        // favourite data.
                        delFavCards.add(module);

                        if(favAppAdapter.getData().contains(module)){
                            module.setDisplayType(3);
                            // Removes by pos, not by module, so pos must still be the module's
                            // index in getData; both grids are then refreshed.
                            favAppAdapter.getData().remove(pos);
                            favAppAdapter.notifyDataSetChanged();
                            allAppAdapter.notifyItemChanged(module);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

}
