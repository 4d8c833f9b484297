/*
 * Shows the paged push history of one service account, whose id comes from the "sid" intent extra.
 * onCreate binds the views, init reads the id and builds the adapter, and afterViews wires the
 * list and the pull-refresh layout. It then starts two independent loads: handleData for the
 * service info that sets the title, and handleMessage for page 1. A pull-down reloads page 1 and a
 * pull-up asks for the next page, and every page response goes through onServiceHistory and then
 * refreshMessage into the adapter. The committed page number only moves forward after a response
 * has been processed without error.
 */
package com.branoro.serviceno;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarezo.base.TipsDialogDelegate;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.rx.Retry;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.LocaleHelper;
import com.drarezo.widget.dialog.McTipsDialogDelegate;
import com.drarezo.widget.pullrefresh.OnRefreshListener;
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.branoro.map.sdk.util.pinyin.PinyinFormat;
import com.branoro.map.sdk.util.pinyin.PinyinHelper;
import com.branoro.serviceno.adapter.SNChatAdapter;
import com.branoro.serviceno.bean.SNToastBean;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.info.ServiceHistoryPage;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.branoro.serviceno.rest.SNRestObserver;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * 功能描述:服务号历史消息列表.
 */
public class ServiceHistoryActivity extends SnBaseActivity {
    /**
     * Intent extra key read in init and again in setIntent.
     */
    public static final String SID_EXTRA = "sid";
    private ServiceBean serviceBean;


    private SNChatAdapter adapter;
    RecyclerView chat_list;
    View empty_layout;
    /**
     * Whether the pending page request appends to the list or replaces it; set in handleMessage
     * and read when the response is handled.
     */
    private boolean isLoadMore;
    /**
     * Fixed number of pushes requested per page.
     */
    private static final int pageSize = 12;
    /**
     * pageNo is the last page applied to the list and pageNoTemp is the page being requested.
     * onServiceHistory copies pageNoTemp into pageNo only when processing succeeds, so a failed
     * load-more from page 2 asks for page 3 again next time.
     */
    private int pageNo = 1;
    private int pageNoTemp = pageNo;
    private String sid;
    /**
     * Service info from the local table, later replaced by the server copy; handed to the adapter
     * in refreshView.
     */
    private ServiceInfo curSubscribeInfo;

    //分页对象
    private Result<ServiceHistoryPage> lastPageResult;

    SmartRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before init and afterViews run, because afterViews uses
        // chat_list, empty_layout and refreshLayout.
        setContentView(R.layout.activity_service_history);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        chat_list = findViewById(R.id.recycle_view);
        empty_layout = findViewById(R.id.empty_layout);
        this.init();
        this.afterViews();
    }

    @Override
    protected void afterCreateView(View view) {
        Emojix.wrapView(view);
    }


    private void init() {

        adapter = new SNChatAdapter(this);
        serviceBean = ServiceBean.getInstance();
        // May be null; fetchHistory returns without requesting anything when the id is empty.
        sid = getIntent().getStringExtra(SID_EXTRA);
    }

    @Override
    public TipsDialogDelegate getTipsDialogDelegate() {
        return new McTipsDialogDelegate(this);
    }

    /**
     * Only re-reads the id; nothing is reloaded here, so later refreshes use the new id.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        sid = getIntent().getStringExtra(SID_EXTRA);

    }

    private void afterViews() {
        setToolbarTitle(R.string.history_msg);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean supportsPredictiveItemAnimations() {

                return false;
            }
        };
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chat_list.setLayoutManager(mLayoutManager);
        adapter.setHistory(true);
        chat_list.setAdapter(adapter);
        // Image loads are paused while the list is dragged or settling and resumed when it goes
        // idle. If resuming throws an Error, Glide's memory cache is cleared and the error is
        // logged.
        chat_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            Glide.with(recyclerView.getContext()).resumeRequests();
                        } catch (Error error) {
                            Glide.get(recyclerView.getContext()).clearMemory();
                            error.printStackTrace();
                            MLog.e("Glide.get(ServiceHistoryActivity.this).clearMemory();-----------------");
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(recyclerView.getContext()).pauseRequests();
                        break;
                }
            }
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setRefreshHeader(new LottiePullRefreshHeader(getContext()));
        // Reloads page 1 and resets pageNoTemp. The response is delivered later on the main
        // thread, so pageNoTemp is already 1 when onServiceHistory copies it.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            handleMessage(false, 1);
            pageNoTemp = 1;
        });
        // Finishes both indicators after 500 ms when the stored page says it is the last one.
        // Otherwise it requests pageNo + 1, for example page 3 after page 2 was applied.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //判断是否是最后一页
            if (lastPageResult != null && lastPageResult.getData() != null && lastPageResult.getData().isLastPage()) {
                refreshLayout.finishRefresh(500);
                refreshLayout.finishLoadMore(500);
            } else {
                pageNoTemp = pageNo + 1;
                handleMessage(true, pageNoTemp);
            }
        });
        refreshLayout.setRefreshFooter(new com.drarezo.widget.pullrefresh.header.McPullRefreshHeader(getContext()));
        refreshLayout.setEnableLoadMore(true);

        // Title loading and the first history page run in parallel and do not depend on each
        // other.
        handleData();
        handleMessage(false, 1);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    /**
     * Shows the cached service info first and then the server copy. The cached row is queried on
     * the io thread and passed to refreshView. The server fetch is retried, and its title is
     * converted to toneless pinyin, upper-cased and stored as the letter before the row is
     * updated. A SQLException is only printed. On success curSubscribeInfo is replaced and the
     * view is refreshed. An McHttpException shows its message and closes the screen; other
     * failures are only logged.
     */
    private void handleData() {
        // observeOn(io) moves the DAO query in map off the calling thread; the result comes back
        // on the main thread.
        Observable.just(sid + "")
                .observeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .map(new Function<String, ServiceInfo>() {
                    @Override
                    public ServiceInfo apply(String s) throws Exception {
                        curSubscribeInfo = new ServiceDao(ServiceHistoryActivity.this).queryForSid(s);
                        return curSubscribeInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceInfo>() {
                    @Override
                    public void accept(ServiceInfo serviceInfo) throws Exception {
                        refreshView(serviceInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });

        //异步拉取
        ServiceBean.getInstance().getSnRestClient()
                .getServiceById(sid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(new Retry<>())
                .map(result -> {
                    if (result.getData() != null) {
                        ServiceInfo serviceInfo = result.getData();
                        //数据库更新
                        serviceInfo.setLetter(PinyinHelper.
                                convertToPinyinString(serviceInfo.getTitle(), "", PinyinFormat.WITHOUT_TONE).toUpperCase());
                        try {
                            new ServiceDao(getAppContext()).getDao().update(serviceInfo);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SNRestObserver<Result<ServiceInfo>>() {
                    @Override
                    public void onSuccess(Result<ServiceInfo> result) throws Exception {
                        final ServiceInfo serviceInfo = result.getData();
                        // The data may be null, in which case refreshView leaves the title and
                        // adapter unchanged.
                        curSubscribeInfo = serviceInfo;
                        //UI更新
                        refreshView(curSubscribeInfo);

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (e instanceof McHttpException) {
                            SNToastBean t = SNToastBean.getInstance(ServiceHistoryActivity.this);
                            t.showToast(e.getMessage());
                            finish();
                        } else {
                            MLog.e(e);
                        }
                    }
                });
    }


    /**
     * The page-number parameter shadows the field. The request is started before isLoadMore is
     * set, which is safe because the result is posted to the main thread and handled after this
     * method returns.
     */
    private void handleMessage(boolean isLoadMore, int pageNo) {
        final String sid = this.sid;
        final int mPageNo = pageNo;
        fetchHistory(sid, mPageNo);
        this.isLoadMore = isLoadMore;
    }


    /**
     * Requests one page of pageSize pushes for the service, with retries. Success goes to
     * onServiceHistory; a failure is logged and finishes the indicator that started the request.
     */
    public void fetchHistory(final String sid, final int pageNo) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        serviceBean.getSnRestClient().getHistory(sid + "", pageNo, pageSize, null)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new Retry<>())
                .subscribe(new SNRestObserver<Result<ServiceHistoryPage>>() {
                    @Override
                    public void onSuccess(Result<ServiceHistoryPage> serviceHistoryPageResult) throws Exception {
                        onServiceHistory(serviceHistoryPageResult);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }


    /**
     * Stores the page and copies openType and extras from getDataMsgList into each message of
     * getMsgList. Ids are matched case-insensitively, so "A1" matches "a1", and only the first
     * match is used. Any exception, such as missing data, is logged and leaves pageNo unchanged.
     * The finally block still hands a non-null list to the view and shows the "no more" toast when
     * the list is null or empty.
     */
    public void onServiceHistory(Result<ServiceHistoryPage> pageResult) {
        List<ServicePushInfo> list = null;
        try {
            this.lastPageResult = pageResult;
            list = pageResult.getData().getList();

            //从数据消息列表中补充openType和extra
            for (ServicePushInfo push : list) {
                List<ServiceMessageInfo> msgList = push.getMsgList();
                List<ServiceMessageInfo> dbMsgList = push.getDataMsgList();
                ServiceMessageInfo dbMsgInfo = null;
                for (ServiceMessageInfo msgInfo : msgList) {
                    for (int i = 0; i < dbMsgList.size(); i++) {
                        dbMsgInfo = dbMsgList.get(i);
                        if (dbMsgInfo.getMsgId().equalsIgnoreCase(msgInfo.getMsgId())) {
                            msgInfo.setOpenType(dbMsgInfo.getOpenType());
                            msgInfo.setExtras(dbMsgInfo.getExtra());
                            break;
                        }
                    }
                }
            }
            // The requested page is committed only after the merge above has finished without
            // throwing.
            pageNo = pageNoTemp;
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            if (lastPageResult != null && list != null)
                refreshMessage(list, isLoadMore);
            if (list == null || list.isEmpty()) {
                Toast.makeText(getAppContext(), R.string.no_more, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Sets the toolbar title in the current locale. The adapter receives the field
     * curSubscribeInfo, which both callers assign before calling this.
     */
    private void refreshView(ServiceInfo serviceInfo) {
        runOnUiThread(() -> {
            if (serviceInfo != null) {
                setToolbarTitle(serviceInfo.getServiceTitle(LocaleHelper.getLocale(getContext()).toString()));
                adapter.setCurSubscribeInfo(curSubscribeInfo);

            }
        });

    }

    /**
     * When a push's message list is empty but not null, it is filled from the English list, or if
     * that is empty, from the Japanese list. Each message in getMsgCollection then gets a new push
     * object that carries only the parent's pushId. The adapter appends or replaces the data, the
     * empty view follows the item count, and the indicator that started the request is finished.
     */
    private void refreshMessage(final List<ServicePushInfo> list, final boolean isLoadMore) {
        runOnUiThread(() -> {
            if (list == null) {
                return;
            }
            for (ServicePushInfo servicePushInfo : list) {
                if (servicePushInfo != null) {
                    //消息列表为空时改用英文或日文消息
                    List<ServiceMessageInfo> msgList = servicePushInfo.getMsgList();
                    if (msgList != null && msgList.isEmpty()) {
                        List<ServiceMessageInfo> enMsgList = servicePushInfo.getEnMsgList();

                        if (enMsgList != null && !enMsgList.isEmpty()) {
                            msgList.addAll(enMsgList);
                        } else {
                            List<ServiceMessageInfo> jpMsgList = servicePushInfo.getJpMsgList();
                            if (jpMsgList != null && !jpMsgList.isEmpty()) {
                                msgList.addAll(jpMsgList);
                            }
                        }
                    }
                    Collection<ServiceMessageInfo> serviceMessageInfos = servicePushInfo.getMsgCollection();

                    for (ServiceMessageInfo serviceMessageInfo : serviceMessageInfos) {
                        ServicePushInfo childPush = new ServicePushInfo();
                        //只带pushId的推送对象
                        childPush.setPushId(servicePushInfo.getPushId());
                        serviceMessageInfo.setServicePush(childPush);
                    }
                }
            }
            adapter.refreshData(isLoadMore, list);
            if (adapter.getItemCount() <= 0) {
                empty_layout.setVisibility(View.VISIBLE);
            } else {
                empty_layout.setVisibility(View.GONE);
            }

            // Finishes only the indicator matching the request type: load-more for appended pages,
            // refresh for reloads.
            if (isLoadMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public Context applicationContext() {
        // Returns the activity's base context rather than the application object.
        return getBaseContext();
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }
}
