/*
 * Shows a workplace card editor with two sections: the user's own cards and the remaining
 * available cards. Cards load from the local module table on an IO thread and are sorted. They
 * then move between the two lists through add and delete clicks, or are reordered by an explicit
 * drag handle. The widget ids of the loaded "my cards" order are recorded as a baseline. On back
 * press, the current order is compared with that baseline; if it differs, the new list is
 * uploaded, along with any newly favorited identifiers, before the screen closes.
 */
package com.drarezo.app.activity;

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

public class CardEditActivity extends McBaseActivity {
    RecyclerView content;
    private ModuleDao moduleDao;
    private ArrayList<Long> systemWidgetIdList = new ArrayList<>();
    private List<Long> oldCardIds = new ArrayList<>();
    private List<ModuleInfo> myCards = new ArrayList<>();
    private List<ModuleInfo> notMyCards = new ArrayList<>();
    private WorkplaceCardEditAdapter myCardAdapter;
    private WorkplaceCardEditAdapter notMyCardAdapter;
    /**
     * Sorts by card sequence descending, then by widget id descending. For example, seq 3 vs seq 1
     * gives 1 - 3 = -2, so the seq 3 card comes first. With equal seq, ids 9 and 4 give 4 - 9 =
     * -5, so id 9 comes first. Any exception is logged and the pair is treated as equal.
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
     * Both adapters must exist before handlerData runs, because its result callback calls
     * refreshView, which feeds them. The merge adapter shows the "my cards" section above the "not
     * my cards" section, and the second section has an empty-state layout.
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
                // Dragging is only allowed vertically and only for a "my cards" item with a
                // non-zero card status. A missing item, a status of 0, or either of the two fixed
                // system identifiers returns no flags, so those rows stay in place.
                ModuleInfo item = myCardAdapter.getItem(viewHolder.getAdapterPosition());
                if (item == null || item.getCardStatus() == 0 || "com.drarezo.native.ad".equals(item.getIdentifier())|| "com.drarezo.native.app".equals(item.getIdentifier())) {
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
                // Favorite or hidden modules move across at once with status 1. Any other module
                // first goes through a confirmation dialog, because onBackPressed will later send
                // its identifier to addFavorite.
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
                // Status 0 marks the card as removed. The card moves to the end of the "not my
                // cards" list, and the next comparison in hasChange will see a shorter list.
                moduleInfo.setCardStatus(0);
                myCards.remove(moduleInfo);
                myCardAdapter.notifyItemRemoved(holder.getAdapterPosition());
                notMyCards.add(moduleInfo);
                notMyCardAdapter.setData(notMyCards);
            }


            @Override
            public void onDragStart(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {
                // Hands the row to the ItemTouchHelper. That only takes effect if getMovementFlags
                // allows movement for this item.
                mItemTouchHelper.startDrag(holder);
            }

            @Override
            public void onDragEnd(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {

            }
        };
        myCardAdapter.setOnClickListener(onClickListener);
        notMyCardAdapter.setOnClickListener(onClickListener);
        // The local list loads first. The card detail refresh then runs separately, and its result
        // is not read by this screen.
        handlerData();
        //更新卡片详情数据
        ModuleBean.getInstance(this).getWidgetsWithCardInfo();
    }

    /**
     * The table is loaded and split on the IO thread inside map; both lists and the baseline are
     * filled, and the adapters touched, only in the main-thread subscriber. The lists are cleared
     * first so a repeated call starts from empty.
     */
    private void handlerData() {
        myCards.clear();
        notMyCards.clear();
        final List<ModuleInfo> loadedMyCards = new ArrayList<>();
        final List<ModuleInfo> loadedNotMyCards = new ArrayList<>();
        final List<Long> loadedOldIds = new ArrayList<>();
        final List<Long> loadedSystemIds = new ArrayList<>();
        Observable.fromCallable(() -> moduleDao.queryAll()).map(moduleInfos -> {
            for (ModuleInfo moduleInfo : moduleInfos) {
                // A card must have isShowCard to appear at all, and isFavCard decides which
                // section it lands in.
                if (moduleInfo.isShowCard() && isInclude(moduleInfo.getIdentifier())) {
                    if (moduleInfo.isFavCard()) {
                        loadedMyCards.add(moduleInfo);
                    } else {
                        loadedNotMyCards.add(moduleInfo);
                    }
                }

                // The two system widget ids are collected for every row, whether or not the card
                // is shown. onBackPressed later makes sure they are always part of the uploaded
                // list.
                if ("com.drarezo.native.ad".equals(moduleInfo.getIdentifier())|| "com.drarezo.native.app".equals(moduleInfo.getIdentifier())) {
                    loadedSystemIds.add(moduleInfo.getWidgetId());
                }
            }
            return moduleInfos;
        }).map(allCards -> {
            // Sorting happens before the baseline is taken, so oldCardIds holds exactly the order
            // first displayed, and hasChange compares against that.
            Collections.sort(loadedMyCards, comparator);
            Collections.sort(loadedNotMyCards, comparator);
            for (ModuleInfo moduleInfo:loadedMyCards){
                loadedOldIds.add(moduleInfo.getWidgetId());
            }
            return allCards;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Runs on the main thread after both maps complete; errors from the query or
                    // sort are only logged.
                    myCards.addAll(loadedMyCards);
                    notMyCards.addAll(loadedNotMyCards);
                    this.oldCardIds.addAll(loadedOldIds);
                    systemWidgetIdList.addAll(loadedSystemIds);
                    refreshView();
                }, MLog::e);
    }

    private void refreshView() {
        myCardAdapter.setData(myCards);
        notMyCardAdapter.setData(notMyCards);

    }

    @Override
    public void onBackPressed() {
        // With no change against the baseline, the screen closes normally and no request is sent.
        if (!hasChange()) {
            super.onBackPressed();
            return;
        }
        StringBuilder builder = new StringBuilder();
        List<String> favoriteIds = new ArrayList<>();
        // Builds a comma-separated id list in the current "my cards" order, with a trailing comma
        // after each id. For example, ids 12 and 7 give "12,7,".
        for (int i = 0; i < myCards.size(); i++) {
            ModuleInfo moduleInfo = myCards.get(i);
            builder.append(moduleInfo.getWidgetId());
            builder.append(",");
            // Only cards that are neither favorite nor hidden are collected for addFavorite, which
            // matches the cards that had to be confirmed in showAddDialog.
            if (!moduleInfo.isFavorite() && !moduleInfo.isHidden()) {
                favoriteIds.add(moduleInfo.getIdentifier());
            }
        }
        // Appends each system widget id that is missing from the list. For example, with builder
        // "12,7," and system ids 7 and 30, ",12,7," contains ",7,", so 7 is skipped, and ",30," is
        // absent, so the result is "12,7,30,". Missing ids always go at the end.
        for (long systemWidgetId : systemWidgetIdList) {
            String systemWidgetIdTemp = systemWidgetId + "";
            // match whole ids only, so an id is not found inside a longer one
            int index = ("," + builder).indexOf("," + systemWidgetIdTemp + ",");
            if (index == -1) {
                builder.append(systemWidgetIdTemp);
                builder.append(",");
            }
        }
        List<Observable<Result>> requests = new ArrayList<>();
        // The favorite request is only added when there is something to favorite; the card update
        // request is always sent.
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
        // On success, the card details are refreshed and the screen closes. onFinal also calls
        // finish, so the screen closes after a failure too, once the error has been logged and a
        // toast shown.
        Observer<Result> observer = new MapObserver<Result>() {
            @Override
            public void onSuccess(Result result) throws Exception {
                //更新卡片详情数据
                ModuleBean.getInstance(CardEditActivity.this).getWidgetsWithCardInfo();
                finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }

            @Override
            public void onFinal() {
                finish();
            }

            @Override
            public boolean showToast(Throwable throwable) {
                return true;
            }
        };
        // zip waits for every request to emit and then passes on the last result, which is always
        // the updateCards one. Any failing request, after its retries, fails the whole call. The
        // loading dialog shows on subscribe and hides on completion or error.
        Observable.zip(requests, objects -> (Result) objects[objects.length - 1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::hideTipsDialog)
                .subscribe(observer);



    }

    /**
     * Compares by position, so a pure reorder counts as a change. For example, baseline [5, 8]
     * against current [8, 5] differs at index 0. A size difference from an add or delete returns
     * true straight away.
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
     * The position is captured when the add button is clicked; after the user confirms, the "not
     * my cards" adapter is refreshed from its list. Cancel leaves both lists unchanged.
     */
    private void showAddDialog(ModuleInfo moduleInfo, final int position) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.p_app_card_add_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    moduleInfo.setCardStatus(1);
                    notMyCards.remove(moduleInfo);
                    notMyCardAdapter.setData(notMyCards);
                    myCards.add(moduleInfo);
                    myCardAdapter.setData(myCards);
                })
                .show();
    }

    /**
     * Every identifier passes, so in handlerData only isShowCard decides whether a card is shown.
     */
    private boolean isInclude(String identifier) {
        return true;
    }
}
