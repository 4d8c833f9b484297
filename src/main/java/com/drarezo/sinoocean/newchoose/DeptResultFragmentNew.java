/*
 * Runs department searches for the selection screen and shows the results through a
 * DeptSearchAdapterNew. Results flow from Organization.searchDept into a map step on the main
 * thread. That step filters the page, flags whether more pages exist, appends to the adapter and
 * hides the loading view, so the observer from createSearchJob only logs failures and hides
 * loading at the end. Adapter callbacks are routed to env(): check changes add or remove
 * selections, a single selection becomes the result, and a footer tap switches to this fragment's
 * tab.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationDepart;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeptResultFragmentNew extends SearchResultFragmentNew<OrganizationDepart> {

    @Override
    public void doOnViewCreated(View contentView, Bundle savedInstanceState) {
        super.doOnViewCreated(contentView, savedInstanceState);
    }

    @Override
    protected BaseSearchAdapterNew<OrganizationDepart> createAdapter(List<OrganizationDepart> dataSource) {
        MLog.d("dept create,env=" + env());
        DeptSearchAdapterNew adapter = new DeptSearchAdapterNew(dataSource, env());
        adapter.setOnItemClickListener(new BaseSearchAdapterNew.OnItemClickListener<OrganizationDepart>() {
            @Override
            public void onItemClick(BaseSearchAdapterNew.ItemHolder itemHolder, OrganizationDepart item) {
                // Outside selection mode a tapped department opens OrganizationActivity at that
                // department, passing its id under the extra key deptId.
                Intent intent = new Intent(getActivity(), OrganizationActivity.class);
                intent.putExtra("deptId", item.getDeptId());
                startActivity(intent);
            }

            @Override
            public void onItemSelect(BaseSearchAdapterNew.ItemHolder itemHolder, SelectedItem item) {
                env().setResult(item);
            }

            @Override
            public void onFooterClick() {
                // A footer tap moves the search screen to this fragment's own tab, taken from
                // getPosition().
                if (env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }

            @Override
            public void onChooseAllClick(BaseSearchAdapterNew.ItemHolder itemHolder, TeamInfo teamInfo) {
                chooseAllMembers(teamInfo);
            }

            @Override
            public void onRemoveAllClick(BaseSearchAdapterNew.ItemHolder itemHolder, TeamInfo teamInfo) {
                removeAllMembers(teamInfo);
            }

            @Override
            public void refreshTeamChooseState() {
                refreshAllTeamChooseState();
            }

            @Override
            public void onCheckChange(BaseSearchAdapterNew.ItemHolder itemHolder, SelectedItem item, boolean checked) {
                // checked is the state the adapter has already written to the row's checkbox, so
                // the selection held by env follows the checkbox.
                if (checked) {
                    env().addSelected(item);
                } else {
                    env().removeSelected(item);
                }
            }
        });
        return adapter;
    }

    @Override
    public Observable<List<OrganizationDepart>> getSearchObservable(long offset, long limit) {
        // The page is requested by keyword with the given offset and limit and processed on the
        // main thread, because the map step touches the adapter and views.
        return Organization.getInstance(getContext())
                .searchDept(env().getKeyword(), offset, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .map(organizationDeparts -> {
                    // The condition does not depend on the item, so either every department is
                    // kept or, in single choice without organization selection, every one is
                    // removed and the page is empty. After each removal both i and removed are
                    // decreased, so the index stays on the element that shifted into place.
                    int removed = organizationDeparts.size();
                    for (int i = 0; i < removed; i++) {
                        if (!env().isMultiple() && !env().organizationSelection()) {
                            organizationDeparts.remove(i);//单选不需要显示部门
                            i--;
                            removed--;
                        }
                    }
                    // A page shorter than mLimit marks the end: with mLimit 20 and 12 results,
                    // paging stops.
                    setNoMoreData(organizationDeparts.size() < mLimit);
                    mAdapter.addData(organizationDeparts);
                    hideListLoading();
                    return organizationDeparts;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long offset, long limit, boolean filter) {
        // The source is subscribed on the io scheduler and delivered on the main thread to the job
        // that getSearchJob returns for this filter flag.
        getFilterSearchObservable(offset, limit, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(filter));
    }

    @Override
    public McObserver<List<OrganizationDepart>> createSearchJob() {
        return new McObserver<List<OrganizationDepart>>(getContext()) {
            // Left empty because the map step in getSearchObservable has already appended the page
            // to the adapter.
            @Override
            public void onSuccess(List<OrganizationDepart> userDepartList) throws Exception {
            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }

            // Loading is hidden here as well, so it also disappears after a failure, when the map
            // step never ran.
            @Override
            public void onFinal() {
                hideListLoading();
            }

            // Overridden with an empty body, so failures are handled here only by the log in
            // onFailed.
            @Override
            public void report(Context context, Throwable throwable) {

            }
        };
    }


}
