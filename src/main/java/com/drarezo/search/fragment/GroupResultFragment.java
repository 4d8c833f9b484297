/*
 * Searches the user's own groups for the current keyword and lets the user open or select them.
 * getSearchObservable queries the group manager in one call, flattens the nested result into a
 * list while tagging each team, and appends it to mAdapter on the main thread. search subscribes
 * it through getFilterSearchObservable on an IO thread, with the observer from getSearchJob.
 * Adapter events open the group chat or update the shared environment's result, tab and selection.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.content.Intent;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.GroupSearchAdapter;
import com.drarezo.session.chat.V5ChatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupResultFragment extends SearchResultFragment<TeamInfo> {


    @Override
    protected BaseSearchAdapter<TeamInfo> createAdapter(SearchEnv env, List<TeamInfo> data) {
        GroupSearchAdapter adapter = new GroupSearchAdapter(data,env);
        adapter.setOnItemClickListener(new BaseSearchAdapter.OnItemClickListener<TeamInfo>() {
            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder holder, TeamInfo data) {
                // Opens the group chat with the team id as both session id and uid. SINGLE_TOP
                // combined with CLEAR_TOP brings an existing chat instance to the top instead of
                // stacking another one.
                V5ChatActivity.intent(getContext())
                        .sid(data.getTeam_id())
                        .name(data.getName())
                        .uid(data.getTeam_id())
                        .appkey(data.getApp_key())
                        .rollback(1)
                        .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();
            }

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem item) {
                env().setResult(item);
            }

            @Override
            public void onFooterClick() {
                // Switches the shared search view to this fragment's tab, and does nothing when
                // env() returns null.
                if (env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }

            @Override
            public void onCheckChange(BaseSearchAdapter.ItemHolder holder, SelectedItem item, boolean isChecked) {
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
    public Observable<List<TeamInfo>> getSearchObservable(long skip, long limit) {
        return Observable.fromCallable(() -> {
            // The search is not paged: one call returns every match, and setNoMoreData(true) below
            // turns off further loading.
            TeamInfo[][] teamInfoArray = GroupManager.get().searchOwnTeams(MucSdk.uid(), MucSdk.appKey(),env().getKeyword());
            Collection<TeamInfo> teamInfos = GroupManager.get().getLocalCategoryGroupList();
            List<TeamInfo> teamInfoList = new ArrayList<>();
            // Each outer index i is one group of results. Null inner arrays and null entries are
            // skipped, and the remaining teams are added in order, outer index first.
            for (int i = 0; i < teamInfoArray.length; i++) {
                TeamInfo[] groupTeams = teamInfoArray[i];
                for (int j = 0; groupTeams != null && j < groupTeams.length; j++) {
                    TeamInfo team = groupTeams[j];
                    if (team != null) {
                        // A team that is also in the local category group list gets the tag true,
                        // found through that collection's contains.
                        if (teamInfos.contains(team)) {
                            team.setTag(true);
                        }
                        // Teams after the first group keep their group index under R.id.tag1,
                        // while the first group's teams get no such tag. For example, a team from
                        // teamInfoArray[2] carries 2 and one from teamInfoArray[0] carries
                        // nothing.
                        if (i > 0) {
                            team.setTag(R.id.tag1, i);
                        }
                        teamInfoList.add(team);
                    }
                }
            }

            return teamInfoList;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // Always true here, since the single call already returned everything.
                    setNoMoreData(true);
                    mAdapter.addData(list);
                    hideListLoading();
                    return list;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public void search(long skip, long limit, boolean refresh) {
        if (!checkFragmentSearchState()) {
            // Returns without searching when checkFragmentSearchState reports the fragment is not
            // ready.
            return;
        }
        getFilterSearchObservable(skip, limit, refresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(refresh));
    }


    @Override
    public McObserver<List<TeamInfo>> createSearchJob() {
        return new McObserver<List<TeamInfo>>(getContext()) {
            @Override
            public void onSuccess(List<TeamInfo> data) throws Exception {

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
