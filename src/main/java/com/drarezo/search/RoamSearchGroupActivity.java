/*
 * Runs a chat-record search screen for one session. The user filters messages by keyword, date,
 * sender and source, and matches come either from a local search or from a paged server roaming
 * search. Every filter change goes through onFilterDataChange, which resets paging, updates the
 * reset button and empty-condition view, then calls searchLocal or searchRoam depending on
 * viewModel.isFilterRoam. The view model holds the filter state both search paths read: session
 * id, keyword, sender, date range, roam flag and scroll id. Refresh, load-more and scroll-to-end
 * re-enter those same methods, and a roaming sync shown on open re-runs the search when it
 * finishes.
 */
package com.drarezo.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.biz.GroupShare;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.sdk.MxManager;
import com.drarezo.search.adapter.RoamFilterAdapter;
import com.drarezo.search.adapter.RoamListDataAdapter;
import com.drarezo.search.bean.RoamDataBean;
import com.drarezo.search.bean.RoamFilterBean;
import com.drarezo.search.fragment.SearchResultFragment;
import com.drarezo.search.popupwindows.ChooseDatePop;
import com.drarezo.search.popupwindows.ChooseRoamPop;
import com.drarezo.search.rest.SearchNetManager;
import com.drarezo.search.rest.SearchRequest;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.roaming.RoamingFileActivity;
import com.drarezo.session.roaming.RoamingSyncDialogFragment;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.pullrefresh.OnRefreshListener;
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.branoro.activity.McBaseActivity;
import com.branoro.serviceno.util.DateUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoamSearchGroupActivity extends McBaseActivity {
    private final String TAG = RoamSearchGroupActivity.class.getName();

    /**
     * EXTRA_ACTION carries ACTION_LOCAL or ACTION_ROAM. onCreate reads it with ACTION_LOCAL as the
     * default, and it is only passed on to getDefaultFilterList.
     */
    public static final String EXTRA_SID = "sid";
    public static final String EXTRA_ACTION = "action";
    public static final int ACTION_LOCAL = 1;
    public static final int ACTION_ROAM = 2;

    /**
     * EXTRA_TYPE is compared against TYPE_MEMBER for group chats and TYPE_MASK for single chats.
     * Readers default to TYPE_MASK, so an intent without this extra is treated as a single chat.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TO_NAME = "extra_name";
    public static final int TYPE_MASK = 0x0FF;
    public static final int TYPE_MEMBER = 0x01;

    McSearchView search_view;
    LinearLayout item_layout;
    ImageView message_item_icon;
    TextView message_item_title;
    RecyclerView list_condition;
    TextView tv_reset;
    RecyclerView list_data;
    SmartRefreshLayout refresh_layout;
    RecyclerView roam_data;
    LinearLayout layout_no_data_view;
    LinearLayout layout_no_condition_view;
    LinearLayout layout_file;
    LinearLayout layout_image;
    LinearLayout layout_video;


    /**
     * Read once in onCreate from the launching intent and used only to choose which default filter
     * chips the reset button restores.
     */
    private int  mAction = ACTION_LOCAL;
    private RoamSearchGroupViewModel viewModel = null;
    private RoamFilterAdapter filterAdapter;
    private RoamListDataAdapter listDataAdapter;
    private RoamListDataAdapter roamDataAdapter;
    /**
     * Local paging state. offset advances by limit after each local page, and resetLimitAndOffset
     * restores all three values before every new search.
     */
    private int limit = 20;
    private int offset = 0;
    /**
     * Cleared once a local page comes back shorter than limit. The list's load-more callback does
     * nothing while it is false.
     */
    private boolean isLocalCanloadMore = true;
    private String mSid;

    /**
     * Launches in local mode with TYPE_MEMBER. With that type the sender picker offers the group
     * assistant and the file row opens group files.
     */
    public static void startByGroupSearch(Activity context,String sid,String name) {
        Intent intent = new Intent(context, RoamSearchGroupActivity.class);
        intent.putExtra(EXTRA_ACTION, ACTION_LOCAL);
        intent.putExtra(EXTRA_SID, sid);
        intent.putExtra(EXTRA_TYPE, TYPE_MEMBER);
        intent.putExtra(RoamSearchGroupActivity.EXTRA_TO_NAME, name);
        context.startActivity(intent);
    }

    /**
     * Same as the group entry but with TYPE_MASK, so the sender picker runs in single-chat mode
     * and the file row opens single-chat files.
     */
    public static void startBySingleSearch(Activity context,String sid,String name) {
        Intent intent = new Intent(context, RoamSearchGroupActivity.class);
        intent.putExtra(EXTRA_ACTION, ACTION_LOCAL);
        intent.putExtra(EXTRA_SID, sid);
        intent.putExtra(EXTRA_TYPE, TYPE_MASK);
        intent.putExtra(RoamSearchGroupActivity.EXTRA_TO_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_search_activity_group_roam);

        search_view = findViewById(R.id.search_view);
        item_layout = findViewById(R.id.item_layout);
        message_item_icon = findViewById(R.id.message_item_icon);
        message_item_title = findViewById(R.id.message_item_title);
        list_condition = findViewById(R.id.list_condition);
        tv_reset = findViewById(R.id.tv_reset);
        list_data = findViewById(R.id.list_data);
        refresh_layout = findViewById(R.id.refresh_layout);
        roam_data = findViewById(R.id.roam_data);
        layout_no_data_view = findViewById(R.id.layout_no_data_view);
        layout_no_condition_view = findViewById(R.id.layout_no_condition_view);
        layout_file = findViewById(R.id.layout_file);
        layout_image = findViewById(R.id.layout_image);
        layout_video = findViewById(R.id.layout_video);

        // create is called on the factory directly, so each onCreate builds a new view model
        // rather than getting a retained one from a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(RoamSearchGroupViewModel.class);
        mAction = getIntent().getIntExtra(EXTRA_ACTION, ACTION_LOCAL);
        mSid = getIntent().getStringExtra(EXTRA_SID);
        // Seeds the session filter from the same extra, so searches stay scoped to this session
        // until the user clears the session chip.
        viewModel.filterSessionId = getIntent().getStringExtra(EXTRA_SID);
        // initLocalListView and initRoamListView hand viewModel.filterSessionId to their adapters,
        // so they must run after it is set above.
        initView();
        showFilterView();
        initLocalListView();
        initRoamListView();
        initFunctionClick();

        //增加漫游同步功能
        Bundle bundle = new Bundle();
        // The sync dialog receives the session id under the key "sid".
        bundle.putString("sid", mSid);
        RoamingSyncDialogFragment.showDialog(getSupportFragmentManager(), bundle);

        //增加漫游同步的监听，
        MIMClient.registerListener(getLifecycle(), new MessageListener() {
            @Override
            public void roamingSyncDone() {
                onFilterDataChange();
            }
        });
    }

    /**
     * 初始化漫游
     */
    private void initRoamListView() {
        // The roam result list sits inside the SmartRefreshLayout. Load-more starts disabled, only
        // a pull-to-refresh turns it on, and searchRoam turns it off again once the total is
        // reached.
        refresh_layout.setRefreshHeader(new LottiePullRefreshHeader(this));
        refresh_layout.setRefreshFooter(new McPullRefreshHeader(this));
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enabled here because an earlier result that reached the server total may have
                // switched load-more off.
                refreshLayout.setEnableLoadMore(true);
                onFilterDataChange();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passing false makes searchRoam request the next page using the scrollId saved
                // from the previous response and append to the current list.
                searchRoam(false);

            }
        });
        roam_data.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        roamDataAdapter = new RoamListDataAdapter(this, null);
        roamDataAdapter.setOnItemClickListener(new RoamListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMMessage message, String name, int position) {
                // A roam hit opens a detail screen for that message, not the chat itself.
                RoamDetailActivity.startRoamDetailActivity(RoamSearchGroupActivity.this, message, name);
            }
        });
        // The adapter gets the session filter as it stood at setup; searchRoam passes it the
        // current value after each result.
        roamDataAdapter.setmSessionid(viewModel.filterSessionId);
        roam_data.setAdapter(roamDataAdapter);
    }

    /**
     * 初始化本地
     */
    private void initLocalListView() {
        list_data.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listDataAdapter = new RoamListDataAdapter(this, null);
        listDataAdapter.setOnItemClickListener(new RoamListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMMessage message, String name, int position) {
                // Opens the chat at the tapped message. The peer is the recipient (toId, app_key)
                // when the current user sent it, otherwise the sender (fId, fApp).
                V5ChatActivity.intent(getContext()).sid(message.getSId()).name(name)
                        .uid(message.isSender() ? message.getToId() : message.getFId()).appkey(message.isSender() ? message.getApp_key() : message.getfApp())
                        .msg(message).rollback(1).start();
            }
        });
        listDataAdapter.setmSessionid(viewModel.filterSessionId);
        list_data.setAdapter(listDataAdapter);
        // The scroll listener reports reaching the end. The flag check stops further local queries
        // once a short page has shown the data is exhausted.
        list_data.addOnScrollListener(new SearchResultFragment.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLocalCanloadMore) {
                    searchLocal(false);
                }
            }
        });
    }

    private void initFunctionClick() {
        layout_file.setOnClickListener((view)->{
            // The chat type is read again on each click, defaulting to TYPE_MASK.
            int mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MASK);
            // There are three cases. A group chat with file center support opens group files with
            // the sid as both ids. Any other chat type with support opens single-chat files keyed
            // by the current uid. Without file center support, RoamingFileActivity opens with all
            // of this screen's extras forwarded.
            if (mType == TYPE_MEMBER && GroupShare.supportFileCenter()) {
                //群组聊天
                GroupShare.openFileCenter(this, mSid, mSid,
                        getIntent().getStringExtra(RoamSearchGroupActivity.EXTRA_TO_NAME),
                        SidManager.get().getCrossDomainAppkey(mSid),
                        "group-file");
            }else if(mType != TYPE_MEMBER && GroupShare.supportFileCenter()){
                GroupShare.openFileCenter(this, mSid, MucSdk.uid(),
                        getIntent().getStringExtra(RoamSearchGroupActivity.EXTRA_TO_NAME),
                        SidManager.get().getCrossDomainAppkey(mSid),
                        "single-file");
            }else {
                Intent intent = new Intent(getContext(), RoamingFileActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
        layout_image.setOnClickListener((view)->{
            // The image row passes 0 and the video row passes 1 as the mode to the same search
            // screen, along with the session id and peer name.
            SearchFileAndVideoActivity.startSearchFV(getContext(), 0, mSid,
                    getIntent().getStringExtra(RoamSearchGroupActivity.EXTRA_TO_NAME));

        });
        layout_video.setOnClickListener((view)->{
            SearchFileAndVideoActivity.startSearchFV(getContext(), 1, mSid,
                    getIntent().getStringExtra(RoamSearchGroupActivity.EXTRA_TO_NAME));
        });
    }

    private void initView() {
        setToolbarTitle(R.string.chat_record);
        list_condition.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The filter adapter starts with no data. showFilterView and the reset button fill it with
        // the default chips for mAction.
        filterAdapter = new RoamFilterAdapter(this, null);
        list_condition.setAdapter(filterAdapter);

        search_view.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers a hardware Enter key. Returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    onFilterDataChange();
                }
                return false;
            }
        });
        //关键字输入监听
        RxTextView.textChanges(search_view.getEditText()).skipInitialValue().debounce(500, TimeUnit.MILLISECONDS)
                .compose(this.<CharSequence>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        //搜索内容
                        String keyword = search_view.getEditText().getText().toString();
                        viewModel.filterKeyWord = keyword;
                        onFilterDataChange();
                    }
                });
        //重置按钮
        tv_reset.setOnClickListener((v) -> {
            // Replaces the chips with the defaults for this action, then runs a fresh search under
            // whatever state the view model now holds.
            List<RoamFilterBean> defaultFilterList = viewModel.getDefaultFilterList(mAction);
            filterAdapter.setDatas(defaultFilterList);
            onFilterDataChange();
        });
        //是否显示空页面
        if (viewModel.checkEmptyFilter()) {
            list_data.setVisibility(View.GONE);
            refresh_layout.setVisibility(View.GONE);
            layout_no_data_view.setVisibility(View.GONE);
            layout_no_condition_view.setVisibility(View.VISIBLE);
        } else {
            layout_no_condition_view.setVisibility(View.GONE);
            layout_no_data_view.setVisibility(View.GONE);
        }
    }

    /**
     * 重置索引
     */
    private void resetLimitAndOffset() {
        // Restores the first page of 20 results and re-enables local load-more. onFilterDataChange
        // calls this before every new search.
        limit = 20;
        offset = 0;
        isLocalCanloadMore = true;
    }

    /**
     * 搜索本地消息
     *
     * @param isNullData 是否显示空页面
     */
    private void searchLocal(boolean isNullData) {
        // isNullData is true for a new search, which replaces the list, and false for load-more,
        // which appends.
        viewModel.searchLocal(limit, offset)
                .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((datas) -> {
                    boolean emptyFilter = viewModel.checkEmptyFilter();
                    // An empty first page under a non-empty filter hides both lists and shows the
                    // no-data view, leaving the old results hidden rather than cleared.
                    if (isNullData && !emptyFilter && datas.size() < 1) {
                        list_data.setVisibility(View.GONE);
                        refresh_layout.setVisibility(View.GONE);
                        layout_no_data_view.setVisibility(View.GONE);
                        layout_no_data_view.setVisibility(View.VISIBLE);
                        return;
                    }
                    list_data.setVisibility(View.VISIBLE);
                    refresh_layout.setVisibility(View.GONE);
                    layout_no_data_view.setVisibility(View.GONE);
                    layout_no_condition_view.setVisibility(View.GONE);

                    // Worked example: the first page runs with limit 20 and offset 0, leaving
                    // offset 20. If it returns 12 rows, 12 < 20 stops loading; a full 20 allows
                    // another query at offset 20.
                    if (datas.size() < 1) {
                        isLocalCanloadMore = false;
                    }
                    offset = limit + offset;
                    if (datas.size() < limit) {
                        isLocalCanloadMore = false;
                    }
                    listDataAdapter.setKeyWord(viewModel.filterKeyWord);
                    // A new search replaces the adapter's rows; a load-more appends them after the
                    // existing ones.
                    if (isNullData) {
                        listDataAdapter.setDatas(datas);
                    } else {
                        listDataAdapter.addDatas(datas);
                    }
                }, (e) -> {

                }, () -> {
                });
    }

    /**
     * 显示筛选框条件
     */
    private void showFilterView() {
        // Dispatches chip taps by key: the date chip opens the date picker, the source chip opens
        // the local/roam picker, and the sender chip opens the contact chooser.
        List<RoamFilterBean> defaultFilterList = viewModel.getDefaultFilterList(mAction);
        filterAdapter.setDatas(defaultFilterList);
        filterAdapter.setOnFilterItemClick(new RoamFilterAdapter.OnFilterItemClick() {
            @Override
            public void onItemClick(RoamFilterBean data, int position) {
                switch (data.getKey()) {
                    case "date_key":
                        showDatePop();
                        break;
                    case "local_roam_key":
                        showRoamPop();
                        break;
                    case "sender_key":
                        gotoChoosePerson();
                        break;
                }
            }

            @Override
            public void onItemClearClick(RoamFilterBean data, int position) {
                // Clearing a chip wipes its label and extra, then resets the matching view model
                // field. An empty session id widens the search past this session and hides the
                // session header row.
                data.setValue(null);
                data.setExtra(null);
                filterAdapter.notifyDataSetChanged();
                if ("session_key".equals(data.getKey())) {
                    item_layout.setVisibility(View.GONE);
                    viewModel.filterSessionId = "";
                } else if ("sender_key".equals(data.getKey())) {
                    viewModel.filterSenderId = "";
                } else if ("date_key".equals(data.getKey())) {
                    viewModel.filterBegin = 0;
                    viewModel.filterEnd = 0;
                }
                onFilterDataChange();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 22 matches the actionType and requestCode set in gotoChoosePerson.
        switch (requestCode) {
            case 22:
                if (resultCode == Activity.RESULT_OK) {
                    RoamFilterBean itemByKey = filterAdapter.getItemByKey("sender_key");
                    String sid = data.getStringExtra("sid");
                    String uid = data.getStringExtra("uid");
                    String name = data.getStringExtra("name");
                    // The sender chip stores the chosen uid as its value and a JSON-shaped string
                    // with the sid and uid as its extra. The view model's sender filter takes the
                    // same uid.
                    itemByKey.setValue(uid);
                    String extra = "{\"sid\": \"" + sid + "\"," + "\"uid\": \"" + uid + "\"}";
                    itemByKey.setExtra(extra);
                    filterAdapter.notifyDataSetChanged();
                    viewModel.filterSenderId = uid;
                    onFilterDataChange();
                }
                break;
        }
    }


    /**
     * 选中后，数据改变
     */
    private void onFilterDataChange() {
        // Paging is reset before anything else so a local search triggered below always starts
        // from offset 0.
        resetLimitAndOffset();
        // The reset button's visibility follows viewModel.shouldResetShow on every filter change.
        boolean isCanReset = viewModel.shouldResetShow();
        tv_reset.setVisibility(isCanReset ? View.VISIBLE : View.GONE);
        if (viewModel.checkEmptyFilter()) {
            list_data.setVisibility(View.GONE);
            refresh_layout.setVisibility(View.GONE);
            layout_no_data_view.setVisibility(View.GONE);
            layout_no_condition_view.setVisibility(View.VISIBLE);
        } else {
            layout_no_data_view.setVisibility(View.GONE);
            layout_no_condition_view.setVisibility(View.GONE);
            if (viewModel.isFilterRoam) {
                //网络搜索
                viewModel.scrollId = "";
                searchRoam(true);
                // Only one of the two lists is visible at a time: the local RecyclerView or the
                // refresh layout wrapping the roam list.
                list_data.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                //本地搜索
                searchLocal(true);
                list_data.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 网络漫游搜索，下拉刷新，上拉加载
     *
     * @param isFirstLoad 是否第一次加载，或者刷新
     */
    private void searchRoam(boolean isFirstLoad) {
        // Request parameters come from the view model's filters, including the scrollId saved by
        // the previous response.
        SearchRequest netParams = viewModel.getNetParams();
        SearchNetManager.getInstance()
                .getClient(this)
                .searchRoam(netParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((result) -> {
                    List<IMMessage> oldDatas = roamDataAdapter.getDatas();
                    List<RoamDataBean> data = result.getData().getData();
                    // The scroll id is saved before merging so the next load-more continues from
                    // this page.
                    viewModel.scrollId = result.getData().getScrollId();
                    // getRoamData combines the existing rows with the new page according to
                    // isFirstLoad. The adapter is then given the whole merged list.
                    List<IMMessage> roamData = viewModel.getRoamData(oldDatas, data, isFirstLoad);
                    roamDataAdapter.setDatas(roamData);
                    roamDataAdapter.setKeyWord(viewModel.filterKeyWord);
                    roamDataAdapter.setmSessionid(viewModel.filterSessionId);

                    boolean emptyFilter = viewModel.checkEmptyFilter();

                    // The no-data view appears only for an empty first page under a non-empty
                    // filter. An empty later page just keeps the current list.
                    if (isFirstLoad && !emptyFilter && roamData.size() < 1) {
                        list_data.setVisibility(View.GONE);
                        refresh_layout.setVisibility(View.GONE);
                        layout_no_condition_view.setVisibility(View.GONE);
                        layout_no_data_view.setVisibility(View.VISIBLE);
                        return;
                    }

                    list_data.setVisibility(View.GONE);
                    refresh_layout.setVisibility(View.VISIBLE);
                    layout_no_condition_view.setVisibility(View.GONE);
                    layout_no_data_view.setVisibility(View.GONE);

                    // Worked example: with a total of 45 and pages of 20, the merged list reaches
                    // 20, 40, then 45; at 45 >= 45 load-more is switched off.
                    if (roamData.size() >= result.getData().getTotal()) {
                        //设置不能加载
                        refresh_layout.setEnableLoadMore(false);
                    }
                }, (e) -> {
                    // Both spinners are stopped so a failed refresh or load-more does not stay
                    // stuck.
                    refresh_layout.finishLoadMore();
                    refresh_layout.finishRefresh();
                    // A host-resolution failure shows the localized network-failed text; any other
                    // error shows its raw message.
                    if (e.getMessage() != null && e.getMessage().contains("Unable to resolve host")) {
                        ToastUtils.showShort(getContext(), getResources().getString(R.string.p_contacts_load_network_failed));
                    }else{
                        ToastUtils.showShort(getContext(),e.getMessage());
                    }

                }, () -> {
                    // The completion callback stops both spinners the same way.
                    refresh_layout.finishLoadMore();
                    refresh_layout.finishRefresh();
                });
    }

    /**
     * 去选用户界面
     */
    private void gotoChoosePerson() {
        String confirm = MxApplication.getInstance().getApplicationContext().getString(R.string.confirm);
        int mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MASK);
        boolean isSingleChat = false;
        boolean hasGroupAssistant = false;
        // Any type other than TYPE_MASK counts as a group chat, which offers the group assistant;
        // TYPE_MASK runs the chooser in single-chat mode.
        if (mType != TYPE_MASK) {
            hasGroupAssistant = true;
        } else {
            isSingleChat = true;
        }

        // A single person is picked, and the result comes back to onActivityResult under request
        // code 22.
        ChooseActivity.intent(this)
                .activity(this)
                .actionType(SelectActionType.ROAM_CHOOSE_PERSON_IN_SESSION)
                .confirmText(confirm)
                .sid(mSid)
                .supportCustomerTitle(true)
                .isSingle(true)
                .isSingleChat(isSingleChat)//单聊不需要群助手
                .hasGroupAssistant(hasGroupAssistant)
                .requestCode(22)
                .start();
    }

    /**
     * 弹出时间选择器
     */
    private void showDatePop() {
        ChooseDatePop pop = new ChooseDatePop(this);
        pop.setOnPopClickListener(new ChooseDatePop.OnPopClickListener() {
            @Override
            public void clickConfirm(long begin, long end) {
                // A bound of 0 means that side is open. It is shown as the "unlimited" text; a set
                // bound is formatted as year-month-day, e.g. "unlimited-<date>".
                viewModel.filterBegin = begin;
                viewModel.filterEnd = end;
                StringBuffer sb = new StringBuffer();
                sb.append(begin == 0 ? getResources().getString(R.string.p_search_filter_unlimited) : DateUtil.getFormatTimeYMD(begin))
                        .append("-").append(end == 0 ? getResources().getString(R.string.p_search_filter_unlimited) : DateUtil.getFormatTimeYMD(end));
                RoamFilterBean itemByKey = filterAdapter.getItemByKey("date_key");
                // The chip keeps the raw begin and end times as well as the display label.
                itemByKey.setBeginTime(begin);
                itemByKey.setEndTime(end);
                itemByKey.setValue(sb.toString());
                filterAdapter.notifyDataSetChanged();
                pop.dismiss();
                onFilterDataChange();
            }
        });
        pop.setOutSideDismiss(true);
        pop.setPopupGravity(Gravity.BOTTOM | Gravity.LEFT);
        pop.showPopupWindow();
    }

    /**
     * 弹出本地漫游选择
     */
    private void showRoamPop() {
        ChooseRoamPop pop = new ChooseRoamPop(this);
        pop.setOnPopItemClick(new ChooseRoamPop.OnPopItemClick() {
            @Override
            public void onItemClick(int pos) {
                String title = MxManager.getString(R.string.p_search_local_message);

                // Position 0 selects local search and position 1 roam search. Any other position
                // keeps the local title and leaves the flag unchanged.
                switch (pos) {
                    case 0:
                        title = MxManager.getString(R.string.p_search_local_message);
                        viewModel.isFilterRoam = false;
                        break;
                    case 1:
                        title = MxManager.getString(R.string.p_search_roam_message);
                        viewModel.isFilterRoam = true;
                        break;
                }

                // The source chip is taken to be at index 0 of the filter list, so only that row
                // is redrawn.
                filterAdapter.getItem(0).setValue(title);
                filterAdapter.notifyItemChanged(0);
                onFilterDataChange();
                // The popup is dismissed after the new search has been started.
                pop.dismiss();
            }

            @Override
            public void onCancelClick() {
                pop.dismiss();
            }
        });
        pop.setOutSideDismiss(true);
        pop.setPopupGravity(Gravity.BOTTOM | Gravity.LEFT);
        pop.showPopupWindow();
    }

    @Override
    public boolean hasActionbar() {
        // Reports to the base activity that this screen uses an action bar, which carries the
        // title set in initView.
        return true;
    }

    @Override
    protected boolean isSupportDarkMode() {
        // Reports to the base activity that this screen supports dark mode.
        return true;
    }
}
