/*
 * Shows the user's workplace tags in two lists, "my tags" and "more tags", and lets the user add,
 * remove and reorder them before saving to the server. On a first edit, tags are fetched from the
 * server, any widget modules missing locally are fetched and stored in ModuleDao, and the tag list
 * is cached in ConfigBean; later opens read that cache instead. initData splits tags into myCards
 * and notMyCards by their auth flag and records the starting order in oldCardIds. On back press,
 * hasChange compares myCards with that snapshot, and only a difference triggers a save request
 * before the activity finishes with a result code.
 */
package com.drarezo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.app.adapter.WorkplaceTagEditAdapterCustom;
import com.drarezo.app.model.EditTagsRequestBody;
import com.drarezo.http.result.Result;
import com.j256.ormlite.misc.TransactionManager;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.events.ConnectionChangeEvent;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.model.EditTagsInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.model.WorkplaceTagInfo;
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagEditActivityCustom extends McBaseActivity {
    /**
     * Shows both adapters through one MergeAdapter built in refreshView.
     */
    RecyclerView content;
    /**
     * Chooses the network path in handlerData when true, and the ConfigBean cache otherwise.
     */
    private boolean isFirstLoad;
    private WorkplaceTagEditAdapterCustom myCardAdapter, notMyCardAdapter;
    /**
     * Ids of authorized tags in the order they were first loaded; hasChange compares myCards
     * against this order.
     */
    private ArrayList<String> oldCardIds = new ArrayList<>();
    /**
     * Ids of the tags currently in myCards, kept in step with every add and delete.
     */
    private ArrayList<String> myCardIds = new ArrayList<>();
    private List<EditTagsInfo> myCards = new ArrayList<>();
    private List<EditTagsInfo> notMyCards = new ArrayList<>();
    private String configId;
    /**
     * Holds true while the device is connected, set by checkNetWork and onEvent; the add, delete
     * and drag handlers refuse to act when it is false.
     */
    private boolean netWorkError = true;
    /**
     * Overwritten in onCreate by the intent extra, which is null if the caller did not pass
     * "widgetIds"; onBackPressed calls removeAll on it after a successful save.
     */
    private ArrayList<String> widgetIds = new ArrayList<>();

    @Override
    public int getActionBarTitle() {
        return R.string.p_app_tag_edit_title;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_app_card_edit);
        content = findViewById(R.id.content);
        configId = getIntent().getStringExtra("configId");
        // Replaces the empty list from the field initializer, so any caller that reaches a
        // successful save must supply this extra.
        widgetIds = getIntent().getStringArrayListExtra("widgetIds");
        isFirstLoad = getIntent().getBooleanExtra("isFirstEditTag", false);
        afterView();
        // Runs after afterView, so the first connection state is set only once the data load has
        // started.
        checkNetWork();
    }

    private void afterView() {
        content.setLayoutManager(new LinearLayoutManager(this));
        myCardAdapter = new WorkplaceTagEditAdapterCustom(R.string.p_app_my_tag_title, R.layout.p_card_edit_empty, R.string.p_app_tag_empty_tips);
        notMyCardAdapter = new WorkplaceTagEditAdapterCustom(R.string.p_app_more_tag_title, R.layout.p_card_edit_empty, R.string.p_app_tag_empty);
        // Only my-tags items are reordered; swipe and long-press drag are off, so a drag starts
        // only through onDragStart.
        final SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(myCardAdapter) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // A move is refused when the target slot holds a locked tag (isLock == 1), so
                // unlocked tags cannot pass over locked ones.
                EditTagsInfo info = myCardAdapter.getItem(target.getAdapterPosition());
                if (viewHolder.getItemViewType() == target.getItemViewType() && info.getIsLock() != 1) {
                    myCardAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                }
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Locked tags and positions with no item get no movement flags, so only unlocked
                // tags can be dragged, and only up or down.
                EditTagsInfo info = myCardAdapter.getItem(viewHolder.getAdapterPosition());
                if (info != null && info.getIsLock() != 1) {
                    return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
                } else {
                    return makeMovementFlags(0, 0);
                }
            }
        };
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(content);
        WorkplaceTagEditAdapterCustom.OnClickListener listener = new WorkplaceTagEditAdapterCustom.OnClickListener() {
            @Override
            public void onClickAdd(final EditTagsInfo info, WorkplaceTagEditAdapterCustom.CardEditViewHolder viewHolder) {
                if (!netWorkError) {
                    ToastUtils.showShort(getContext(), getString(R.string.p_app_tag_action_error));
                    return;
                }
                // addedTagNum counts only unlocked tags, so locked ones do not use up the limit;
                // with 2 locked and 3 unlocked tags the count is 3 and the add is refused.
                if (addedTagNum() >= 3) {
                    ToastUtils.showShort(TagEditActivityCustom.this, getString(R.string.p_app_tag_number));
                    return;
                }
                info.setAuth(true);
                notMyCards.remove(info);
                // Removes the row from the more-tags list at the holder's position in it, while the
                // my-tags list is refreshed as a whole through setData.
                notMyCardAdapter.notifyItemRemoved(viewHolder.getAdapterPosition() - myCardAdapter.getItemCount());
                myCards.add(info);
                myCardIds.add(info.getId());
                myCardAdapter.setData(myCards);
            }

            @Override
            public void onClickDelete(final EditTagsInfo info, WorkplaceTagEditAdapterCustom.CardEditViewHolder viewHolder) {
                if (!netWorkError) {
                    ToastUtils.showShort(getContext(), getString(R.string.p_app_tag_action_error));
                    return;
                }
                // Reverses onClickAdd: the tag loses its auth flag and moves to the end of the
                // more-tags list.
                info.setAuth(false);
                myCards.remove(info);
                myCardIds.remove(info.getId());
                myCardAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                notMyCards.add(info);
                notMyCardAdapter.setData(notMyCards);
            }

            @Override
            public void moved() {

            }

            @Override
            public void onDragStart(EditTagsInfo info, WorkplaceTagEditAdapterCustom.CardEditViewHolder viewHolder) {
                if (!netWorkError) {
                    ToastUtils.showShort(getContext(), getString(R.string.p_app_tag_action_error));
                } else {
                    // Drags start only here, because long-press drag is disabled in the touch
                    // callback.
                    itemTouchHelper.startDrag(viewHolder);
                }
            }

            @Override
            public void onDragEnd(EditTagsInfo info, WorkplaceTagEditAdapterCustom.CardEditViewHolder viewHolder) {
            }
        };
        myCardAdapter.setOnClickListener(listener);
        notMyCardAdapter.setOnClickListener(listener);
        handlerData();
    }

    /**
     * Lists are cleared first so that a reload does not duplicate entries; oldCardIds is not
     * cleared here.
     */
    private void handlerData() {
        myCards.clear();
        myCardIds.clear();
        notMyCards.clear();
        if (!isFirstLoad) {
            loadCache(false);
            return;
        }
        showLoading();
        // Asks the server for the tag list of this configId, sending the app key in the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(new EditTagsRequestBody(MucSdk.appKey(), true, configId)));
        MapSDK.provideMapRestClient(this).userGetEditTagsInfo(body)
                .subscribeOn(Schedulers.io())
                .compose(new Retry<Result<WorkplaceTagInfo<EditTagsInfo>>>())
                .flatMap(result -> {
                    // Stays null unless at least one tag needs its widget metadata, and in that
                    // case only the tag result is emitted downstream.
                    Observable<Result<List<ModuleInfo>>> modulesObservable = null;
                    if (result.isSuccess() && result.getData() != null) {
                        List<EditTagsInfo> tags = result.getData().getTags();
                        if (tags != null && tags.size() > 0) {
                            List<String> ids = new ArrayList<>();
                            for (EditTagsInfo info : tags) {
                                // Tags with tagType 0 are skipped; other tags are fetched when
                                // they have no widget id or when their widget is not yet in
                                // ModuleDao.
                                if (info.getTagType() != 0) {
                                    if (TextUtils.isEmpty(info.getWidgetId())) {
                                        ids.add(info.getId());
                                    } else {
                                        ModuleInfo moduleInfo = ModuleDao.getInstance(getContext()).queryForWidgetId(info.getWidgetId());
                                        if (moduleInfo == null) ids.add(info.getId());
                                    }
                                }
                            }
                            if (ids.size() > 0) {
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                        new Gson().toJson(ids.toArray(new String[ids.size()])));
                                modulesObservable = MapSDK.provideMapRestClient(getContext()).getWidgetsWithLangByIds(requestBody);
                            }
                        }
                    }
                    // Merges the widget request with the tag result, so downstream receives two
                    // kinds of Result: one holding a module list and one holding WorkplaceTagInfo.
                    return modulesObservable != null ? Observable.merge(modulesObservable, Observable.just(result)) : Observable.just(result);
                })
                .map((Function<Object, Object>) o -> {
                    // Only the module-list result is persisted here; it is written in a single
                    // transaction, calling cardSerial on each module before insertOrUpdate, and
                    // every emission is passed on unchanged.
                    if (o instanceof Result && ((Result) o).getData() instanceof List) {
                        List list = (List) ((Result) o).getData();
                        final ModuleDao moduleDao = ModuleDao.getInstance(getContext());
                        TransactionManager.callInTransaction(moduleDao.getDao().getConnectionSource(), () -> {
                            if (list != null && !list.isEmpty()) {
                                for (Object object : list) {
                                    ModuleInfo module = (ModuleInfo) object;
                                    module.cardSerial();
                                    moduleDao.insertOrUpdate(module);
                                }
                            }
                            return true;
                        });
                    }
                    return o;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Skips the module-list emission, so the UI is built once, from the
                    // WorkplaceTagInfo result.
                    if (result instanceof Result && ((Result) result).getData() instanceof WorkplaceTagInfo) {
                        hideTipsDialog();
                        if (((Result) result).isSuccess()) {
                            List<EditTagsInfo> tags = ((Result<WorkplaceTagInfo>) result).getData().getTags();
                            // Caches the tag JSON under "TagEdit_" plus configId, which is the key
                            // loadCache reads on later opens.
                            ConfigBean.getInstance().config("TagEdit_" + configId, new Gson().toJson(tags),true);
                            initData(tags);
                        } else {
                            // A failed server result or an error falls back to the cached tags,
                            // and loadCache then shows a toast.
                            loadCache(true);
                        }
                    }
                }, throwable -> {
                    hideTipsDialog();
                    loadCache(true);
                    MLog.e(throwable.getMessage());
                });
    }

    /**
     * Also used for cached data, so names are refreshed from ModuleDao each time the screen is
     * built.
     */
    private void initData(List<EditTagsInfo> list) {
        for (EditTagsInfo info : list) {
            try {
                if (info.getTagType() != 0) {
                    // When no module matches the widget id, the name lookup throws; the exception
                    // is logged and the tag keeps the name it already had.
                    ModuleInfo moduleInfo = ModuleDao.getInstance(getContext()).queryForWidgetId(info.getWidgetId());
                    info.setName(moduleInfo.getName());
                }
            } catch (Exception e) {
                MLog.e(e.getMessage());
            }
            // The auth flag alone decides the section; authorized tags also feed myCardIds and the
            // oldCardIds snapshot in list order.
            if (!info.isAuth()) {
                notMyCards.add(info);
            } else {
                myCards.add(info);
                myCardIds.add(info.getId());
                oldCardIds.add(info.getId());
            }
        }
        refreshView();
    }

    /**
     * The parameter only decides whether a toast is shown, while the field of the same name
     * chooses its message; reading the cache runs on the io scheduler.
     */
    private void loadCache(boolean netWorkError) {
        Observable.fromCallable(() -> {
            String templateConfig = ConfigBean.getInstance().get("TagEdit_" + configId, "", true);
            if (!TextUtils.isEmpty(templateConfig)) {
                return new Gson().fromJson(templateConfig, new TypeToken<List<EditTagsInfo>>() {
                }.getType());
            } else {
                // No cached value gives an empty list, so the subscriber calls refreshView and
                // both sections start empty.
                return new ArrayList<EditTagsInfo>();
            }
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (netWorkError)
                ToastUtils.showShort(TagEditActivityCustom.this, getResources().getString(this.netWorkError ? R.string.p_app_server_error : R.string.p_app_tag_error));
            if (list != null && list.size() > 0) {
                initData(list);
            } else {
                refreshView();
            }
        });
    }

    private void refreshView() {
        // A new MergeAdapter is set each time, placing the my-tags section above the more-tags
        // section.
        MergeAdapter adapter = new MergeAdapter(myCardAdapter, notMyCardAdapter);
        content.setAdapter(adapter);
        myCardAdapter.setData(myCards);
        notMyCardAdapter.setData(notMyCards);
    }

    @Override
    public void onBackPressed() {
        // Leaving without a change finishes with no result set, so the caller receives the default
        // result.
        if (!hasChange()) {
            finish();
        } else {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(myCards));
            Map<String, String> params = new HashMap<>();
            params.put("configId", configId);
            MapSDK.provideMapRestClient(this).saveUserTags(params, body)
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        MLog.i(result.getMsg());
                        if (result.isSuccess()) {
                            Intent intent = new Intent();
                            // Returns the passed widget ids that are not in myCardIds; for
                            // example, widgetIds [w1, w2, w3] and myCardIds [w2] give [w1, w3]
                            // under the "myCardIds" extra.
                            widgetIds.removeAll(myCardIds);
                            intent.putStringArrayListExtra("myCardIds", widgetIds);
                            setResult(153, intent);
                        } else if (result.getCode() == 51102) {
                            ToastUtils.showShort(TagEditActivityCustom.this, getResources().getString(R.string.p_app_tag_no_edit));
                            setResult(152);
                        } else if (result.getCode() == 51103) {
                            ToastUtils.showShort(TagEditActivityCustom.this, getResources().getString(R.string.p_app_card_no_edit));
                            setResult(153);
                        } else if (result.getCode() == 1) {
                            ToastUtils.showShort(TagEditActivityCustom.this, result.getMsg());
                        }
                        // The activity finishes after every response and after an error, so an
                        // edit that was not saved is lost.
                        finish();
                    }, throwable -> {
                        finish();
                        MLog.e(throwable.getMessage());
                    });
        }
    }

    private boolean hasChange() {
        // Order-sensitive: old [a, b] and current [b, a] count as a change, so a reorder alone
        // triggers a save.
        if (myCards.size() != oldCardIds.size()) {
            return true;
        }
        for (int i = 0, size = myCards.size(); i < size; i++) {
            if (!TextUtils.equals(myCards.get(i).getId(), oldCardIds.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean hasParentChanged() {
        if (widgetIds.size() != oldCardIds.size()) {
            return true;
        }
        for (int i = 0, size = widgetIds.size(); i < size; i++) {
            if (!TextUtils.equals(widgetIds.get(i), oldCardIds.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts tags with isLock == 0; tags with any other lock value are not counted.
     */
    private int addedTagNum() {
        int num = 0;
        for (EditTagsInfo editTagsInfo : myCards) {
            if (editTagsInfo.getIsLock() == 0) {
                num++;
            }
        }
        return num;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionChangeEvent event) {
        // Any event type other than -1 is treated as connected.
        netWorkError = event.getType() == -1 ? false : true;
    }

    private void checkNetWork() {
        netWorkError = NetworkUtils.isConnected(getContext());
    }
}
