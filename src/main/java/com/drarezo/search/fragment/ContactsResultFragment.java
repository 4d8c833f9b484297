/*
 * Runs the contacts search tab: it searches organization users by keyword through Organization,
 * requesting many profile fields, tags each user with a friend flag and appends the page to its
 * adapter. search runs the base class's filtered pipeline on an io thread. loadMore replaces any
 * running job with one that fetches the next page and advances mOffset once it arrives. Row
 * callbacks open a contact card, place a call, or update the shared selection in SearchEnv.
 */
package com.drarezo.search.fragment;

import android.content.Intent;

import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.log.MLog;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.ContactsSearchAdapter;
import com.branoro.bean.ContactBean;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;

public class ContactsResultFragment extends SearchResultFragment<OrganizationUser> {


    @Override
    protected BaseSearchAdapter<OrganizationUser> createAdapter(SearchEnv env, List<OrganizationUser> dataList) {
        ContactsSearchAdapter adapter = new ContactsSearchAdapter(dataList, env);
        adapter.setOnItemClickListener(new ContactsSearchAdapter.OnContactsItemClickListener() {
            @Override
            public void onCallBtnClick(ContactsSearchAdapter.ItemHolder viewHolder, OrganizationUser bean) {
                TraceReport.report("contacts_click_call", null);
                SearchEnv.call(ContactsResultFragment.this, bean);
            }

            @Override
            public void onCheckChange(BaseSearchAdapter.ItemHolder viewHolder, SelectedItem entry, boolean isCheck) {
                if (isCheck) {
                    env().addSelected(entry);
                } else {
                    env().removeSelected(entry);
                }
            }

            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder viewHolder, OrganizationUser organizationUser) {
                Intent intent = new Intent(getContext(), V5VCardActivity.class);
                // The uid extra is filled from getOrgId, not getUid, together with the user's
                // appkey and department id.
                intent.putExtra("uid", organizationUser.getOrgId());
                intent.putExtra("appkey", organizationUser.getAppkey());
                intent.putExtra("deptId", organizationUser.getDeptId());
                startActivity(intent);
            }

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder viewHolder, SelectedItem entry) {
                env().setResult(entry);
            }

            @Override
            public void onFooterClick() {
                // Switches to this tab only when the environment is present.
                if (env()!=null) {
                    env().setCurrentTab(getPosition());
                }
            }
        });
        return adapter;
    }

    @Override
    public Observable<List<OrganizationUser>> getSearchObservable(long limit, long offset) {
        // The last uid string from the session store is passed to the search; if reading it throws
        // SQLException, the empty string is sent instead.
        String lastUid = "";
        try {
            lastUid = SessionManager.get().getLastUidString();
        } catch (SQLException e) {
        }
        // contactsType comes from the fragment arguments and is 0 when there are none.
        int contactsType = getArguments() != null ? getArguments().getInt("contactsType") : 0;
        return Organization.getInstance(getContext())
                .searchUser(OrgRequestHeaderBuilder.min()
                        .withPositionName()
                        .withPositionNameEn()
                        .withTelNumber()
                        .withPinyin()
                        .withMobile()
                        .withMail()
                        .withContactExtras()
                        .withDepartmentName()
                        .withDepartmentNameEn()
                        , env().getKeyword(), lastUid, limit, offset, contactsType).observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // Fewer results than mLimit marks the last page; each user's tag becomes a
                    // Boolean friend flag looked up by uid and appkey, and the page is appended to
                    // the existing rows.
                    setNoMoreData(list.size() < mLimit);
                    for (OrganizationUser user : list) {
                        user.setTag(ContactBean.getInstance(getContext()).isFriend(user.getUid(), user.getAppkey()));
                    }
                    mAdapter.addData(list);
                    hideListLoading();
                    return list;
                }).compose(bindToLifecycle());
    }


    @Override
    public void search(long limit, long offset, boolean isSwipRefresh) {
        if (!checkFragmentSearchState()) return;
        getFilterSearchObservable(limit, offset, isSwipRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(isSwipRefresh));
    }

    @Override
    public void loadMore() {

        // Only one page job runs at a time: the previous one is disposed before a new one starts.
        if (searchJob != null) {
            searchJob.dispose();
        }
        searchJob = new OrgObserver<List<OrganizationUser>>(getContext()) {
            @Override
            public void onSuccess(List<OrganizationUser> organizationUsers) throws Exception {
                // mOffset moves only when the page arrived: with mOffset 0 and mLimit 20 the
                // request asks for offset 20, then mOffset becomes 20, so the next loadMore asks
                // for 40; after a failure it asks for 20 again.
                mOffset += mLimit;
            }

            @Override
            public void onFailed(Throwable error) {
                MLog.e(error);
            }

            @Override
            public void onFinal() {
                hideLoadMore();
            }
        };
        getSearchObservable(mLimit, mOffset + mLimit)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchJob);
    }

    @Override
    public McObserver<List<OrganizationUser>> createSearchJob() {
        // Used for the first search; it hides loading when the job ends and logs errors.
        return new OrgObserver<List<OrganizationUser>>(getContext()){
            @Override
            public void onSuccess(List<OrganizationUser> organizationUsers) throws Exception {

            }

            @Override
            public void onFailed(Throwable error) {
                MLog.e(error);
            }

            @Override
            public void onFinal() {
                hideListLoading();
            }
        };
    }
}
