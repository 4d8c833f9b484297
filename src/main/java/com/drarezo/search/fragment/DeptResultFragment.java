/*
 * Shows department matches for the current search keyword and passes user actions back to the
 * shared search environment. search checks the fragment state first. It then subscribes the
 * filtered observable on an IO thread, using the observer from getSearchJob. The department query
 * is paged by skip and limit, and each page is appended to mAdapter on the main thread before the
 * observer runs. Adapter events either open the organization screen or update the environment's
 * result, tab or selection.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.DeptSearchAdapter;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationDepart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeptResultFragment extends SearchResultFragment<OrganizationDepart> {


    @Override
    public void doOnViewCreated(View contentView, Bundle savedInstanceState) {
        super.doOnViewCreated(contentView, savedInstanceState);
    }


    @Override
    protected BaseSearchAdapter<OrganizationDepart> createAdapter(SearchEnv env, List<OrganizationDepart> datas) {
        // The adapter starts from datas, and later pages are appended through addData in
        // getSearchObservable.
        DeptSearchAdapter adapter = new DeptSearchAdapter(datas,env);
        adapter.setOnItemClickListener(new BaseSearchAdapter.OnItemClickListener<OrganizationDepart>() {
            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder holder, OrganizationDepart data) {
                // A tap opens the organization screen at the tapped department, passed by its id
                // under "deptId".
                Intent intent = new Intent(getActivity(), OrganizationActivity.class);
                intent.putExtra("deptId", data.getDeptId());
                startActivity(intent);
            }

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
                env().setResult(item);
            }

            @Override
            public void onFooterClick() {
                // The footer switches the shared search view to this fragment's own tab, and does
                // nothing when env() returns null.
                if (env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }

            @Override
            public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
                // Checking and unchecking keep the environment's selection in step with the list,
                // one item at a time.
                if (isChecked) {
                    env().addSelected(item);
                } else {
                    env().removeSelected(item);
                }
            }
        });
        return adapter;
    }


    @Override
    public Observable<List<OrganizationDepart>> getSearchObservable(long skip, long limit) {
        // Defaults to 0 when the fragment has no arguments or no "contactsType" entry, and is
        // passed to searchDept as its last argument.
        int chooseType = 0;
        if (getArguments() != null) {
            chooseType = getArguments().getInt("contactsType");
        }
        return Organization.getInstance(getContext()).searchDept(env().getKeyword(), skip, limit, chooseType)
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // A page shorter than mLimit marks the end: with mLimit 20, a page of 12 turns
                    // off further loading while a full 20 leaves it on. The page is appended here
                    // on the main thread, so the observer's onSuccess has nothing left to apply.
                    setNoMoreData(list.size() < mLimit);
                    mAdapter.addData(list);
                    hideListLoading();
                    return list;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long skip, long limit, boolean refresh) {
        // Returns without searching when checkFragmentSearchState reports the fragment is not
        // ready.
        if (!checkFragmentSearchState()) {
            return;
        }
        getFilterSearchObservable(skip, limit, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(refresh));
    }


    @Override
    public McObserver<List<OrganizationDepart>> createSearchJob() {
        return new McObserver<List<OrganizationDepart>>(getContext()) {
            @Override
            public void onSuccess(List<OrganizationDepart> data) throws Exception {

            }

            @Override
            public void onFailed(Throwable e) {
                // Failures are only logged, and onFinal hides the list loading indicator.
                MLog.e(e);
            }

            @Override
            public void report(Context context, Throwable e) {

            }

            @Override
            public void onFinal() {
                hideListLoading();
            }
        };
    }


}
