/*
 * Screen that lists all service accounts page by page, with pull-to-refresh, load-more, a
 * subscribe toggle and search. onCreate binds the views and calls afterViews, which wires the
 * adapter and listeners and then requests page 1. handleData fetches a page in the background and
 * gives it to refreshView on the main thread, which replaces or appends rows. The page field holds
 * the last page that loaded successfully. Subscription changes arrive through ServiceBean's
 * LiveData and through EventBus.
 */
package com.branoro.serviceno;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.rx.Retry;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.branoro.serviceno.adapter.ServiceListAdapter;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.SNRestObserver;
import com.branoro.serviceno.rest.ServicePage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceAddActivity extends SnBaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recycleView;
    McEmptyLayout emptyLayout;

    private ServiceListAdapter serviceListAdapter;
    private ServiceBean serviceBean;
    /**
     * Starts at 1 to match the first request, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Holds the item whose button was pressed last; the LiveData observer reacts only to changes
     * of this item.
     */
    private ServiceInfo curAddServiceInfo = null;

    @Override
    public int getActionBarTitle() {
        return R.string.service_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_activity_service_add);
        refreshLayout = findViewById(R.id.pull_refresh_layout);
        recycleView = findViewById(R.id.recycle_view);
        emptyLayout = findViewById(R.id.empty_layout);
        afterViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void afterCreateView(View view) {
        Emojix.wrapView(view);
    }

    /**
     * Runs after the views are found. The adapter is attached before the first handleData, so the
     * response has rows to fill.
     */
    void afterViews() {
        disableToolbarElevation();
        serviceListAdapter = new ServiceListAdapter();
        serviceBean = ServiceBean.getInstance();
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setRefreshHeader(new LottiePullRefreshHeader(getContext()));
        refreshLayout.setRefreshFooter(new McPullRefreshHeader(getContext()));
        // Pull-to-refresh reloads page 1 without the blocking dialog and replaces the list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            handleData(1, false);
        });
        // The page field is only advanced once the next page has loaded
        refreshLayout.setOnLoadMoreListener(layout -> {
            handleData(page + 1, false);
        });

        serviceListAdapter.setOnItemClickListener(new ServiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ServiceListAdapter.Holder holder, ServiceInfo serviceInfo) {
                Intent intent = new Intent(getContext(), ServiceDetailActivity.class);
                intent.putExtra("sid", serviceInfo.getSid());
                intent.putExtra("serviceNo", serviceInfo);
                startActivity(intent);

                Bundle bundle = new Bundle();
                bundle.putString("module_name1","通讯录");
                bundle.putString("module_name2","已关注服务号");
                bundle.putString("module_name3","全部服务号");
                bundle.putString("page_name","全部服务号");
                bundle.putString("object_type","subscription");
                bundle.putString("object_name",serviceInfo.getTitle());
                bundle.putString("object_id",serviceInfo.getSid());
                bundle.putString("page_eng_name","page_all_subscription");
                bundle.putString("unique_id","20000057");
                bundle.putString("element_id","click_list_subscription_details");
                bundle.putString("element_content","查看服务号详细资料");
            }

            @Override
            public void onButtonClick(ServiceListAdapter.Holder holder, ServiceInfo serviceInfo) {
                // Stored before the call so the subscriptChangeLiveData observer can tell this
                // change apart from others; isHasSubed decides the direction of the toggle.
                curAddServiceInfo = serviceInfo;
                if (serviceInfo.isHasSubed()) {//取消订阅
                    serviceBean.delSubscribe(getActivity(), serviceInfo);
                } else {
                    serviceBean.addSubscribe(getActivity(), serviceInfo);
                }
            }

            @Override
            public void onSearchClick(RecyclerView.ViewHolder holder) {
                try {
                    // Tries a search screen registered for the action <package>.search; if none
                    // resolves, startActivity throws and the catch opens ServiceSearchActivity
                    // instead.
                    Intent intent = new Intent();
                    intent.setAction(getApplicationContext().getPackageName() + ".search");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("type_extra", 0x20);
                    startActivity(intent);
                } catch (Exception e) {
                    MLog.e(e);
                    startActivity(new Intent(ServiceAddActivity.this,ServiceSearchActivity.class));
                }
            }
        });
        recycleView.setAdapter(serviceListAdapter);
        emptyLayout.bindAdapter(serviceListAdapter);


        // Only this first load passes isLoading as true, so only it shows the loading dialog.
        handleData(1, true);

        serviceBean.subscriptChangeLiveData.observe(this, new Observer<ServiceInfo>() {
            @Override
            public void onChanged(ServiceInfo serviceInfo) {
                // Opens chat only when the change is for the item just clicked and it is now
                // subscribed. Unsubscribing, or a change to another item, leaves the screen as it
                // is.
                if (curAddServiceInfo != null && curAddServiceInfo.equals(serviceInfo) && serviceInfo.isHasSubed()) {
                    serviceListAdapter.update(serviceInfo);
                    //订阅的服务号，加入列表后直接跳转到服务号首页
                    Intent goChat = new Intent(ServiceAddActivity.this, ServiceChatActivity.class);
                    goChat.putExtra("sid", serviceInfo.getSid());
                    goChat.putExtra("need_welcome", true);
                    startActivity(goChat);
                }
            }
        });
    }


    /**
     * page is the page to fetch, not the field. isLoading shows the loading dialog on subscribe.
     * Nothing is requested while getLastUid is empty.
     */
    void handleData(int page, boolean isLoading) {
        if (TextUtils.isEmpty(getLastUid())) {
            return;
        }
        serviceBean.getSnRestClient()
                .getServiceAll(page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isLoading) {
                            showLoading();
                        }
                    }
                })
                .compose(new Retry<>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after both success and failure, so the dialog from doOnSubscribe is
                        // always closed.
                        hideTipsDialog();
                    }
                }).subscribe(new SNRestObserver<Result<ServicePage>>() {
            @Override
            public void onSuccess(Result<ServicePage> result) throws Exception {
                // Any page other than 1 appends. For example, load-more with the field at 2
                // requests page 3, appends its rows, and on success sets the field to 3. The
                // parameter shadows the field, which is why the write is qualified.
                refreshView(result.getData().getList(), page != 1);
                refreshLayout.setEnableLoadMore(result.getData().isHasNextPage());
                ServiceAddActivity.this.page = page;

            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
                // Failure still calls refreshView with an empty list, which ends the refresh or
                // load-more animation; during load-more the existing rows stay.
                refreshView(Collections.emptyList(), page != 1);
            }
        });
    }


    /**
     * When append is false, the rows are replaced and the pull-to-refresh animation ends; when
     * true, rows are added and load-more ends. runOnUiThread runs the code at once if it is
     * already on the main thread.
     */
    void refreshView(List<ServiceInfo> list, boolean append) {
        runOnUiThread(() -> {
            if (!append) {
                serviceListAdapter.setData(list);
                refreshLayout.finishRefresh();
            } else {
                serviceListAdapter.addData(list);
                refreshLayout.finishLoadMore();
            }
            if (serviceListAdapter.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceSubscribeChangeEvent serviceSubscribeChangeEvent) {
        // DELETE and REFRESH reload page 1 without the loading dialog; all other actions are
        // ignored.
        switch (serviceSubscribeChangeEvent.getAction()) {
            case DELETE:
            case REFRESH:
                handleData(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public Context applicationContext() {
        return getBaseContext();
    }
}
