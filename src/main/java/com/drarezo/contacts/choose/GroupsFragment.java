/*
 * Shows the group chats the user can pick from while choosing contacts or chats, with a search box
 * above the list. fetchData loads teams remotely on an io thread and sorts them into three
 * sections: category groups, groups the current user owns, and all other groups. Each section gets
 * its own GroupsAdapter, and these are wrapped with the search view in headerAdapter, which the
 * main thread installs together with an empty-state layout. Submitting a search swaps the list to
 * searchHeaderAdapter over searchAdapter, and clearing the text swaps back. All adapters share one
 * listener that passes picks and check changes to the ChooseEnv, and doOnViewCreated must run
 * before fetchData because the listener and search view are created there.
 */
package com.drarezo.contacts.choose;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊tab
 */
public class GroupsFragment extends McChooseFragment {
    private GroupsAdapter searchAdapter;
    private HeaderAdapter headerAdapter;
    private HeaderAdapter searchHeaderAdapter;
    private McSearchView searchView;
    private GroupsAdapter.OnItemClickListener groupListItemListener;
    private McEmptyLayout emptyLayout;
    /**
     * Slot 0 holds category groups, slot 1 groups owned by the current user, and slot 2 the rest.
     * All slots stay null until the map step in getGroupData fills them, which is why every loop
     * over the array skips nulls.
     */
    private GroupsAdapter[] groupsAdapters = new GroupsAdapter[3];
    RecyclerView groupList;

    public static GroupsFragment newInstance() {
        return new GroupsFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView and reused if createView runs again, so
        // groupList keeps pointing at the same RecyclerView and its current adapter.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_groups, container, false);
            groupList = fragmentView.findViewById(R.id.group_list);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        StickyHeadersLinearLayoutManager layoutManager = new StickyHeadersLinearLayoutManager<>(getContext());
        groupList.setLayoutManager(layoutManager);
        groupList.setHasFixedSize(true);
        searchView = createSearchView();
        searchAdapter = new GroupsAdapter(env());
        // The search adapter gets the same onlySelectUser flag as the section adapters, so search
        // results behave like the full list.
        searchAdapter.setFilterUser(env().onlySelectUser());
        // Search results have their own header adapter around the same search view, so the search
        // box stays on top when filterByKeyword switches to it.
        searchHeaderAdapter = new HeaderAdapter(searchView, new RecyclerView.Adapter[]{searchAdapter});
        groupListItemListener = new GroupsAdapter.OnItemClickListener() {
            @Override
            public void onTitleClickListener(GroupsAdapter adapter, int position, boolean exist) {
                // A title tap collapses or expands that section, using the exist flag the adapter
                // reports.
                adapter.setCollapse(exist);
            }

            @Override
            public void onItemClick(final GroupsAdapter adapter, final GroupsAdapter.ItemHolder holder, final GroupSelectedItem groupSelectedItem) {
                if (env() == null) return;
                // In user-only mode a group cannot be the result. Its member list opens as a new
                // fragment, and the member tapped there becomes the result. In other modes the
                // group itself is returned.
                if (env().onlySelectUser()) {
                    GroupMemberFragment groupMemberFragment = GroupMemberFragment.newInstance(groupSelectedItem.uniqueKey(), false);
                    groupMemberFragment.setOnMemberItemClickListener((memberHolder, memberSelectedItem) -> {
                        env().setResult(memberSelectedItem);
                    });
                    env().addFragment(groupMemberFragment);
                } else {
                    env().setResult(groupSelectedItem);
                }
            }

            @Override
            public void onItemCheckChange(GroupsAdapter.ItemHolder holder, GroupSelectedItem groupSelectedItem, boolean isChecked) {
                if (env() == null) return;
                // In multi-select mode a check box adds the group to, or removes it from, the
                // shared selection instead of finishing.
                if (isChecked) {
                    env().addSelected(groupSelectedItem);
                } else {
                    env().removeSelected(groupSelectedItem);
                }
            }
        };
        searchAdapter.setOnItemClickListener(groupListItemListener);
    }

    @Override
    public void fetchData() {
        getGroupData();
    }

    private void getGroupData() {
        // The callable and the map below both run on the io scheduler, so the remote fetch and the
        // adapter construction stay off the main thread.
        Observable.fromCallable(() -> GroupManager.get().getTeams(DataFetchType.REMOTE))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map(teamInfos -> {
                    List<GroupSelectedItem> mine = new ArrayList<>();
                    List<GroupSelectedItem> subscribe = new ArrayList<>();
                    List<GroupSelectedItem> groups = new ArrayList<>();
                    // Category groups are read locally and form the first section whatever the
                    // remote list holds, so one team can appear both here and in one of the other
                    // two sections.
                    Collection<TeamInfo> categoryGroups = GroupManager.get().getLocalCategoryGroupList();
                    for (TeamInfo teamInfo : categoryGroups) {
                        groups.add(new GroupSelectedItem(teamInfo));
                    }
                    for (TeamInfo teamInfo : teamInfos) {
                        GroupSelectedItem selectedItem = new GroupSelectedItem(teamInfo);
                        // Each remote team is tagged with whether the category collection contains
                        // it, which compares by equals. filterByKeyword later prefers entries
                        // whose tag is non-null.
                        teamInfo.setTag(categoryGroups.contains(teamInfo));
                        // Ownership decides the section: an owner equal to MucSdk.uid() goes to
                        // mine and any other owner goes to subscribe. TextUtils.equals accepts
                        // nulls, so a missing owner does not throw.
                        if (TextUtils.equals(teamInfo.getOwner(), MucSdk.uid())) {
                            mine.add(selectedItem);
                        } else {
                            subscribe.add(selectedItem);
                        }
                    }
                    // The adapters are rebuilt on every fetch and replace the array slots. The
                    // leading int passed to each constructor differs per section.
                    groupsAdapters[0] = new GroupsAdapter(2, groups, env());
                    groupsAdapters[1] = new GroupsAdapter(0, mine, env());
                    groupsAdapters[2] = new GroupsAdapter(1, subscribe, env());
                    // All three sections share the listener created in doOnViewCreated with
                    // searchAdapter, so clicks behave the same in the full list and in search
                    // results.
                    groupsAdapters[0].setOnItemClickListener(groupListItemListener);
                    groupsAdapters[1].setOnItemClickListener(groupListItemListener);
                    groupsAdapters[2].setOnItemClickListener(groupListItemListener);
                    groupsAdapters[0].setFilterUser(env().onlySelectUser());
                    groupsAdapters[1].setFilterUser(env().onlySelectUser());
                    groupsAdapters[2].setFilterUser(env().onlySelectUser());
                    // headerAdapter is kept so that clearing the search text can restore the full
                    // list without fetching again.
                    headerAdapter = new HeaderAdapter(searchView, groupsAdapters);
                    return headerAdapter;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<MergeAdapter>(getContext()) {
                    @Override
                    public void onSuccess(MergeAdapter mergeAdapter) throws Exception {
                        groupList.setAdapter(mergeAdapter);
                        emptyLayout = McEmptyLayout.bindTarget(groupList);
                        emptyLayout.setStateAppearance(0, getString(R.string.p_session_no_group_tip));
                        emptyLayout.requestShowTargetView();
                        emptyLayout.bindAdapter(searchAdapter);
                        // The empty tip shows while the merged item count is under 3: a count of 2
                        // gives VISIBLE, and 3 or more gives GONE.
                        emptyLayout.setVisibility(mergeAdapter.getItemCount() >= 3 ? View.GONE : View.VISIBLE);
                        // Every range callback routes into onChanged, so inserts, removals, moves
                        // and changes all rerun the same under-3 test.
                        mergeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                emptyLayout.setVisibility(mergeAdapter.getItemCount() < 3 ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onItemRangeChanged(int positionStart, int itemCount) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeInserted(int positionStart, int itemCount) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeRemoved(int positionStart, int itemCount) {
                                onChanged();
                            }

                            @Override
                            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                                onChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // On failure the error is only logged, and the list keeps whatever adapter
                        // it already had.
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        // Hides the loading indicator that doOnSubscribe showed.
                        hideTipsDialog();
                    }

                    // failures are only logged, not reported
                    @Override
                    public void report(Context context, Throwable e) {
                    }
                });
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView throws if its adapter is notified while it is computing layout, so in that
        // case the call is posted to run after the current pass. Either way it goes to whichever
        // adapter is current, the full list or the search results.
        if (groupList.getAdapter() == null) return;
        if (groupList.isComputingLayout()) {
            groupList.post(new Runnable() {
                @Override
                public void run() {
                    groupList.getAdapter().notifyDataSetChanged();
                }
            });
        } else {
            groupList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChange(SelectedItem item) {
        if (groupsAdapters == null) return;
        // The change goes to every loaded section, so a group shown in more than one section
        // updates in each.
        for (GroupsAdapter groupsAdapter : groupsAdapters) {
            if (groupsAdapter != null)
                groupsAdapter.notifyItemChange(item);
        }
    }

    @Override
    public void setMultiMode(boolean isMultiModel) {
        // Only sections that have loaded are switched. searchAdapter exists from doOnViewCreated
        // on and is switched every time.
        if (groupsAdapters != null) {
            for (GroupsAdapter groupsAdapter : groupsAdapters) {
                if (groupsAdapter != null)
                    groupsAdapter.setMultiple(isMultiModel);
            }
        }

        searchAdapter.setMultiple(isMultiModel);
    }

    private McSearchView createSearchView() {
        // The view is inflated with groupList as the parent for its layout params but is not
        // attached. The same instance is handed to both HeaderAdapters.
        McSearchView mcSearchView = (McSearchView) LayoutInflater.from(getContext())
                .inflate(R.layout.p_contacts_recycle_header_search, groupList, false);
        mcSearchView.setInputEnable(true);
        mcSearchView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text restores the full list, but only after a load has created
                // headerAdapter. Non-empty edits change nothing until a search is submitted.
                if (s.length() == 0 && headerAdapter != null) {
                    groupList.setAdapter(headerAdapter);
                    // The tip is rechecked only while it is visible, so this step can hide it
                    // (count 3 or more) but never shows it.
                    if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(headerAdapter.getItemCount() < 3 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        mcSearchView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            boolean consumed = false;
            // Only the search action with non-empty text is handled. Empty text or any other
            // action returns false and falls through to the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.getText().length() > 0) {
                    filterByKeyword(v.getText().toString());
                    KeyboardUtils.hideSoftInput(v);
                    consumed = true;
                }
            }
            return consumed;
        });

        return mcSearchView;
    }

    private void filterByKeyword(String keyword) {
        Observable.fromCallable(() -> {
            // Matches are keyed by team id, so a team present in several sections appears only
            // once in the results.
            Map<String, GroupSelectedItem> groups = new HashMap<>();
            if (groupsAdapters != null) {
                for (GroupsAdapter groupsAdapter : groupsAdapters) {
                    if (groupsAdapter != null) {
                        for (GroupSelectedItem teamInfo : groupsAdapter.getGroupList()) {
                            TeamInfo groupSelectedItem = teamInfo.getTeamInfo();
                            String name = groupSelectedItem.getName();
                            String teamId = groupSelectedItem.getTeam_id();
                            // This is a case-sensitive substring match, and groups with an empty
                            // or null name never match.
                            if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                                if (!groups.containsKey(teamId)) {
                                    groups.put(teamId, teamInfo);
                                } else {
                                    if (groupSelectedItem.getTag() != null) {
                                        groups.put(teamId, teamInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // The values come from a HashMap, so the result order follows neither section order
            // nor name.
            return new ArrayList<>(groups.values());
        })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<GroupSelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<GroupSelectedItem> groups) throws Exception {
                        // The results are loaded first, then the list switches to the search
                        // header adapter, where it stays until the text is cleared.
                        searchAdapter.setData(groups);
                        groupList.setAdapter(searchHeaderAdapter);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    // failures are only logged, not reported
                    @Override
                    public void report(Context context, Throwable e) {
                    }
                });
    }
}
