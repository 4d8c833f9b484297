/*
 * Shows a workplace card editor with a "my cards" section and a "not my cards" section, backed by
 * the local module table. The table is read and split on an IO thread, and favorite category cards
 * are kept only if the category has child cards. Both lists are sorted, and the initial order of
 * "my cards" is kept as a baseline. The user can add, remove and drag-reorder cards. On back
 * press, a changed list is uploaded, together with any newly favorited identifiers, and the widget
 * data is refreshed before the screen closes.
 */
package com.drarezo.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.app.adapter.WorkplaceCardEditAdapter;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.rx.Retry;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.activity.McBaseActivity;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * description：工作台卡片编辑页
 */

public class CardEditActivityV3 extends McBaseActivity {
    RecyclerView content;
    private ModuleDao moduleDao;

    private List<Long> oldCardIds = new ArrayList<>();
    private List<ModuleInfo> myCards = new ArrayList<>();
    private List<ModuleInfo> notMyCards = new ArrayList<>();
    private WorkplaceCardEditAdapter myCardAdapter;
    private WorkplaceCardEditAdapter notMyCardAdapter;
    /**
     * Orders by card sequence descending, then by widget id descending. For example, seq 2 vs seq
     * 5 gives 5 - 2 = 3, so the seq 5 card sorts first. With equal seq, ids 3 and 10 put 10 first.
     * Exceptions are logged and count as equal.
     */
    private Comparator<ModuleInfo> comparator = (o1, o2) -> {
        try {
            int result2 = o2.getCardSeq() - o1.getCardSeq();
            if (result2 == 0) {
                return (int) (o2.getWidgetId() - o1.getWidgetId());
            } else {
                return result2;
            }
        } catch (Exception e) {
            MLog.e(e);
            return 0;
        }
    };

    @Override
    public int getActionBarTitle() {
        return R.string.p_app_card_edit_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_app_card_edit);
        content = (RecyclerView) findViewById(R.id.content);
        afterView();
    }

    /**
     * The adapters are created before handlerData, because its subscriber pushes the loaded lists
     * into them. The merge adapter stacks "my cards" above "not my cards", and the latter has its
     * own empty layout.
     */
    private void afterView() {
        moduleDao = ModuleDao.getInstance(this);
        content.setLayoutManager(new LinearLayoutManager(this));
        myCardAdapter = new WorkplaceCardEditAdapter(R.string.p_app_card_my_card_title);
        notMyCardAdapter = new WorkplaceCardEditAdapter(R.string.p_app_card_not_my_card_title, R.layout.p_card_edit_empty);

        MergeAdapter mergeAdapter = new MergeAdapter(myCardAdapter, notMyCardAdapter);
        content.setAdapter(mergeAdapter);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(myCardAdapter) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only items in "my cards" with a non-zero card status may move, and only up or
                // down. A null item or status 0 returns empty flags, so the row cannot be dragged.
                ModuleInfo item = myCardAdapter.getItem(viewHolder.getAdapterPosition());
                if (item == null || item.getCardStatus() == 0) {
                    return makeMovementFlags(0, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(content);

        WorkplaceCardEditAdapter.OnClickListener onClickListener = new WorkplaceCardEditAdapter.OnClickListener() {
            @Override
            public void onClickAdd(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {
                // Favorite or hidden modules are added at once with status 1. Others go through
                // showAddDialog first, since onBackPressed sends their identifiers to addFavorite.
                if (moduleInfo.isFavorite() || moduleInfo.isHidden()) {
                    moduleInfo.setCardStatus(1);
                    notMyCards.remove(moduleInfo);
                    notMyCardAdapter.setData(notMyCards);
                    myCards.add(moduleInfo);
                    myCardAdapter.setData(myCards);
                } else {
                    showAddDialog(moduleInfo, holder.getAdapterPosition());
                }

            }

            @Override
            public void onClickDelete(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {
                // Status 0 marks the card as removed, and it is appended to "not my cards". The
                // resulting size difference makes hasChange return true.
                moduleInfo.setCardStatus(0);
                myCards.remove(moduleInfo);
                myCardAdapter.notifyItemRemoved(holder.getAdapterPosition());
                notMyCards.add(moduleInfo);
                notMyCardAdapter.setData(notMyCards);
            }


            @Override
            public void onDragStart(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {
                // Starts a drag on this row, subject to getMovementFlags for the item.
                mItemTouchHelper.startDrag(holder);
            }

            @Override
            public void onDragEnd(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {

            }
        };
        myCardAdapter.setOnClickListener(onClickListener);
        notMyCardAdapter.setOnClickListener(onClickListener);
        // The local list loads first, then a widget refresh runs, and its result is not read here.
        handlerData();
        //更新卡片数据
        ModuleBean.getInstance(this).getWidgets();
    }

    /**
     * Clears both lists, then loads and splits the table on the IO thread; the lists and adapters
     * are only updated in the main-thread subscriber.
     */
    private void handlerData() {
        myCards.clear();
        notMyCards.clear();
        final List<ModuleInfo> loadedMyCards = new ArrayList<>();
        final List<ModuleInfo> loadedNotMyCards = new ArrayList<>();
        final List<Long> loadedOldIds = new ArrayList<>();
        Flowable.fromCallable(() -> moduleDao.queryAll()).map(moduleInfos -> {
            for (ModuleInfo moduleInfo : moduleInfos) {
                if (moduleInfo.isShowCard()) {
                    if (moduleInfo.isFavCard()) {
                        //过滤掉没有任何子卡片的卡片分类
                        if (moduleInfo.getIdentifier().startsWith("com.drarezo.native.widgetcategory_")) {
                            List<ModuleInfo> moduleInfoList = moduleDao.queryForCategoryName(moduleInfo.getName());
                            //只添加分类下有子卡片的卡片分类
                            if (moduleInfoList != null && moduleInfoList.size() > 0) {
                                loadedMyCards.add(moduleInfo);
                            }
                        } else {
                            loadedMyCards.add(moduleInfo);
                        }
                    } else {
                        loadedNotMyCards.add(moduleInfo);
                    }
                }
            }
            return moduleInfos;
        }).map(allCards -> {
            // The baseline is taken after sorting, so hasChange compares with exactly the order
            // first shown.
            Collections.sort(loadedMyCards, comparator);
            Collections.sort(loadedNotMyCards, comparator);
            for (ModuleInfo moduleInfo : loadedMyCards) {
                loadedOldIds.add(moduleInfo.getWidgetId());
            }
            return allCards;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Called on the main thread after both maps; query or sort errors are only
                    // logged.
                    myCards.addAll(loadedMyCards);
                    notMyCards.addAll(loadedNotMyCards);
                    this.oldCardIds.addAll(loadedOldIds);
                    refreshView();
                }, MLog::e);
    }

    private void refreshView() {
        myCardAdapter.setData(myCards);
        notMyCardAdapter.setData(notMyCards);

    }

    @Override
    public void onBackPressed() {
        // An unchanged list closes the screen with no network call.
        if (!hasChange()) {
            super.onBackPressed();
            return;
        }
        StringBuilder builder = new StringBuilder();
        List<String> favoriteIds = new ArrayList<>();
        // Builds the upload string in the current "my cards" order. For example, ids 4, 9 and 2
        // give "4,9,2,", with a trailing comma.
        for (int i = 0; i < myCards.size(); i++) {
            ModuleInfo moduleInfo = myCards.get(i);
            builder.append(moduleInfo.getWidgetId());
            builder.append(",");
            // Only cards that are neither favorite nor hidden are sent to addFavorite, matching
            // the ones confirmed through showAddDialog.
            if (!moduleInfo.isFavorite() && !moduleInfo.isHidden()) {
                favoriteIds.add(moduleInfo.getIdentifier());
            }
        }
        List<Observable<Result>> requests = new ArrayList<>();
        // addFavorite is only requested when at least one identifier was collected, and
        // updateCards is always requested.
        if (!favoriteIds.isEmpty()) {
            Observable<Result> addFavoriteApi = MapSDK.provideMapRestClient(this)
                    .addFavorite(favoriteIds.toArray(new String[0]))
                    .compose(new Retry<>());
            requests.add(addFavoriteApi);

        }
        Observable<Result> updateCardApi = MapSDK.provideMapRestClient(this)
                .updateCards(builder.toString())
                .compose(new Retry<>());
        requests.add(updateCardApi);
        // Only onSuccess calls finish here, after refreshing the widgets. A failure is logged, a
        // toast is shown, and the screen stays open.
        Observer<Result> observer = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                //更新卡片数据
                ModuleBean.getInstance(CardEditActivityV3.this).getWidgets();
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }


            @Override
            public boolean showToast(Throwable throwable) {
                return true;
            }
        };
        // zip emits once every request has emitted and passes on the last result, always the
        // updateCards one. An error in any request, after retries, fails the whole call. Loading
        // shows on subscribe and hides on termination.
        Observable.zip(requests, objects -> (Result) objects[objects.length - 1])
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideTipsDialog)
                .subscribe(observer);


    }

    /**
     * Position-by-position comparison, so reordering alone counts. For example, baseline [1, 2, 3]
     * against current [1, 3, 2] differs at index 1. Any size difference returns true at once.
     */
    private boolean hasChange() {
        if (myCards.size() == oldCardIds.size()) {
            int size = myCards.size();
            for (int i = 0; i < size; i++) {
                if (myCards.get(i).getWidgetId() != oldCardIds.get(i)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * The position is fixed when the add button is clicked; once the user confirms, the "not my
     * cards" adapter is refreshed from its list. Cancel does nothing.
     */
    private void showAddDialog(ModuleInfo moduleInfo, final int position) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.p_app_card_add_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moduleInfo.setCardStatus(1);
                        notMyCards.remove(moduleInfo);
                        notMyCardAdapter.setData(notMyCards);
                        myCards.add(moduleInfo);
                        myCardAdapter.setData(myCards);
                    }
                }).show();

    }

}
