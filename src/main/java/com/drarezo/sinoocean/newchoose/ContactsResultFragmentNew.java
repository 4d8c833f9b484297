/*
 * Contacts tab of the search screen: runs organization user searches for the shared keyword and
 * shows the results in ContactsSearchAdapterNew. The search observable also appends each page to
 * the adapter and updates the no-more-data state, so the observers only log errors and finish
 * loading indicators. Selection, result and tab changes go to env(), the shared search host;
 * paging keeps mOffset and mLimit and keeps only one search job running at a time.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.search.SearchEnv;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;

public class ContactsResultFragmentNew extends SearchResultFragmentNew<OrganizationUser> {
    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
    }

    /**
     * Routes row actions: check toggles add to or remove from env()'s selection, a row tap opens
     * the contact card, and the team actions call the superclass's team selection helpers.
     */
    @Override
    protected BaseSearchAdapterNew<OrganizationUser> createAdapter(List<OrganizationUser> list) {
        ContactsSearchAdapterNew adapter = new ContactsSearchAdapterNew(list, env());
        adapter.setOnItemClickListener(new ContactsSearchAdapterNew.OnContactsItemClickListener() {
            @Override
            public void onCallBtnClick(ContactsSearchAdapterNew.ItemHolder holder, OrganizationUser item) {
                SearchEnv.call(ContactsResultFragmentNew.this, item);
            }

            @Override
            public void onCheckChange(BaseSearchAdapterNew.ItemHolder holder, SelectedItem item, boolean check) {
                if (check) {
                    env().addSelected(item);
                } else {
                    env().removeSelected(item);
                }
            }

            // Opens the contact card, passing the user's org id under the "uid" key together with
            // appkey and deptId.
            @Override
            public void onItemClick(BaseSearchAdapterNew.ItemHolder holder, OrganizationUser item) {
                Intent intent = new Intent(mContext, V5VCardActivity.class);
                intent.putExtra("uid", item.getOrgId());
                intent.putExtra("appkey", item.getAppkey());
                intent.putExtra("deptId", item.getDeptId());
                startActivity(intent);
            }

            @Override
            public void onItemSelect(BaseSearchAdapterNew.ItemHolder holder, SelectedItem item) {
                env().setResult(item);
            }

            // The footer switches the host to this fragment's own tab position.
            @Override
            public void onFooterClick() {
                if (env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }

            @Override
            public void onChooseAllClick(BaseSearchAdapterNew.ItemHolder holder, TeamInfo team) {
                chooseAllMembers(team);
            }

            @Override
            public void onRemoveAllClick(BaseSearchAdapterNew.ItemHolder holder, TeamInfo team) {
                removeAllMembers(team);
            }

            @Override
            public void refreshTeamChooseState() {
                refreshAllTeamChooseState();
            }
        });
        return adapter;
    }

    /**
     * Queries organization users for env()'s keyword, passing the string of recent session uids.
     * If reading that string throws SQLException, an empty string is sent. Each page is added to
     * the adapter inside map on the main thread, so every subscriber displays results, including
     * observers with an empty onSuccess.
     */
    @Override
    public Observable<List<OrganizationUser>> getSearchObservable(long limit, long offset) {
        String sessionLatest = "";
        try {
            sessionLatest = SessionManager.get().getLastUidString();
        } catch (SQLException e) {
        }
        return Organization.getInstance(getContext())
                .searchUser(OrgRequestHeaderBuilder.min().withPositionName().withPositionNameEn().withTelNumber().withPinyin().withMobile().withMail()
                                .withContactExtras().withDepartmentName().withDepartmentNameEn(), env().getKeyword(),
                        sessionLatest, limit, offset)
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // A page shorter than mLimit marks the end. Example: mLimit 20 and 12 results
                    // means no more data; exactly 20 leaves loading enabled.
                    setNoMoreData(list.size() < mLimit);
                    mAdapter.addData(list);
                    hideListLoading();
                    return list;
                })
                .compose(bindToLifecycle());
    }

    /**
     * Wraps the query through the superclass's filter step, then subscribes the superclass's job
     * for first or later searches.
     */
    @Override
    public void search(long limit, long offset, boolean first) {
        getFilterSearchObservable(limit, offset, first)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(first));
    }

    /**
     * Disposes any running job first so two pages are never appended together, then requests the
     * page after the current one, from mOffset + mLimit. onSuccess then moves mOffset forward by
     * mLimit, so a failed page is asked for again next time.
     */
    @Override
    public void loadMore() {
        if (searchJob != null) {
            searchJob.dispose();
        }
        searchJob = new OrgObserver<List<OrganizationUser>>(getContext()) {
            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }

            @Override
            public void onFinal() {
                hideLoadMore();
            }

            @Override
            public void onSuccess(List<OrganizationUser> organizationUsers) throws Exception {
                mOffset += mLimit;
            }
        };
        getSearchObservable(mLimit, mOffset + mLimit)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchJob);
    }

    /**
     * Job for ordinary searches; data display already happened in getSearchObservable, so it only
     * logs failures and hides the list loading indicator.
     */
    @Override
    public McObserver<List<OrganizationUser>> createSearchJob() {
        return new OrgObserver<List<OrganizationUser>>(getContext()) {
            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }

            @Override
            public void onFinal() {
                hideListLoading();
            }

            @Override
            public void onSuccess(List<OrganizationUser> organizationUsers) throws Exception {

            }
        };
    }
}
