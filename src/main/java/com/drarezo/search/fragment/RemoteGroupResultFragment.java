/*
 * Group search tab that looks up groups matching the current keyword, lists them in
 * GroupSearchAdapter and opens the join screen for a tapped group. getSearchObservable runs the
 * lookup, then adds the page to mAdapter on the main thread.
 */
package com.drarezo.search.fragment;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.GroupSearchAdapter;
import com.drarezo.session.activity.GroupJoinActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * The group search page
 */
public class RemoteGroupResultFragment extends GroupResultFragment {
    @Override
    protected BaseSearchAdapter<TeamInfo> createAdapter(SearchEnv searchEnv, List<TeamInfo> data) {
        GroupSearchAdapter searchAdapter = new GroupSearchAdapter(data, searchEnv);
        searchAdapter.setOnItemClickListener(new BaseSearchAdapter.OnItemClickListener<TeamInfo>() {
            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder holder, TeamInfo item) {
                // A tap always leads to the join screen with the group's id and name, whether or
                // not the user is already a member.
                GroupJoinActivity.start(getContext(),item.getTeam_id(),item.getName());
            }

            @Override
            public void onFooterClick() {
                // env() can be null, in which case the tab switch is skipped.
                if (env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem selectedItem) {
            }
        });
        return searchAdapter;
    }

    @Override
    public Observable<List<TeamInfo>> getSearchObservable(long pageSize, long offset) {
        // The 1-based page number is derived from offset and pageSize and passed on with pageSize.
        return Observable.fromCallable(() -> GroupManager.get().search(env().getKeyword(),
                (int) (offset / pageSize) + 1, (int) pageSize))
            .observeOn(AndroidSchedulers.mainThread()).map(pageList -> {
                // Fewer rows than mLimit ends paging.
                setNoMoreData(pageList.size() < mLimit);
                mAdapter.addData(pageList);
                hideListLoading();
                return data;
            }).compose(this.bindToLifecycle());
    }
}
