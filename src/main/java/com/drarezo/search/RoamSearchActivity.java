/*
 * Runs a chat-message search screen that filters either the on-device message store or the
 * server's roaming history by keyword, session, sender and date. Intent extras pick the starting
 * mode and an optional session, and onCreate binds the views, fills the view model's filter fields
 * and then auto-refreshes. Every filter edit (typing, chooser results, date and mode pops, chip
 * clears, reset) writes into RoamSearchViewModel and then calls onFilterDataChange, which resets
 * paging and sends the work to searchLocal or searchRoam. Local search pages with the limit and
 * offset held here, roaming search pages through the view model's scrollId, and both drive the
 * same empty-state views and refresh layout.
 */
package com.drarezo.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.SidType;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.sdk.MxManager;
import com.drarezo.search.adapter.LocalListDataAdapter;
import com.drarezo.search.adapter.RoamFilterAdapter;
import com.drarezo.search.adapter.RoamListDataAdapter;
import com.drarezo.search.bean.RoamDataBean;
import com.drarezo.search.bean.RoamFilterBean;
import com.drarezo.search.popupwindows.ChooseDatePop;
import com.drarezo.search.popupwindows.ChooseRoamPop;
import com.drarezo.search.rest.SearchNetManager;
import com.drarezo.search.rest.SearchRequest;
import com.drarezo.search.searchUtils.SqlUtils;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ResUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.pullrefresh.OnRefreshListener;
import com.branoro.activity.McBaseActivity;
import com.branoro.glide.GlideUtil;
import com.branoro.serviceno.util.DateUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds view references and the local paging counters shared by every search callback; the filter
 * values themselves live in the view model.
 */
public class RoamSearchActivity extends McBaseActivity {
    private final String                               TAG            = RoamSearchActivity.class.getName();
    public static final String                         EXTRA_NAME     = "name";
    public static final String                         EXTRA_SID      = "sid";
    /**
     * Carries the initial keyword that onCreate copies into both the view model and the search
     * box.
     */
    public static final String                         EXTRA_KEY_WORK = "keywork";
    /**
     * ACTION_LOCAL and ACTION_ROAM are passed to getDefaultFilterList to choose the default filter
     * chips; initIntentData falls back to 1, which is ACTION_LOCAL, when the extra is absent.
     */
    public static final int                            ACTION_LOCAL   = 1;
    public static final int                            ACTION_ROAM    = 2;
    public static final String                         EXTRA_ACTION   = "action";

    private int                                        mAction        = ACTION_LOCAL;
    private String                                     mSid;
    private String                                     mName;
    private RoamSearchViewModel                        viewModel      = null;
    private LocalListDataAdapter                       listDataAdapter;
    private RoamFilterAdapter                          filterAdapter;
    private RoamListDataAdapter                        roamDataAdapter;
    ImageView                                          im_back;
    McSearchView                                       search_view;
    RecyclerView                                       list_condition;
    TextView                                           tv_reset;
    LinearLayout                                       layout_no_condition_view, layout_no_data_view, item_layout;
    RecyclerView                                       list_data, roam_data;
    ScrollView                                         sv_view;
    SmartRefreshLayout                                 refresh_layout;
    ImageView                                          message_item_icon;
    TextView                                           message_item_title;
    /**
     * Page size and start position used only by local search; resetLimitAndOffset restores 20 and
     * 0, and each local page moves offset forward by limit, so after two pages offset is 40.
     */
    private int limit = 20;
    private int offset = 0;
    private final CompositeDisposable searchDisposables = new CompositeDisposable();

    /**
     * Opens the screen with no session, so initIntentData hides the session header and only the
     * keyword filters.
     */
    public static void startByRoamSearch(Activity context, String keywork) {
        startActivity(context, new Intent(context, RoamSearchActivity.class).putExtra(EXTRA_ACTION, ACTION_ROAM).putExtra(EXTRA_KEY_WORK, keywork));
    }

    /**
     * Opens the screen with a session preselected by sid; its name also feeds the default filter
     * chips.
     */
    public static void startByLocalSearch(Activity context, String sid, String name, String keywork) {
        startActivity(context, new Intent(context, RoamSearchActivity.class).putExtra(EXTRA_ACTION, ACTION_LOCAL).putExtra(EXTRA_KEY_WORK, keywork).putExtra(EXTRA_NAME, name).putExtra(EXTRA_SID, sid));
    }

    private static void startActivity(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-Activity context; both public
        // entry points pass an Activity, so they never add it.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_search_activity_roam);
        im_back = (ImageView) findViewById(R.id.im_back);
        search_view = (McSearchView) findViewById(R.id.search_view);
        item_layout = (LinearLayout) findViewById(R.id.item_layout);
        message_item_icon = (ImageView) findViewById(R.id.message_item_icon);
        message_item_title = (TextView) findViewById(R.id.message_item_title);
        list_condition = (RecyclerView) findViewById(R.id.list_condition);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        list_data = (RecyclerView) findViewById(R.id.list_data);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        roam_data = (RecyclerView) findViewById(R.id.roam_data);
        layout_no_data_view = (LinearLayout) findViewById(R.id.layout_no_data_view);//漫游无数据
        layout_no_condition_view = (LinearLayout) findViewById(R.id.layout_no_condition_view);//漫游搜索无条件
        sv_view = (ScrollView) findViewById(R.id.sv_view);

        // The factory's create builds a new instance on each onCreate, so filter state is rebuilt
        // from the intent extras every time.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(RoamSearchViewModel.class);
        // Must run after the view model exists, because it writes filterSessionId, and after the
        // views are bound, because it calls showSessionLayout.
        initIntentData();
        viewModel.filterKeyWord = getIntent().getStringExtra(EXTRA_KEY_WORK);
        // The text listener is attached later in initView and skips its initial value, so filling
        // the box here does not start a search by itself.
        search_view.getEditText().setText(viewModel.filterKeyWord);
        initView();
        showFilterView();
        initLocalListView();
        initRoamListView();
        // Fires the refresh listener set in initView, which runs the first onFilterDataChange; the
        // listeners must be in place before this call.
        refresh_layout.autoRefresh();
    }

    private void initIntentData() {
        mAction = getIntent().getIntExtra(EXTRA_ACTION, 1);
        mSid = getIntent().getStringExtra(EXTRA_SID);
        mName = getIntent().getStringExtra(EXTRA_NAME);
        // No sid means the screen came from the general search entry: the header is hidden and
        // filterSessionId keeps the view model's default.
        if (TextUtils.isEmpty(mSid)) {
            //从搜索入口直接进来
            showSessionLayout(null, null, false, null);
            return;
        }
        // The sid type picks the header: file transfer uses the current user's uid and a fixed
        // title, a contact uses the id that getToId returns with the "|" separator, and any other
        // type is looked up as a team by sid.
        SidType sidType = SidManager.get().getType(mSid);
        viewModel.filterSessionId = mSid;
        if (sidType == SidType.FILE_TRANSFER) {
            showSessionLayout(MucSdk.uid(), getResources().getString(R.string.file_transfer), true, null);
        } else if (sidType == SidType.CONTACT) {
            showSessionLayout(SidManager.get().getToId(mSid, "|"), mName, true, null);
        } else {
            TeamInfo teamInfo = SqlUtils.INSTANCE.getTeamInfoBySid(mSid);
            showSessionLayout(teamInfo.getTeam_id(), mName, false, teamInfo);
        }

    }

    private void initLocalListView() {
        list_data.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listDataAdapter = new LocalListDataAdapter(this, null);
        // A tapped local result opens the chat at that message instead of a detail page.
        listDataAdapter.setOnItemClickListener(new LocalListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMMessage msg, String sessionName, int position) {
                V5ChatActivity.intent(RoamSearchActivity.this.getContext())
                         .sid(msg.getSId())
                         .name(sessionName)
                         .uid(msg.isSender() ? msg.getToId() : msg.getFId())
                         .appkey(msg.isSender() ? msg.getApp_key() : msg.getfApp())
                         .msg(msg)
                                       .rollback(1)
                         .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                         .start();
            }
        });
        list_data.setAdapter(listDataAdapter);
    }

    private void initRoamListView() {
        roam_data.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        roamDataAdapter = new RoamListDataAdapter(this, null);
        // Roaming results open RoamDetailActivity instead of the chat, passing the message and its
        // session name.
        roamDataAdapter.setOnItemClickListener(new RoamListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMMessage message, String sessionName, int position) {
                RoamDetailActivity.startRoamDetailActivity(RoamSearchActivity.this,message, sessionName);
            }
        });
        roam_data.setAdapter(roamDataAdapter);
    }

    private void initView() {
        // Filter chips scroll sideways; the adapter starts with no data and only showFilterView or
        // a reset fills it.
        list_condition.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterAdapter = new RoamFilterAdapter(this, null);
        list_condition.setAdapter(filterAdapter);
        im_back.setOnClickListener(v -> finish());
        // Search or Enter reruns the search with the keyword the debounced text stream last
        // stored; returning false keeps the editor's default handling.
        search_view.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    onFilterDataChange();
                }
                return false;
            }
        });
        // skipInitialValue ignores the emission made on subscribe, and the 500 ms debounce waits
        // for a pause, so typing "abc" quickly gives one search. debounce emits on a background
        // scheduler, so results are moved back to the main thread before views are touched.
        RxTextView.textChanges(search_view.getEditText())
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Reads the current text from the box, which matches the debounced value,
                        // and stores it before the search reads it.
                        viewModel.filterKeyWord = search_view.getEditText().getText().toString();
                        onFilterDataChange();
                    }
                });
        // Reset takes a fresh chip list from the view model, hides the session header and searches
        // again with the cleared filters.
        tv_reset.setOnClickListener(v -> {
            List<RoamFilterBean> data = viewModel.reset();
            filterAdapter.setDatas(data);
            showSessionLayout("", "", false, null);
            onFilterDataChange();
        });
        // Load-more stays off until the first refresh turns it on; the search handlers turn it off
        // again when pages run out.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.setEnableLoadMore(true);
                onFilterDataChange();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no filter there is nothing to page, so both spinners are stopped to keep
                // the layout from staying in a loading state.
                if (viewModel.checkEmptyFilter()) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                    return;
                }
                // Paging continues in the current mode with clear false, so new rows are appended
                // rather than replacing the list.
                if (viewModel.isFilterRoam) {
                    searchRoam(false);
                } else {
                    searchLocal(false);
                }
            }
        });
    }

    private void resetLimitAndOffset() {
        limit = 20;
        offset = 0;
        // Re-enabled here because a previous filter may have switched load-more off after its last
        // page.
        refresh_layout.setEnableLoadMore(true);
    }

    /**
     * Builds the default chips for the mode and session name, then routes chip taps by key; any
     * other key is ignored.
     */
    private void showFilterView() {
        List<RoamFilterBean> dataList = viewModel.getDefaultFilterList(mAction, mName);
        filterAdapter.setDatas(dataList);
        filterAdapter.setOnFilterItemClick(new RoamFilterAdapter.OnFilterItemClick() {
            @Override
            public void onItemClick(RoamFilterBean bean, int pos) {
                String key = bean.getKey();
                switch (key) {
                    case "session_key":
                        gotoChooseSession();
                        break;
                    case "sender_key":
                        gotoChoosePerson();
                        break;
                    case "date_key":
                        showDatePop();
                        break;
                    case "local_roam_key":
                        showRoamPop();
                        break;
                }
            }

            @Override
            public void onItemClearClick(RoamFilterBean bean, int pos) {
                //清空条件
                bean.setValue(null);
                bean.setExtra(null);
                filterAdapter.notifyDataSetChanged();
                if ("session_key".equals(bean.getKey())) {
                    item_layout.setVisibility(View.GONE);
                    viewModel.filterSessionId = "";
                } else if ("sender_key".equals(bean.getKey())) {
                    viewModel.filterSenderId = "";
                } else if ("date_key".equals(bean.getKey())) {
                    viewModel.filterBegin = 0L;
                    viewModel.filterEnd = 0L;
                }
                onFilterDataChange();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 comes from gotoChooseSession and 21 from gotoChoosePerson; cancelled
        // results are ignored.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            RoamFilterBean sessionFilter = filterAdapter.getItemByKey("session_key");
            // The chooser returns JSON with uid, appKey, name, avatar and isUser; a parse failure
            // is printed and skipped, and the search still reruns with the earlier filter state.
            String uidAppkeyMap = data.getStringExtra("uidAppkeyMapJson");
            try {
                JSONObject json = new JSONObject(uidAppkeyMap);
                String uid = json.optString("uid");
                String appKey = json.optString("appKey");
                String name = json.optString("name");
                String sessionInfoJsonStr = json.optString("avatar");
                boolean isUser = json.optBoolean("isUser");
                TeamInfo teamInfo = null;
                // A user, or a pick with no avatar data, becomes a one-to-one chat sid built from
                // the own uid and the chosen uid; otherwise the avatar field holds team JSON and
                // its team id becomes the session filter.
                if (isUser || TextUtils.isEmpty(sessionInfoJsonStr)) {
                    String sessionId = SidManager.get().getChatSid(MucSdk.uid(), uid);
                    viewModel.filterSessionId = sessionId;
                } else {
                    teamInfo = new Gson().fromJson(sessionInfoJsonStr, TeamInfo.class);
                    viewModel.filterSessionId = teamInfo.getTeam_id();
                }
                showSessionLayout(uid, name, isUser, teamInfo);
                // The chip shows the chosen name, while its extra keeps the raw chooser JSON.
                sessionFilter.setValue(name);
                sessionFilter.setExtra(uidAppkeyMap);
                filterAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onFilterDataChange();
        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            RoamFilterBean senderFilter = filterAdapter.getItemByKey("sender_key");
            String userSid = data.getStringExtra("sid");
            String senderUid = data.getStringExtra("uid");
            String senderName = data.getStringExtra("name");
            // The sender chip shows the uid and keeps a small JSON of sid and uid as its extra;
            // only the uid goes into the view-model filter.
            senderFilter.setValue(senderUid);
            senderFilter.setExtra("{\"sid\": \"" + userSid + "\"," + "\"uid\": \"" + senderUid + "\"}");
            filterAdapter.notifyDataSetChanged();
            viewModel.filterSenderId = senderUid;
            onFilterDataChange();
        }
    }


    /**
     * Single entry point for every filter change: it resets paging, updates the reset link and
     * either shows the no-filter placeholder or starts a fresh search in the current mode.
     */
    private void onFilterDataChange() {
        //条件改变，limit, offset从头开始计算
        resetLimitAndOffset();
        boolean isShowReset = viewModel.shouldResetShow();
        tv_reset.setVisibility(isShowReset ? View.VISIBLE : View.GONE);
        // With no filter at all, no request is made: the no-condition placeholder is shown in the
        // scroll view, both lists are hidden and the spinners stop.
        if (viewModel.checkEmptyFilter()) {
            //没有任何过滤条件，不自动请求
            list_data.setVisibility(View.GONE);
            roam_data.setVisibility(View.GONE);
            sv_view.setVisibility(View.VISIBLE);
            layout_no_condition_view.setVisibility(View.VISIBLE);
            layout_no_data_view.setVisibility(View.GONE);
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        } else {
            sv_view.setVisibility(View.GONE);
            layout_no_condition_view.setVisibility(View.GONE);
            layout_no_data_view.setVisibility(View.GONE);
            // Visibility is set while the request runs; the result handlers set it again once data
            // or an empty result arrives.
            if (!viewModel.isFilterRoam) {
                searchLocal(true);
                list_data.setVisibility(View.VISIBLE);
                roam_data.setVisibility(View.GONE);
            } else {
                // Clearing scrollId makes the roaming request start from the first page; paging
                // calls leave it set so they continue.
                viewModel.scrollId = "";
                searchRoam(true);
                list_data.setVisibility(View.GONE);
                roam_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * clear true means a fresh search that replaces the list; false appends a page for load-more.
     */
    private void searchLocal(boolean clear) {
        searchDisposables.add(viewModel.searchLocal(this.limit, this.offset).subscribe(list -> {
            boolean roamFilterEmpty = viewModel.checkEmptyFilter();
            // The no-data view appears only for an empty first page with a filter set; an empty
            // appended page keeps the rows already shown.
            if (clear && !roamFilterEmpty && list.size() < 1) {
                //搜索无结果
                list_data.setVisibility(View.VISIBLE);
                roam_data.setVisibility(View.GONE);
                sv_view.setVisibility(View.VISIBLE);
                layout_no_condition_view.setVisibility(View.GONE);
                layout_no_data_view.setVisibility(View.VISIBLE);
            } else {
                list_data.setVisibility(View.VISIBLE);
                roam_data.setVisibility(View.GONE);
                sv_view.setVisibility(View.GONE);
                sv_view.setVisibility(View.GONE);
                layout_no_condition_view.setVisibility(View.GONE);
                layout_no_data_view.setVisibility(View.GONE);
            }
            //如果加载出来的数据为空,禁止上拉加载更多
            if (list.size() < 1) {
                refresh_layout.setEnableLoadMore(false);
            }
            //如果list没有本地限制的条数,禁止上拉加载更多
            offset += limit;
            if (list.size() < limit) {
                refresh_layout.setEnableLoadMore(false);
            }
            // The adapter gets the current session id and keyword before its data, so rows are
            // bound with the active filter.
            listDataAdapter.setmSessionid(viewModel.filterSessionId);
            listDataAdapter.setKeyWord(this.viewModel.filterKeyWord);
            if (clear)
                listDataAdapter.setDatas(list);
            else
                listDataAdapter.addDatas(list);
        },throwable -> {
            // Errors and completion both stop the spinners; on error the list keeps its earlier
            // contents.
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }, () -> {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }));
    }

    private void searchRoam(boolean clear) {
        // The request comes from the view model's current filters and scrollId; it runs on the IO
        // scheduler and its results come back on the main thread.
        SearchRequest searchRequest = viewModel.getNetParams();
        searchDisposables.add(SearchNetManager.getInstance()
                 .getClient(this)
                 .searchRoam(searchRequest)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(result -> {
                         final List<IMMessage> old = roamDataAdapter.getDatas();
                         final List<RoamDataBean> roamDatas = result.getData().getData();
                         // Stores the server's scroll id so the next load-more continues from this
                         // page.
                         viewModel.scrollId = result.getData().getScrollId();
                         // getRoamData merges the new rows into the old list, or replaces it when
                         // clear is true; the merged list is what the adapter shows.
                         final List<IMMessage> newList = viewModel.getRoamData(old, roamDatas, clear);
                         roamDataAdapter.setDatas(newList);
                         roamDataAdapter.setKeyWord(viewModel.filterKeyWord);
                         roamDataAdapter.setmSessionid(viewModel.filterSessionId);
                         boolean roamFilterEmpty = viewModel.checkEmptyFilter();
                         if (clear && !roamFilterEmpty && newList.size() < 1) {
                             //搜索无结果
                             list_data.setVisibility(View.GONE);
                             roam_data.setVisibility(View.VISIBLE);
                             sv_view.setVisibility(View.VISIBLE);
                             layout_no_condition_view.setVisibility(View.GONE);
                             layout_no_data_view.setVisibility(View.VISIBLE);
                         } else {
                             list_data.setVisibility(View.GONE);
                             roam_data.setVisibility(View.VISIBLE);
                             sv_view.setVisibility(View.GONE);
                             layout_no_condition_view.setVisibility(View.GONE);
                             layout_no_data_view.setVisibility(View.GONE);
                         }
                         // Load-more stops once the merged list reaches the server total; for
                         // example, with total 45, pages of 20, 20 and 5 bring the size to 45 and
                         // paging ends.
                         if (newList.size() >= result.getData().getTotal()) {
                             refresh_layout.setEnableLoadMore(false);
                         }
                 }, throwable -> {
                         // After a failed request the no-data view appears only if nothing is
                         // shown yet; results that are already listed stay visible.
                         final List<IMMessage> old = roamDataAdapter.getDatas();
                         if (old == null || old.size() < 1) {
                             list_data.setVisibility(View.GONE);
                             roam_data.setVisibility(View.VISIBLE);
                             sv_view.setVisibility(View.VISIBLE);
                             layout_no_condition_view.setVisibility(View.GONE);
                             layout_no_data_view.setVisibility(View.VISIBLE);
                         }
                         refresh_layout.finishLoadMore();
                         refresh_layout.finishRefresh();
                         // Host-resolution failures, such as having no network, get the localized
                         // network message; other errors show the exception message as it is.
                         if (throwable.getMessage() != null && throwable.getMessage().contains("Unable to resolve host")) {
                             ToastUtils.showShort(getContext(), getResources().getString(R.string.p_contacts_load_network_failed));
                         } else
                             ToastUtils.showShort(getContext(), throwable.getMessage());
                 }, () -> {
                         // The spinners stop here and in the error handler, not in the success
                         // handler.
                         refresh_layout.finishLoadMore();
                         refresh_layout.finishRefresh();
                 }));

    }

    @Override
    protected void onDestroy() {
        searchDisposables.dispose();
        super.onDestroy();
    }

    /**
     * 显示会话布局，如果sid为空，隐藏会话布局
     */
    private void showSessionLayout(String sid, String name, Boolean isUser,TeamInfo teamInfo) {
        // An empty sid hides the header and returns before the click listener is set, so whatever
        // was shown before stays hidden.
        if (TextUtils.isEmpty(sid)) {
            item_layout.setVisibility(View.GONE);
            return;
        }
        item_layout.setVisibility(View.VISIBLE);
        message_item_title.setText(name);
        // For users, sid here is a user id; building the chat sid from the own uid detects the
        // file-transfer chat (initIntentData passes the own uid for it), which gets a fixed icon
        // and title instead of a profile picture.
        if (isUser) {
            //请求昵称和头像
           String fid= SidManager.get().getChatSid(MucSdk.uid(),sid);
            if(SidManager.get().getType(fid)==SidType.FILE_TRANSFER){
                //文件传输助手
                message_item_icon.setImageResource(ResUtils.getDrawableIdByName(message_item_icon.getContext(), "p_session_file_tran"));
                message_item_title.setText(getResources().getString(R.string.p_contacts_file_transfer));
            }else{
                MxApplication.getInstance().loadProfilePicture(message_item_icon, sid, null);
            }
        } else {
            // A group with no team info keeps whatever icon the header already had.
            if (teamInfo != null){
                GlideUtil.loadGroupHead(message_item_icon, teamInfo);
            }
        }

        // A tap opens the chat: for users the chat sid is derived from the own uid, while for
        // groups the given id is used as both sid and uid.
        item_layout.setOnClickListener(v -> {
            Intent intent;
            if (isUser) {
                String sessionId = SidManager.get().getChatSid(MucSdk.uid(), sid);
                 intent = V5ChatActivity.intent(getContext())
                                  .sid(sessionId)
                                  .appkey(MucSdk.appKey())
                                  .uid(sid)
                                    .rollback(2)
                                  .name(name).get();
            } else {
                intent = V5ChatActivity.intent(getContext())
                                  .sid(sid)
                                  .appkey(MucSdk.appKey())
                                  .uid(sid)
                                    .rollback(2)
                                  .name(name).get();
            }
            startActivity(intent);
        });
    }

    //去选择会话
    private void gotoChooseSession() {
        String text = MxApplication.getInstance().getApplicationContext().getString(R.string.confirm);
        // Single choice, own account allowed; the result comes back in onActivityResult under
        // request code 20.
        ChooseActivity.intent(this).activity(this).actionType(SelectActionType.ROAM_CHOOSE_SESSION).confirmText(text).canChooseOwn(true).supportCustomerTitle(true).isSingle(true).requestCode(
                 20).start();
    }

    //去选择发送人
    private void gotoChoosePerson() {
        String text = MxApplication.getInstance().getApplicationContext().getString(R.string.confirm);
        // The sender chooser is limited to the session currently filtered; its single-chat and
        // group-assistant options follow that session's type.
        SidType toSidType = SidManager.get().getType(viewModel.filterSessionId);
        boolean isSingleChat = toSidType == SidType.CONTACT;
        ChooseActivity.intent(this).activity(this)
                 .actionType(SelectActionType.ROAM_CHOOSE_PERSON)
                 .confirmText(text).supportCustomerTitle(true).sid(viewModel.filterSessionId).isSingle(true).isSingleChat(isSingleChat).hasGroupAssistant(toSidType==SidType.GROUPCHAT).canChooseOwn(true).requestCode(
                 21).start();
    }

    //显示发送日期弹窗
    private void showDatePop() {
        ChooseDatePop chooseDatePop = new ChooseDatePop(this);
        chooseDatePop.setOnPopClickListener(new ChooseDatePop.OnPopClickListener() {
            @Override
            public void clickConfirm(long begin, long end) {
                // A bound of 0 means no limit; for example, begin 0 with an end date gives a label
                // of the unlimited text, a dash and then the end date.
                viewModel.filterBegin = begin;
                viewModel.filterEnd = end;
                String beginFormatTime = begin == 0 ? getResources().getString(R.string.p_search_filter_unlimited) : DateUtil.getFormatTimeYMD(begin);
                String endFormatTime = end == 0 ? getResources().getString(R.string.p_search_filter_unlimited) : DateUtil.getFormatTimeYMD(end);
                String dateLabel = beginFormatTime + "-" + endFormatTime;
                RoamFilterBean dateFilter = filterAdapter.getItemByKey("date_key");
                dateFilter.setBeginTime(begin);
                dateFilter.setEndTime(end);
                dateFilter.setValue(dateLabel);
                filterAdapter.notifyDataSetChanged();
                // The pop is dismissed before the search reruns so the new results show without it
                // on top.
                chooseDatePop.dismiss();
                onFilterDataChange();
            }
        });
        chooseDatePop.setOutSideDismiss(true);
        chooseDatePop.setPopupGravity(Gravity.BOTTOM | Gravity.LEFT);
        chooseDatePop.showPopupWindow();
    }

    private void showRoamPop() {
        ChooseRoamPop chooseRoamPop = new ChooseRoamPop(this);
        chooseRoamPop.setOnPopItemClick(new ChooseRoamPop.OnPopItemClick() {
            @Override
            public void onItemClick(int pos) {
                String currentFilter = MxManager.getString(R.string.p_search_local_message);
                // Position 0 picks local messages and 1 roaming; any other position keeps the
                // local label and leaves isFilterRoam as it was.
                switch (pos) {
                    case 0:
                        currentFilter = MxManager.getString(R.string.p_search_local_message);
                        viewModel.isFilterRoam = false;
                        break;
                    case 1:
                        currentFilter = MxManager.getString(R.string.p_search_roam_message);
                        viewModel.isFilterRoam = true;
                        break;
                    default:
                        break;
                }
                // The chip at index 0 is treated as the mode chip and only that item is redrawn.
                RoamFilterBean roamFilter = filterAdapter.getItem(0);
                roamFilter.setValue(currentFilter);
                filterAdapter.notifyItemChanged(0);
                onFilterDataChange();
                chooseRoamPop.dismiss();
            }

            @Override
            public void onCancelClick() {
                chooseRoamPop.dismiss();
            }
        });
        chooseRoamPop.setOutSideDismiss(true);
        chooseRoamPop.setPopupGravity(Gravity.BOTTOM | Gravity.LEFT);
        chooseRoamPop.showPopupWindow();
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    @Override public boolean hasActionbar() {
        return false;
    }
}
