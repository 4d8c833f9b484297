/*
 * Searches service accounts by keyword and lists them, letting the user subscribe or open one.
 * getSearchObservable turns offset and limit into a page index, records whether another page
 * exists, then on the main thread appends the page to the adapter and hides the loading header.
 * search passes through the base class's keyword filter and subscribes the job from getSearchJob.
 * A shared subscription-change LiveData updates listed items while the view exists, and item
 * clicks report a tracking event before opening chat for subscribed accounts or the detail screen
 * otherwise.
 */
package com.drarezo.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McFunction;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.SubscriptionSearchAdapter;
import com.branoro.bean.UserAppAccess;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.serviceno.ServiceDetailActivity;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.ServiceSearchResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SubscriptionResultFragment extends SearchResultFragment<ServiceInfo> {

    @Override
    public void doOnViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner ends updates when the view is destroyed; each
        // changed item goes to mAdapter.update.
        ServiceBean.getInstance().subscriptChangeLiveData.observe(getViewLifecycleOwner(), new Observer<ServiceInfo>() {
            @Override
            public void onChanged(ServiceInfo item) {
                mAdapter.update(item);
            }
        });
    }

    @Override
    protected BaseSearchAdapter<ServiceInfo> createAdapter(SearchEnv env, List<ServiceInfo> data) {
        SubscriptionSearchAdapter adapter = new SubscriptionSearchAdapter(data, env);
        adapter.setOnItemClickListener(new OnSubscriptionItemClickListener());
        return adapter;
    }

    @Override
    public Observable<List<ServiceInfo>> getSearchObservable(long limit, long offset) {
        // The page index is offset / limit, e.g. offset 30 and limit 15 give page 2; limit must
        // not be zero since it is the divisor.
        return ((Observable<Result<ServiceSearchResult>>) ServiceBean.getInstance().getServiceForName(env().getKeyword(), (int) (offset / limit), (int) limit))
                .concatMap(new McFunction<Result<ServiceSearchResult>>(getContext()))
                .map(new Function<Result<ServiceSearchResult>, List<ServiceInfo>>() {
                    @Override
                    public List<ServiceInfo> apply(Result<ServiceSearchResult> serviceNoResult) throws Exception {
                        // A response without a next page sets noMoreData, which stops further
                        // load-more.
                        setNoMoreData(!serviceNoResult.getData().isHasNextPage());
                        return serviceNoResult.getData().getList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<ServiceInfo>, List<ServiceInfo>>() {
                    @Override
                    public List<ServiceInfo> apply(List<ServiceInfo> serviceInfos) throws Exception {
                        // Appends on the main thread and emits the whole backing list rather than
                        // just this page, so subscribers see every result so far.
                        mAdapter.addData(serviceInfos);
                        hideListLoading();
                        return data;
                    }
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long limit, long offset, boolean forceSearch) {
        // Before the fragment is added this only marks a deferred search for fetchData.
        if (!checkFragmentSearchState()) return;
        getFilterSearchObservable(limit, offset, forceSearch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(forceSearch));
    }

    @Override
    public McObserver<List<ServiceInfo>> createSearchJob() {
        // Within search this runs only after checkFragmentSearchState confirmed the fragment is
        // added, which requireContext needs.
        return new McObserver<List<ServiceInfo>>(requireContext()) {
            @Override
            public void onSuccess(List<ServiceInfo> serviceInfos) throws Exception {

            }

            @Override
            public void onFailed(Throwable e) {
                MLog.e(e);
            }
        };
    }

    public class OnSubscriptionItemClickListener implements SubscriptionSearchAdapter.OnSubscriptionItemClickListener {

        @Override
        public void onSubscriptBtnClick(SubscriptionSearchAdapter.ItemHolder holder, ServiceInfo item) {
            // Once the subscription completes, opens the chat with the welcome flag set.
            ServiceBean.getInstance().addSubscribe(SubscriptionResultFragment.this,
                    item, () -> toServiceChat(item, true));
        }

        @Override
        public void onItemClick(BaseSearchAdapter.ItemHolder holder, ServiceInfo item) {
            // Tracking event for a result click; object_name is added only when the host is
            // V5SearchActivity.
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "基础服务");
            bundle.putString("module_name2", "搜索");

            bundle.putString("page_name", "搜索");
            bundle.putString("element_id", "click_result_search");
            bundle.putString("element_content", "搜索结果点击");
            bundle.putString("object_type", "tab");
            bundle.putString("ext_info", "服务号");
            if (getActivity() instanceof V5SearchActivity) {
                bundle.putString("object_name", ((V5SearchActivity) getActivity()).getCurrentTab());
            }
            bundle.putString("unique_id", "30000018");
            bundle.putString("page_eng_name", "page_search");
            TraceReport.report("user_behavior_event", bundle);
            // Subscribed accounts open straight into chat without a welcome; others open the
            // detail screen.
            if (item.isHasSubed()) {
                toServiceChat(item, false);
            } else {
                toServiceDetail(item);
            }

        }

        @Override
        public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {

        }

        @Override
        public void onFooterClick() {
            // Switches the host to this fragment's own tab, using the position given through
            // setPosition.
            env().setCurrentTab(getPosition());
        }

        public void toServiceDetail(ServiceInfo serviceInfo) {
            Intent intent = new Intent(getContext(), ServiceDetailActivity.class);
            intent.putExtra("sid", serviceInfo.getSid());
            intent.putExtra("serviceNo", serviceInfo);
            // The detail screen allows subscribing only when the user has the matching access.
            intent.putExtra("enableSubscript", UserAppAccess.hasIM_MPM_SUBSCRIBE());
            startActivity(intent);
        }

        public void toServiceChat(ServiceInfo item, boolean withHello) {
            Intent intent = new Intent(getContext(), ServiceChatActivity.class);
            intent.putExtra("sid", item.getSid());
            // True only on the path from a fresh subscription in onSubscriptBtnClick.
            intent.putExtra("need_welcome", withHello);
            startActivity(intent);
        }

    }

}
