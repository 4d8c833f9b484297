/*
 * Searches subscription services by name through a paged remote call and shows them as a
 * selectable list in one search tab. getSearchObservable turns offset and limit into a page number
 * and reads the server's has-next-page flag. It then appends each page to mAdapter on the main
 * thread. search() subscribes to the base class's filtered version of that stream on the io
 * scheduler. The job from createSearchJob only logs failures. Selection and check callbacks update
 * the shared SearchEnv. Once the view exists, a live-data observer pushes changes in subscription
 * state into the adapter, so rows stay current without a new search.
 */
package com.drarezo.search.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McFunction;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.MissionCardSubscriptionSearchAdapter;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.ServiceSearchResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MissionCardSubscriptionResultFragment extends SearchResultFragment<ServiceInfo> {
    @Override
    protected BaseSearchAdapter<ServiceInfo> createAdapter(SearchEnv env, List<ServiceInfo> query) {
        MissionCardSubscriptionSearchAdapter adapter = new MissionCardSubscriptionSearchAdapter(query,env);
        adapter.setOnItemClickListener(new MissionCardSubscriptionSearchAdapter.OnSubscriptionItemClickListener() {
            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
                // Single-pick mode: the tapped service becomes the env's result rather than being
                // added to the selection set.
                env().setResult(item);
            }

            @Override
            public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
                // The checkbox state is mirrored into the env's shared selection, so other tabs
                // see the same set.
                if (isChecked) {
                    env().addSelected(item);
                } else {
                    env().removeSelected(item);
                }
            }

            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder holder, ServiceInfo data) {

            }

            @Override
            public void onCallBtnClick(MissionCardSubscriptionSearchAdapter.ItemHolder holder, ServiceInfo data) {

            }

            @Override
            public void onFooterClick() {
                // Switches the search screen to this fragment's own tab, for example from a
                // summary footer; skipped when the env is gone.
                if(env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }
        });

        return adapter;
    }


    @Override
    public Observable<List<ServiceInfo>> getSearchObservable(long limit, long offset) {
        // The page index is offset / limit with integer division: offset 40, limit 20 gives page
        // 2, and offset 30, limit 20 gives page 1. limit must be non-zero, since long division by
        // zero throws ArithmeticException before the call is made.
        return ServiceBean.getInstance().getServiceForName(env().getKeyword(), (int) (offset / limit), (int) limit)
                .concatMap(new McFunction<>(getContext()))
                .map(it -> {
                    // End of data comes from the server's has-next-page flag, not from the page
                    // size, unlike the module search tab.
                    setNoMoreData(!((ServiceSearchResult) it.getData()).isHasNextPage());
                    // The payload is cast to ServiceSearchResult, so the response data must have
                    // that type or the stream fails with ClassCastException.
                    return ((ServiceSearchResult) it.getData()).getList();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    // Adapter changes are made after observeOn(main), because the earlier steps
                    // may run on the network thread.
                    mAdapter.addData(data);
                    hideListLoading();
                    return data;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long limit, long offset,boolean clear) {
        if (!checkFragmentSearchState()) {
            return;
        }
        // Runs the base filter first, so an inactive or unchanged search never reaches the network
        // call.
        getFilterSearchObservable(limit,offset,clear)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(clear));
    }

    @Override
    public McObserver<List<ServiceInfo>> createSearchJob() {
        // requireContext() throws if the fragment is detached when the job is created.
        return new McObserver<List<ServiceInfo>>(requireContext()) {
            @Override
            public void onSuccess(List<ServiceInfo> data) throws Exception {
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Failures are only logged; loading is not hidden here.
                MLog.e(throwable);
            }
        };
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        // The observer is bound to the view lifecycle, so it stops receiving changes once the view
        // is destroyed. Each changed service is handed to the adapter to refresh its row.
        ServiceBean.getInstance().subscriptChangeLiveData.observe(getViewLifecycleOwner(), new Observer<ServiceInfo>() {
            @Override
            public void onChanged(ServiceInfo changeService) {
                mAdapter.update(changeService);
            }
        });
    }
}
