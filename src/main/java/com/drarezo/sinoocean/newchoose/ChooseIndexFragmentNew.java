/*
 * Shows the contact picker's start page: a header of entry points (search, organization, groups,
 * focused contacts) above a sticky-header list of recent chat sessions whose rows can be checked.
 * fetchData loads sessions off the main thread, keeps group chats and contacts that still resolve
 * to a valid organization user, and hands them to LatestChatsAdapterNew. Every selection change
 * goes through chooseActivity(), the shared owner of the selected set and its size limit. Team
 * rows show a checked state derived from that set: each team's members are loaded, resolved to
 * organization users and tested for full selection. Any selection change refreshes that state
 * again.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as a UserAppAccess observer, registered against its lifecycle on first load; refreshAccess
 * is empty, so notifications change nothing.
 */
public class ChooseIndexFragmentNew extends IChooseFragment implements UserAppAccess.Observer {
    /**
     * Request code used when opening the search activity; onActivityResult only forwards to the
     * superclass.
     */
    private static final int REQUEST_SEARCH = 100;
    RecyclerView indexList;
    LinearLayout privateGroupCreateBtn;
    private LinearLayoutManager layoutManager;
    View searchView;
    /**
     * Created once in doOnViewCreated and null before it, which is why the public notify methods
     * check it first.
     */
    private LatestChatsAdapterNew mAdapter;
    LinearLayout selectDeptBtn;
    LinearLayout organizationItem;
    LinearLayout groupItem;
    LinearLayout focusedItem;
    LinearLayout fileTransferItem;
    ImageView fileTransferCheck;
    private SidManager sidManager;
    /**
     * Forced to false on first load, so the create-group and select-department buttons always
     * start hidden.
     */
    private boolean showCreateGroupOption;

    /**
     * Inflates the layout only once and keeps it in fragmentView, so a later call returns the same
     * view and indexList is looked up only on that first inflation.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_choose_index, container, false);
            indexList = fragmentView.findViewById(R.id.index_list);
        }
        return fragmentView;
    }

    /**
     * All setup is guarded by isFirstLoad(), so listeners, the observer registration and the
     * adapter are created once and survive later view re-creation, which reuses the cached view.
     */
    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        if (isFirstLoad()) {
            UserAppAccess.addObserver(this.getLifecycle(), this);
            layoutManager = new StickyHeadersLinearLayoutManager<>(getContext());
            indexList.setLayoutManager(layoutManager);
            // The header row is inflated against indexList but not attached; HeaderAdapter later
            // places it above the session rows.
            View headerView = getLayoutInflater().inflate(R.layout.p_contacts_recycle_header_index_new, indexList, false);
            searchView = headerView.findViewById(R.id.search_view);
            privateGroupCreateBtn = headerView.findViewById(R.id.private_group_create_btn);
            selectDeptBtn = headerView.findViewById(R.id.select_dept_btn);
            organizationItem = headerView.findViewById(R.id.organization_item);
            groupItem = headerView.findViewById(R.id.group_item);
            focusedItem = headerView.findViewById(R.id.focused_item);
            fileTransferItem = headerView.findViewById(R.id.file_transfer_item);
            fileTransferCheck = fileTransferItem.findViewById(R.id.checkbox);
            showCreateGroupOption = false;
            privateGroupCreateBtn.setVisibility(showCreateGroupOption ? View.VISIBLE : View.GONE);

            selectDeptBtn.setVisibility(showCreateGroupOption ? View.VISIBLE : View.GONE);

            fileTransferItem.setVisibility(View.GONE);
            // Search runs in a separate activity that is given the same selection limit,
            // multi-select flag and organization-selection flag as the host.
            searchView.setOnClickListener(v -> {
                V5SearchActivityNew.IntentBuilder builder = new V5SearchActivityNew.IntentBuilder(getContext());
                builder.maxSelectedCount(chooseActivity().maxSelectedCount())
                        .multiSelect(chooseActivity().isMultiple())
                        .organizationSelection(chooseActivity().organizationSelection());
                getActivity().startActivityForResult(builder.get(), REQUEST_SEARCH);
            });

            organizationItem.setOnClickListener(v -> {
                ((BaseActivity) getActivity()).setToolbarTitle(R.string.p_contacts_organization);
                // Chooses the organization fragment's mode from two flags: with organization
                // selection it is always 0; without it, multi-select gives 2 and single-select
                // gives 1.
                OrganizationFragmentNew organizationFragment = OrganizationFragmentNew.newInstance(
                        chooseActivity().isMultiple() ?
                                (chooseActivity().organizationSelection() ? 0 : 2) :
                                (chooseActivity().organizationSelection() ? 0 : 1));
                chooseActivity().addFragment(organizationFragment);
            });

            // The toolbar title is set only when the host supports custom titles; the wording
            // depends on whether only users may be selected.
            groupItem.setOnClickListener(v -> {
                if (chooseActivity().supportCustomTitle()) {
                    if (chooseActivity().onlySelectUser()) {
                        ((BaseActivity) getActivity()).setToolbarTitle(R.string.p_contacts_select_from_groups);
                    } else {
                        ((BaseActivity) getActivity()).setToolbarTitle(R.string.p_contacts_select_my_group);
                    }
                }
                chooseActivity().addFragment(GroupsFragmentNew.newInstance());
            });

            focusedItem.setOnClickListener(v -> {
                if (chooseActivity().supportCustomTitle()) {
                    ((BaseActivity) getActivity()).setToolbarTitle(R.string.p_contacts_focused);
                }
                SpecialContactsFragmentNew specialContactsFragment = SpecialContactsFragmentNew.newInstance();
                chooseActivity().addFragment(specialContactsFragment);
            });

            // On first load mAdapter is still null here, so this call does nothing.
            setMultiMode(chooseActivity().isMultiple());

            // Kept in a field because the session filter and mapping in fetchSessionData classify
            // each sid through it.
            sidManager = SidManager.get();
            mAdapter = new LatestChatsAdapterNew(chooseActivity());
            // A check toggle changes the shared selection only when
            // chooseActivity().checkSelected(item) returns true; otherwise the selected set is
            // left as it was.
            mAdapter.setOnCheckChangeListener((adapter, holder, item, check) -> {
                if (chooseActivity().checkSelected(item)) {
                    if (check) {
                        chooseActivity().addSelected(item);
                    } else {
                        chooseActivity().removeSelected(item);
                    }
                }
            });

            // Item callbacks expect group rows whose tag is a TeamInfo, as built in
            // fetchSessionData.
            mAdapter.setOnItemClickListener(new LatestChatsAdapterNew.OnItemClickListener() {
                @Override
                public void onClick(LatestChatsAdapterNew.ItemHolder holder, SelectedItem item) {
                    // Opens the member list for the tapped team; tapping a member sets it directly
                    // as the host's result.
                    GroupMemberFragmentNew  groupMemberFragment = GroupMemberFragmentNew.newInstance(((TeamInfo) ((SessionSelectedItem) item).getTag()).getTeam_id());
                    groupMemberFragment.setOnMemberItemClickListener((adapter, g) -> chooseActivity().setResult(g));
                    chooseActivity().addFragment(groupMemberFragment);
                }

                @Override
                public void onChooseAllClick(LatestChatsAdapterNew.ItemHolder holder, SelectedItem item) {
                    TeamInfo team = (TeamInfo) ((SessionSelectedItem) item).getTag();
                    chooseAllMembers(team);
                }

                @Override
                public void onRemoveAllClick(LatestChatsAdapterNew.ItemHolder holder, SelectedItem item) {
                    TeamInfo team = (TeamInfo) ((SessionSelectedItem) item).getTag();
                    removeAllMembers(team);
                }

                @Override
                public void refreshTeamChooseState() {
                    refreshAllTeamChooseState();
                }
            });
            // Passes the host's only-users flag to the adapter.
            mAdapter.setFilterUser(chooseActivity().onlySelectUser());
            // Wraps the session adapter so the header view is shown as the first row of indexList.
            HeaderAdapter headerAdapters = new HeaderAdapter(headerView, mAdapter);
            indexList.setAdapter(headerAdapters);
        }
    }

    /**
     * Adds every member of a team to the selection in one step. Members are read from the group
     * (local then remote), their accounts are resolved to organization users in a single request,
     * and only then is the limit checked. A team with no members fails the chain with "No members"
     * and ends in onFailed.
     */
    private void chooseAllMembers(final TeamInfo team) {
        final String tid = team.getTeam_id();
        Observable
                .fromCallable(() -> GroupManager.get().getMembers(tid, DataFetchType.LOCAL_REMOTE))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .map(members -> {
                    List<String> accounts = new ArrayList<>();
                    for (Member member : members) {
                        accounts.add(member.getAccount());
                    }
                    return accounts;
                })
                .toObservable()
                .concatMap(accounts -> {
                    if (accounts.isEmpty()) {
                        return Observable.error(new IllegalArgumentException("No members"));
                    }
                    return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), accounts.toArray(new String[]{}));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<OrganizationUser>>(getContext()) {
                    @Override
                    public void onSuccess(List<OrganizationUser> organizationUsers) throws Exception {
                        // Closes the loading dialog opened by showLoading when the chain was
                        // subscribed.
                        hideTipsDialog();
                        List<SelectedItem> selectedList = new ArrayList<>();
                        for (OrganizationUser organizationUser : organizationUsers) {
                            selectedList.add(new UserSelectedItem(organizationUser));
                        }
                        // Only members not already selected count toward the limit. Example: limit
                        // 50, 45 selected, a team of 10 of whom 3 are already selected gives 7
                        // new; 45 + 7 = 52 > 50, so the limit tip is shown and nothing is added.
                        int newSelectCount = 0;
                        for (SelectedItem item : selectedList) {
                            if (!chooseActivity().isItemSelected(item)) {
                                newSelectCount++;
                            }
                        }
                        if (newSelectCount + chooseActivity().getSelectedCount() > chooseActivity().maxSelectedCount()) {
                            chooseActivity().showLimitTips();
                        } else {
                            // All or nothing: either the whole team is added or, past the limit,
                            // none of it.
                            chooseActivity().addSelectedList(selectedList);
                            // Adding changes which teams are fully selected, so every team row is
                            // rechecked, not only this one.
                            refreshAllTeamChooseState();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                        // The same failure tip is shown whether member loading, the empty-team
                        // check or the user lookup failed.
                        showTips(3, getString(R.string.mc_hit_get_team_member_failed));
                    }

                    // Left empty; failures are handled only in onFailed.
                    @Override
                    public void report(Context context, Throwable throwable) {
                    }
                });
    }

    /**
     * Mirror of chooseAllMembers: the same member-to-user chain runs, but each resolved user is
     * removed from the selection with no limit check, and all team rows are then refreshed.
     */
    private void removeAllMembers(final TeamInfo team) {
        final String tid = team.getTeam_id();
        Observable
                .fromCallable(() -> GroupManager.get().getMembers(tid, DataFetchType.LOCAL_REMOTE))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .map(members -> {
                    List<String> accounts = new ArrayList<>();
                    for (Member member : members) {
                        accounts.add(member.getAccount());
                    }
                    return accounts;
                })
                .toObservable()
                .concatMap(accounts -> {
                    if (accounts.isEmpty()) {
                        return Observable.error(new IllegalArgumentException("No members"));
                    }
                    return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), accounts.toArray(new String[]{}));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<OrganizationUser>>(getContext()) {
                    @Override
                    public void onSuccess(List<OrganizationUser> organizationUsers) throws Exception {
                        hideTipsDialog();
                        List<SelectedItem> selectedList = new ArrayList<>();
                        for (OrganizationUser organizationUser : organizationUsers) {
                            selectedList.add(new UserSelectedItem(organizationUser));
                        }
                        for (SelectedItem item : selectedList) {
                            chooseActivity().removeSelected(item);
                        }
                        refreshAllTeamChooseState();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                        showTips(3, getString(R.string.mc_hit_get_team_member_failed));
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {
                    }
                });
    }


    /**
     * Starts one separate member lookup per team row, so a single selection change can send
     * several group and organization requests whose results come back in any order.
     */
    private void refreshAllTeamChooseState() {
        List<SelectedItem> data = mAdapter.getData();
        for (SelectedItem item : data) {
            // Only rows whose avatar key is a TeamInfo are teams; contact rows are skipped.
            if (item.avatarKey() instanceof TeamInfo) {
                TeamInfo team = (TeamInfo) item.avatarKey();
                refreshTeamChooseState(team);
            }
        }
    }

    /**
     * Marks a team row checked only if every resolved member is in the shared selection; the first
     * unselected member stops the scan and unchecks it. A team with no members fails before this
     * test and the row's state is left unchanged.
     */
    private void refreshTeamChooseState(TeamInfo team) {
        final String tid = team.getTeam_id();
        Observable
                .fromCallable(() -> GroupManager.get().getMembers(tid, DataFetchType.LOCAL_REMOTE))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .map(members -> {
                    List<String> accounts = new ArrayList<>();
                    for (Member member : members) {
                        accounts.add(member.getAccount());
                    }
                    return accounts;
                })
                .toObservable()
                .concatMap(accounts -> {
                    if (accounts.isEmpty()) {
                        return Observable.error(new IllegalArgumentException("No members"));
                    }
                    return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), accounts.toArray(new String[]{}));
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<OrganizationUser>>(getContext()) {
                    @Override
                    public void onSuccess(List<OrganizationUser> organizationUsers) throws Exception {
                        hideTipsDialog();
                        List<SelectedItem> selectedList = new ArrayList<>();
                        for (OrganizationUser organizationUser : organizationUsers) {
                            selectedList.add(new UserSelectedItem(organizationUser));
                        }
                        // Starts false when the organization lookup returns an empty list, so
                        // such a team is shown as unchecked.
                        boolean checked = !selectedList.isEmpty();
                        for (SelectedItem item : selectedList) {
                            if (!chooseActivity().isItemSelected(item)) {
                                checked = false;
                                break;
                            }
                        }
                        mAdapter.setTeamCheck(team, checked);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                        showTips(3, getString(R.string.mc_hit_get_team_member_failed));
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {
                    }
                });
    }

    @Override
    public void fetchData() {
        fetchSessionData();
    }

    /**
     * Called when the host's selection changes; also rechecks team rows, since a single user
     * change can complete or break a team.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null && isAdded()) {
            mAdapter.notifyDataSetChanged();
            refreshAllTeamChooseState();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Skipped on the first resume, when setup has just run, and in single-select mode, where rows
     * have no checkboxes to sync; otherwise check marks are re-synced with selections made while
     * away, for example in search.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstLoad() && chooseActivity().isMultiple() && isAdded()) {
            mAdapter.notifyItemCheck();
            refreshAllTeamChooseState();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates a single row, then rechecks every team, because the changed user may be a member of
     * any of them.
     */
    public void notifyItemChange(SelectedItem selectedItem) {
        if (mAdapter != null) {
            mAdapter.notifyItemChange(selectedItem);
            refreshAllTeamChooseState();
        }
    }

    public void setMultiMode(boolean multi) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshAccess() {
    }

    /**
     * Builds a selection item for the current user from MucSdk ids when fileTransferItem carries
     * no tag.
     */
    private UserSelectedItem getMyselfItem() {
        UserSelectedItem selectedItem = (UserSelectedItem) fileTransferItem.getTag();
        if (null == selectedItem) {
            OrganizationUser user = new OrganizationUser();
            user.setUid(MucSdk.uid());
            user.setEmpId(MucSdk.empId());
            user.setAppkey(MucSdk.appKey());
            selectedItem = new UserSelectedItem(user);
        }
        return selectedItem;
    }

    /**
     * Loads recent sessions off the main thread, filters them, wraps them as selectable items and
     * appends them to the adapter. showLoading runs on subscribe and onFinal hides it whether the
     * load succeeds or fails. The chain is bound to the fragment lifecycle.
     */
    private void fetchSessionData() {
        Observable
                .fromCallable(() -> {
                    List<IMSession> imSessions = SessionManager.get().queryByAidType(0, SessionFilterType.ALL);
                    Iterator<IMSession> sessionIterator = imSessions.iterator();
                    // A session is kept only by one of the two continue statements; every other
                    // session reaches remove(). Example: a contact chat whose user lookup throws
                    // is logged, is not a group chat, and so is removed.
                    while (sessionIterator.hasNext()) {
                        IMSession item = sessionIterator.next();
                        // A contact session is a candidate only if it is not with the current user
                        // and has a non-empty name.
                        if (sidManager.getType(item.getSid()) == SidType.CONTACT &&
                                !item.getUid().equals(MucSdk.uid()) &&
                                !TextUtils.isEmpty(item.getName())) {
                            try {
                                // Blocking lookup, allowed because this callable runs on the io
                                // scheduler.
                                OrganizationUser organizationUser = Organization.getInstance(getContext()).getUser(OrgRequestHeaderBuilder.max().withOtherPosition(), item.getUid(), MucSdk.appKey(), null).blockingSingle();
                                // A contact is kept only when its organization user exists and
                                // isValidState() is true.
                                if (organizationUser != null && organizationUser.isValidState()) {
                                    continue;
                                }
                            } catch (Exception e) {
                                MLog.e(e);
                            }
                        }

                        // Group chats are kept without any check.
                        if (sidManager.getType(item.getSid()) == SidType.GROUPCHAT) {
                            continue;
                        }

                        sessionIterator.remove();
                    }
                    return imSessions;
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> showLoading())
                .map(imSessionList -> {
                    List<SelectedItem> selectedItemList = new ArrayList<>();
                    for (IMSession session : imSessionList) {
                        SessionSelectedItem itemData = null;
                        // Called on every session before it is wrapped as an item.
                        session.serial();
                        if (sidManager.getType(session.getSid()) == SidType.GROUPCHAT) {
                            try {
                                // Reads the team from local data only; if that throws, itemData
                                // stays null and the group is left out of the list.
                                TeamInfo team = GroupManager.get().getTeam(session.getSid(), DataFetchType.LOCAL);
                                session.setTag(team);
                                itemData = new SessionSelectedItem(session);
                            } catch (Exception e) {
                            }
                        } else {
                            // A contact row is always created; if the user DAO lookup throws, the
                            // row just has no user tag.
                            itemData = new SessionSelectedItem(session);
                            try {
                                Object user = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(session.getUid(), itemData.appkey());
                                session.setTag(user);
                                itemData.setTag(user);
                            } catch (Exception e) {
                            }
                        }

                        if (itemData != null) {
                            selectedItemList.add(itemData);
                        }
                    }
                    return selectedItemList;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<SelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<SelectedItem> selectedItems) throws Exception {
                        // Appends instead of replacing, so each fetchData call adds a further
                        // batch of rows.
                        mAdapter.addData(selectedItems);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {
                    }
                });
    }
}
