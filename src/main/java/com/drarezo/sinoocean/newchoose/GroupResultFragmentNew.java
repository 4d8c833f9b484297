/*
 * Shows team search results in the chooser and reacts to taps on them. getSearchObservable finds
 * the current user's teams matching env()'s keyword and feeds them straight into mAdapter inside a
 * map step, so the job observer from createSearchJob only logs errors and hides the loading state.
 * The adapter listener opens a team chat, mirrors check changes into env()'s selection, and
 * selects or removes all of a team's members. search subscribes on the io thread and observes on
 * the main thread.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.content.Intent;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.SqlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupResultFragmentNew extends SearchResultFragmentNew<TeamInfo> {

    @Override
    protected BaseSearchAdapterNew<TeamInfo> createAdapter(List<TeamInfo> teamInfos) {
        GroupSearchAdapterNew adapter = new GroupSearchAdapterNew(teamInfos, env());

        adapter.setOnItemClickListener(new BaseSearchAdapterNew.OnItemClickListener<TeamInfo>() {
            @Override
            public void onItemClick(BaseSearchAdapterNew.ItemHolder holder, TeamInfo searchTeam) {
                // Opens the team chat using the team id as both sid and uid; CLEAR_TOP with
                // SINGLE_TOP brings back an existing chat screen, and the hosting chooser activity
                // is then finished.
                V5ChatActivity.intent(getContext()).sid(searchTeam.getTeam_id()).name(searchTeam.getName())
                        .uid(searchTeam.getTeam_id()).rollback(1).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                getActivity().finish();
            }

            @Override
            public void onItemSelect(BaseSearchAdapterNew.ItemHolder holder, SelectedItem searchGroup) {
                env().setResult(searchGroup);
            }

            @Override
            public void onFooterClick() {
                // Switches the chooser to this result page's own tab position.
                if (env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }

            @Override
            public void onCheckChange(BaseSearchAdapterNew.ItemHolder holder, SelectedItem searchGroup, boolean isChecked) {

                // Each checkbox change is mirrored into env()'s shared selection.
                if (isChecked) {
                    env().addSelected(searchGroup);
                } else {
                    env().removeSelected(searchGroup);
                }
            }

            @Override
            public void onChooseAllClick(BaseSearchAdapterNew.ItemHolder holder, TeamInfo searchGroup) {
                /**
                 * 全选群成员
                 */
                chooseAllMembers(searchGroup);
            }

            @Override
            public void onRemoveAllClick(BaseSearchAdapterNew.ItemHolder holder, TeamInfo searchGroup) {
                removeAllMembers(searchGroup);
            }

            @Override
            public void refreshTeamChooseState() {
                refreshAllTeamChooseState();
            }
        });

        // A second path to selecting all members of a team, from the adapter's choose-all
        // callback.
        adapter.setOnChooseAllListener(new GroupSearchAdapterNew.OnChooseAllListener() {
            @Override
            public void onChooseAll(TeamInfo teamInfo) {
                chooseAllMembers(teamInfo);
            }
        });

        return adapter;
    }


    /**
     * Returns true, so getSearchObservable always takes the searchOwnTeams branch.
     */
    private boolean useNewApi() {
        return true;
    }

    @Override
    public Observable<List<TeamInfo>> getSearchObservable(long offset, long limit) {
        if (useNewApi()) {
            return Observable.fromCallable(() -> {
                        // searchOwnTeams returns groups of teams; teams from any group after the
                        // first are tagged with their group index under R.id.tag1, and null groups
                        // are skipped. Example: [[A, B], [C]] gives A and B untagged and C tagged
                        // 1.
                        TeamInfo[][] teamInfos_origin = GroupManager.get().searchOwnTeams(MucSdk.uid(), MucSdk.appKey(), env().getKeyword());
                        List<TeamInfo> result = new ArrayList<>();
                        for (int i = 0; i < teamInfos_origin.length; i++) {
                            TeamInfo[] teamInfos = teamInfos_origin[i];
                            for (int j = 0; teamInfos != null && j < teamInfos.length; j++) {
                                TeamInfo teamInfo = teamInfos[j];
                                if (i > 0) {
                                    teamInfo.setTag(R.id.tag1, i);
                                }
                                result.add(teamInfo);
                            }
                        }
                        return result;
                    }
            ).observeOn(AndroidSchedulers.mainThread())
                    .map(list -> {
                        // When env() is not in multiple mode, each pass removes index i and steps
                        // i and size back, so every element is removed; in multiple mode the list
                        // is kept as it is. Example: three teams in single mode are removed at
                        // index 0 three times.
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            if (!env().isMultiple()) {
                                list.remove(i);
                                size--;
                                i--;
                            }
                        }
                        // All matches come in one call, so paging ends at once and offset and
                        // limit are not used here.
                        setNoMoreData(true);
                        mAdapter.addData(list);
                        hideListLoading();
                        return data;
                    })
                    .compose(bindToLifecycle());
        }

        return Observable.fromCallable(() -> {
                    GroupManager groupManager = GroupManager.get();
                    // Joins each team with its latest message time to order by recent activity,
                    // and keeps only valid teams whose name contains the escaped keyword.
                    List<IMRawColumn> columns = groupManager.query("SELECT * FROM TeamInfo LEFT JOIN (SELECT Message.sId,Message.timestamp FROM Message GROUP BY Message.sId ORDER BY timestamp DESC ) AS TMP ON TMP.sId = TeamInfo.team_id WHERE TeamInfo.name like ? AND TeamInfo.valid = 1 ORDER BY TMP.timestamp DESC LIMIT ? OFFSET ? "
                            , "%" + SqlUtils.sqliteEscape(env().getKeyword()) + "%", String.valueOf(offset), String.valueOf(limit));
                    List<TeamInfo> result = new ArrayList<>();
                    for (IMRawColumn column : columns) {
                        TeamInfo teamInfo = new TeamInfo();
                        groupManager.parse(column, teamInfo);
                        result.add(teamInfo);
                    }
                    return result;
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // A page shorter than mLimit is the last one. Example: with mLimit 20, a page
                    // of 12 rows sets no more data.
                    setNoMoreData(list.size() < mLimit);
                    mAdapter.addData(list);
                    hideListLoading();
                    return data;
                })
                .compose(bindToLifecycle());
    }

    @Override
    public McObserver<List<TeamInfo>> createSearchJob() {
        return new McObserver<List<TeamInfo>>(getContext()) {
            @Override
            public void onSuccess(List<TeamInfo> teamInfos) throws Exception {

            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.e(throwable);
            }

            @Override
            public void onFinal() {
                hideListLoading();
            }

            @Override
            public void report(Context context, Throwable throwable) {
            }
        };
    }

    @Override
    public void search(long offset, long limit, boolean showLoading) {
        // Query work runs on the io thread, and results reach the job observer on the main thread.
        getFilterSearchObservable(offset, limit, showLoading).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSearchJob(showLoading));
    }

}
