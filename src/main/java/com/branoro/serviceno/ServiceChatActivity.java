/*
 * Chat screen of one service number (extra "sid"): the stored pushes, oldest at the top, newest
 * at the bottom; pulling down loads older ones. Pushes saved while the screen is open are added at
 * the bottom (ServiceSavePushEvent) and a cleared history empties the list
 * (ServiceMessageChangeEvent). With "need_welcome" (just subscribed) the service's welcome text is
 * fetched and stored. The toolbar title is the service's name; tapping it opens the details.
 */
package com.branoro.serviceno;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.serviceno.adapter.SNChatAdapter;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.dao.ServiceDao;
import com.branoro.serviceno.dao.ServicePushDao;
import com.branoro.serviceno.event.ServiceMessageChangeEvent;
import com.branoro.serviceno.event.ServiceSavePushEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.drarezo.log.MLog;
import com.drarezo.util.LocaleHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ServiceChatActivity extends SnBaseActivity {
    public static final String SID_EXTRA = "sid";
    private static final int PAGE_SIZE = 20;

    private String sid;
    private ServiceInfo serviceInfo;
    private SNChatAdapter adapter;
    private RecyclerView chatList;
    private SmartRefreshLayout refreshLayout;
    private int loaded = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);
        sid = getIntent().getStringExtra(SID_EXTRA);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        chatList = findViewById(R.id.recycle_view);
        adapter = new SNChatAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadPage(true));
        EventBus.getDefault().register(this);
        loadService();
        loadPage(false);
    }

    private void loadService() {
        Observable.fromCallable(() -> new ServiceDao(this).queryForSid(sid))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    serviceInfo = info;
                    adapter.setCurSubscribeInfo(info);
                    setToolbarTitle(info.getServiceTitle(LocaleHelper.getLocale(this).toString()));
                    if (getIntent().getBooleanExtra("need_welcome", false)) {
                        getIntent().removeExtra("need_welcome");
                        ServiceBean.getInstance().welcome(sid, 0, info, null);
                    }
                }, MLog::e);
        View title = findViewById(R.id.toolbar);
        if (title != null) {
            title.setOnClickListener(v -> startActivity(new Intent(this, ServiceDetailActivity.class)
                    .putExtra(ServiceDetailActivity.SID_EXTRA, sid)));
        }
    }

    /** First page, or (older) the page before the ones shown; each page is shown oldest first. */
    private void loadPage(boolean older) {
        int offset = older ? loaded : 0;
        Observable.fromCallable(() -> {
            List<ServicePushInfo> list = new ServicePushDao(this).queryPageForSid(sid, offset, PAGE_SIZE);
            for (ServicePushInfo push : list) {
                ServiceBean.classifyServiceMessageInfo(push);
            }
            Collections.reverse(list);
            return list;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    loaded = offset + list.size();
                    adapter.refreshData(older, new ArrayList<>(list));
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableRefresh(list.size() == PAGE_SIZE);
                    if (!older && adapter.getItemCount() > 0) {
                        chatList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }, e -> {
                    MLog.e(e);
                    refreshLayout.finishRefresh();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceSavePushEvent event) {
        if (TextUtils.equals(event.getSid(), sid)) {
            adapter.addData(event.getPushInfo());
            loaded++;
            chatList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceMessageChangeEvent event) {
        if (TextUtils.equals(event.getSid(), SNSDK.SESSION_PREFIX + sid) && event.getPushInfo() == null) {
            loaded = 0;
            adapter.refreshData(false, new ArrayList<>());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public android.content.Context applicationContext() {
        return getBaseContext();
    }
}
