/*
 * Shows a team's members in a RecyclerView with a letter sidebar and a keyword search for a
 * chooser screen. fetchData loads the member list, resolves the accounts to organization users,
 * and handleData merges both into sorted MemberSelectedItem rows for mAdapter. A search filters
 * mAdapter's rows into searchAdapter and swaps the adapter and its sticky-header decoration on the
 * same list; clearing the search text swaps them back. doOnViewCreated must run before fetchData
 * or the notify methods, because it creates both adapters and the empty layout they use.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.widget.McSidebar;
import com.drarezo.util.KeyboardUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersDecoration;
import com.branoro.core.impl.Organization;
import com.branoro.map.sdk.util.pinyin.PinyinFormat;
import com.branoro.map.sdk.util.pinyin.PinyinHelper;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.utils.NetWorkUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GroupMemberFragmentNew extends IChooseFragment {


    /**
     * Full member list; its data is also the source that filterByKeyword searches.
     */
    private GroupMemberAdapterNew mAdapter;
    /**
     * Holds only the current search hits and is shown in place of mAdapter while a search is
     * active.
     */
    private GroupMemberAdapterNew searchAdapter;
    /**
     * Each adapter needs its own sticky-header decoration built from it; only one of the two is
     * attached to listView at a time.
     */
    private StickyRecyclerHeadersDecoration decoration;
    private StickyRecyclerHeadersDecoration searchDecoration;

    private LinearLayoutManager mLinearLayoutManager;
    RecyclerView listView;
    TextView indexView;
    McSidebar sidebar;
    private McEmptyLayout emptyLayout;
    /**
     * Set only by newInstance and read by fetchData to choose the team.
     */
    private String teamId;
    private GroupMemberAdapterNew.OnItemClickListener mOnItemClickListener;
    /**
     * Written by the remote attempt in fetchData and again in its map step, so it always holds the
     * list from whichever source won.
     */
    private List<Member> memberList;
    /**
     * Organization users returned for the member accounts; the onSuccess in fetchData appends to
     * it.
     */
    private List<OrganizationUser> userList = new ArrayList<>();
    /**
     * Rows built by handleData; if memberList is empty, the earlier value is returned unchanged.
     */
    private List<MemberSelectedItem> memberSelectedItemList;

    public static GroupMemberFragmentNew newInstance(String teamId) {
        GroupMemberFragmentNew fragment = new GroupMemberFragmentNew();
        fragment.teamId = teamId;
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.p_contacts_fragement_group_member, container, false);
        listView = rootView.findViewById(R.id.list_view);
        indexView = rootView.findViewById(R.id.index_view);
        sidebar = rootView.findViewById(R.id.sidebar);
        return rootView;
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        mAdapter = new GroupMemberAdapterNew(chooseActivity());
        // Search hits report no select-all support, unlike the full list.
        searchAdapter = new GroupMemberAdapterNew(chooseActivity()) {
            @Override
            public boolean supportSelectAllGroupMember() {
                return false;
            }
        };
        decoration = new StickyRecyclerHeadersDecoration(mAdapter);
        searchDecoration = new StickyRecyclerHeadersDecoration(searchAdapter);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLinearLayoutManager);
        listView.addItemDecoration(decoration);
        // One listener serves both adapters; only item clicks and the search callbacks act, and
        // clicks are passed on to mOnItemClickListener when one is set.
        GroupMemberAdapterNew.Listener listener = new GroupMemberAdapterNew.Listener() {
            @Override
            public void onItemClick(GroupMemberAdapterNew.ItemViewHolder holder, MemberSelectedItem data) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, data);
                }
            }

            @Override
            public void onItemCheckChange(GroupMemberAdapterNew.ItemViewHolder holder, MemberSelectedItem item, boolean isChecked) {

            }

            @Override
            public void onItemSetting(GroupMemberAdapterNew.ItemViewHolder holder, MemberSelectedItem data) {

            }

            @Override
            public void onItemDelete(GroupMemberAdapterNew.ItemViewHolder holder, MemberSelectedItem data) {

            }

            @Override
            public void afterSearchTextChanged(Editable s) {
                // Empty text ends the search: mAdapter's decoration is reattached only if it is
                // not already at index 0, so it is never added twice, and the empty layout is
                // hidden because searchAdapter's observer may have left it visible.
                if (s.length() == 0) {
                    if (listView.getItemDecorationAt(0) != decoration) {
                        listView.removeItemDecoration(searchDecoration);
                        listView.addItemDecoration(decoration);
                    }
                    emptyLayout.setVisibility(View.GONE);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchAction(TextView v) {
                // Filtering runs on the IME search action, not on every keystroke; the keyword is
                // handed to searchAdapter before the results arrive.
                searchAdapter.setKeyword(v.getText().toString());
                filterByKeyword(v.getText().toString());
                KeyboardUtils.hideSoftInput(v);
            }

        };
        // Each time mAdapter's data changes, the sidebar letters are rebuilt from its sections;
        // touching a letter scrolls to that section's first row, and Math.max clamps a negative
        // position to the top.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sidebar.setLetter(mAdapter.getSections());
                sidebar.setDialog(indexView);
                sidebar.setOnTouchingChangedListener(letter -> {
                    int position = mAdapter.getPositionForSection(letter.charAt(0));
                    mLinearLayoutManager.scrollToPositionWithOffset(Math.max(0, position), 0);
                });
            }
        });
        mAdapter.setOnItemClickListener(listener);
        // Same wiring for search hits; whichever adapter changed last owns the sidebar's touch
        // listener.
        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sidebar.setLetter(searchAdapter.getSections());
                sidebar.setDialog(indexView);
                sidebar.setOnTouchingChangedListener(letter -> {
                    int position = searchAdapter.getPositionForSection(letter.charAt(0));
                    mLinearLayoutManager.scrollToPositionWithOffset(Math.max(0, position), 0);
                });
            }
        });
        searchAdapter.setOnItemClickListener(listener);
        listView.setAdapter(mAdapter);
        // The empty layout wraps listView; state 3 is given the no-result text and image, and only
        // searchAdapter's observer below toggles its visibility.
        emptyLayout = McEmptyLayout.bindTarget(listView);
        emptyLayout.setStateAppearance(3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result);
        // Shows the empty layout when a search returns null or no rows, and hides it otherwise.
        searchAdapter.registerAdapterDataObserver(new McEmptyLayout.SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                if (searchAdapter.getData() == null || searchAdapter.getData().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
        emptyLayout.requestShowTargetView();
    }

    /**
     * May be null; onItemClick checks before forwarding.
     */
    public void setOnMemberItemClickListener(GroupMemberAdapterNew.OnItemClickListener listener) {
        mOnItemClickListener = listener;

    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChange();
    }

    public void notifyItemChange(SelectedItem item) {
        mAdapter.notifyItemChange(item);
    }

    public void setMultiMode(boolean isMulti) {
        mAdapter.setMultiple();
    }

    @Override
    public void fetchData() {


        // The first source tries a local-plus-remote fetch only when the network is up, and
        // completes without emitting when offline, on a null result or on any thrown error, so
        // concat falls through to the local-only read; firstElement keeps the first list that
        // arrives. Example: offline, the first source completes at once and the local cache
        // supplies the members.
        Observable.concat(Observable.create(emitter -> {
                    if (NetWorkUtil.isNetworkAvailable(getContext())) {
                        try {
                            memberList = GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE);
                            if (memberList != null) {
                                emitter.onNext(memberList);
                            } else {
                                emitter.onComplete();
                            }
                        } catch (Throwable throwable) {
                            emitter.onComplete();
                        }
                    } else {
                        emitter.onComplete();
                    }
                }),
                Observable.fromCallable(() -> GroupManager.get().getMembers(teamId, DataFetchType.LOCAL)))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .map(members -> {
                    // Collects every member's account as the ids for the organization lookup.
                    memberList = members;
                    List<String> uids = new ArrayList<>();
                    for (Member member : members) {
                        uids.add(member.getAccount());
                    }
                    return uids;
                })
                .toObservable()
                .concatMap(strings -> {
                    // An empty member list becomes an error so onFailed shows the failure tip
                    // instead of querying with no ids.
                    if (strings.isEmpty()) {
                        return Observable.error(new IllegalArgumentException("No members"));
                    }
                    return Organization.getInstance(getContext())
                            .getUsers(OrgRequestHeaderBuilder.max(), strings.toArray(new String[0]));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<OrganizationUser>>(getContext()) {
                    @Override
                    public void onSuccess(List<OrganizationUser> organizationUserList) throws Exception {
                        // Fetched users are appended to userList, and both lists are handed to
                        // handleData to build the rows.
                        userList.addAll(organizationUserList);
                        handleData(memberList,userList);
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
     * Builds the rows on the io thread and delivers them to mAdapter on the main thread, which
     * fires mAdapter's observer and refreshes the sidebar; onFinal hides the tips dialog whether
     * or not this succeeds.
     */
    private void handleData(List<Member> memberList, List<OrganizationUser> userList) {
        Observable.fromCallable(() -> {
                    if (memberList != null && memberList.size() > 0) {
                        memberSelectedItemList = new ArrayList<>(memberList.size());
                        HashMap<String, OrganizationUser> userMap = new HashMap<>();
                        if (userList != null) {
                            for (OrganizationUser user : userList) {
                                // Users are keyed by orgId because each member's account is looked
                                // up in this map.
                                userMap.put(user.getOrgId(), user);
                            }
                        }
                        for (Member member : memberList) {
                            // Members without an account are skipped, so the row count can be
                            // smaller than memberList.
                            if (TextUtils.isEmpty(member.getAccount())) {
                                continue;
                            }
                            OrganizationUser user = userMap.get(member.getAccount());
                            MemberSelectedItem itemData = new MemberSelectedItem(member, user);
                            // Members with role "1" or "2" are all grouped under "#"; the others
                            // are indexed by their user's pinyin, or by null when no user matched
                            // the account.
                            if (!"2".equals(itemData.getMember().getRole()) && !"1".equals(itemData.getMember().getRole())) {
                                itemData.setAlphaIndex(user == null ? null : getPyByUser(user));
                            } else {
                                itemData.setAlphaIndex("#");
                            }
                            // The signed-in user's own role is passed to mAdapter.
                            if (TextUtils.equals(MucSdk.uid(), member.getAccount())) {
                                mAdapter.setRole(member.getRole());
                            }
                            memberSelectedItemList.add(itemData);
                        }
                        // Order comes from MemberSelectedItem's own natural ordering.
                        Collections.sort(memberSelectedItemList);
                    }
                    return memberSelectedItemList;
                }
        ).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<MemberSelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<MemberSelectedItem> memberSelectedItems) throws Exception {
                        mAdapter.setData(memberSelectedItems);
                        chooseActivity();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }

                    @Override
                    public void onFinal() {
                        GroupMemberFragmentNew.this.hideTipsDialog();
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }
                });
    }

    /**
     * Index key in order of preference: the stored py upper-cased, else the Chinese name converted
     * to toneless pinyin and upper-cased, else the uid as it is.
     */
    private String getPyByUser(OrganizationUser user) {
        if (!TextUtils.isEmpty(user.getPy())) {
            return user.getPy().toUpperCase();
        }
        if (!TextUtils.isEmpty(user.getCn())) {
            return PinyinHelper.convertToPinyinString(user.getCn(), "", PinyinFormat.WITHOUT_TONE).toUpperCase();
        }
        return user.getUid();
    }


    /**
     * Scans mAdapter's full data on the io thread and keeps the rows whose name or unique key
     * contains the keyword as a case-sensitive substring; onSuccess then fills searchAdapter and
     * swaps the decoration only if the search one is not already first, before switching the
     * adapter.
     */
    private void filterByKeyword(final String keyword) {
        Observable.fromCallable(() -> {
                    List<MemberSelectedItem> result = new ArrayList<>();
                    for (MemberSelectedItem memberSelectedItem : mAdapter.getData()) {
                        if (memberSelectedItem.name().contains(keyword) || memberSelectedItem.uniqueKey().contains(keyword)) {
                            result.add(memberSelectedItem);
                        }
                    }
                    return result;
                }
        ).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<MemberSelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(List<MemberSelectedItem> list) throws Exception {
                        searchAdapter.setData(list);
                        if (listView.getItemDecorationAt(0) != searchDecoration) {
                            listView.removeItemDecoration(decoration);
                            listView.addItemDecoration(searchDecoration);
                        }
                        listView.setAdapter(searchAdapter);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }
                });
    }
}
