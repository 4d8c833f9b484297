/*
 * Shows the user's teams as a selectable list inside the choose screen and keeps each team's check
 * mark in step with the activity's selection. fetchData loads teams from local storage and splits
 * them into two adapters: teams the current user owns and all others. It wraps them with a search
 * header in a MergeAdapter. Checking a team, or choosing or removing all its members, goes through
 * the host IChooseActivity. Each team's check state is then recomputed by fetching its members and
 * asking the activity whether every one is selected. A keyword search swaps the list's adapter to
 * a filtered one, and clearing the text swaps it back.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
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
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GroupsFragmentNew extends IChooseFragment {
  RecyclerView groupList;
  /**
   * Slot 0 holds teams owned by the current user and slot 1 all other teams; both stay null until
   * getGroupData has run, so readers skip null entries.
   */
  private GroupsAdapterNew[] groupsAdapters = new GroupsAdapterNew[2];
  private GroupsAdapterNew searchAdapter;
  private GroupsAdapterNew.OnItemClickListener groupListItemListener;
  private HeaderAdapter searchHeaderAdapter;
  private McSearchView searchView;
  private HeaderAdapter headerAdapter;
  private McEmptyLayout emptyLayout;


  public static GroupsFragmentNew newInstance() {
    return new GroupsFragmentNew();
  }

  @Override
  protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The inflated view is kept and reused, so later calls return the same hierarchy instead of
    // inflating again.
    if (fragmentView==null){
      fragmentView = inflater.inflate(R.layout.p_contacts_fragment_groups, container, false);
      groupList = fragmentView.findViewById(R.id.group_list);
    }
    return fragmentView;

  }

  @Override
  public void doOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
    StickyHeadersLinearLayoutManager layoutManager = new StickyHeadersLinearLayoutManager(this.getContext());
    groupList.setLayoutManager(layoutManager);

    groupList.setHasFixedSize(true);
    searchView = createSearchView();

    // The search results adapter is created once and refilled with each keyword's matches; it
    // shares the click listener below with the two group adapters.
    searchAdapter = new GroupsAdapterNew(chooseActivity());
    searchAdapter.setFilterUser(chooseActivity().onlySelectUser());
    searchHeaderAdapter = new HeaderAdapter(searchView, new RecyclerView.Adapter[]{searchAdapter});
    groupListItemListener = new GroupsAdapterNew.OnItemClickListener() {

      @Override
      public void onTitleClickListener(GroupsAdapterNew adapter, int position, boolean isOpen) {
        adapter.setCollapse(isOpen);
      }

      @Override
      public void onItemClick(GroupsAdapterNew adapter, GroupsAdapterNew.ItemHolder holder, GroupSelectedItem item) {
        if (chooseActivity()!=null){
          GroupMemberFragmentNew memberFragment = GroupMemberFragmentNew.newInstance(item.uniqueKey());
          // Picking a member inside the opened member fragment hands that member straight to the
          // activity as the result.
          memberFragment.setOnMemberItemClickListener((holder1, item1) ->
                            chooseActivity().setResult(item1)
                          );
          chooseActivity().addFragment(memberFragment);
        }
      }

      @Override
      public void onItemCheckChange(GroupsAdapterNew.ItemHolder holder, GroupSelectedItem item, boolean isChecked) {
        if (chooseActivity() != null) {
          if (isChecked) {
            chooseActivity().addSelected(item);
          }else {
            chooseActivity().removeSelected(item);
          }
        }
      }

      @Override
      public void onChooseAllClick(GroupSelectedItem item) {
        chooseAllMembers(item.getTeamInfo());
      }

      @Override
      public void onRemoveAllClick(GroupSelectedItem item) {
        removeAllMembers(item.getTeamInfo());
      }
    };

    searchAdapter.setOnItemClickListener(groupListItemListener);

  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume after the first load recomputes all team check marks, so selections changed
    // while another fragment was on top show up here.
    if (!isFirstLoad()){
      refreshAllTeamChooseState();
    }
  }

  private void chooseAllMembers(TeamInfo teamInfo) {
    //拿到当前团队全部成员，构造UserSelectItem,判断是否超过限制条数
    // 1：获取当前群成员列表，
    // 2：获取成员详情（即拿到所有ID列表，用ID列表请求成员详情数据）
    // 3：构造组织数据为选中元素，判断是否大于限制条数
    String teamId = teamInfo.getTeam_id();
    // The member query yields one list; firstElement turns it into a Maybe, so the chain runs once
    // per call.
    Observable.fromCallable(() -> GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE)
    ).firstElement().subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .map(it -> {
              List<String> ids = new ArrayList<>();
              for (Member member : it) {
                ids.add(member.getAccount());
              }
              return ids;
            }).toObservable().concatMap(it -> {
              // An empty member list ends the chain with an error instead of sending an empty
              // account array to the organization lookup.
              if (it.isEmpty()) {
                return Observable.error(new IllegalArgumentException("No members"));
              }
              return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), it.toArray(new String[0]));
            }
    ).compose(this.<List<OrganizationUser>>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<List<OrganizationUser>>(getContext()) {
      @Override
      public void onSuccess(List<OrganizationUser> organizationUserList) throws Exception {
        hideTipsDialog();
        List<SelectedItem> selectedItems = new ArrayList<>();
        for (OrganizationUser u : organizationUserList) {
          selectedItems.add(new UserSelectedItem(u));
        }
        // Only users not already selected count toward the limit, so members picked earlier are
        // not counted twice.
        int not_selected_count = 0;
        for (SelectedItem item : selectedItems) {
          if (!chooseActivity().isItemSelected(item)) {
            not_selected_count++;
          }
        }
        // Example: 8 already selected, a maximum of 10, and a team of 5 with 2 of them already
        // selected gives 3 + 8 = 11 > 10. The tip is shown and nothing is added; with 1 new member
        // the sum is 9, so all are added.
        if (not_selected_count + chooseActivity().getSelectedCount() > chooseActivity().maxSelectedCount()) {
          chooseActivity().showLimitTips();
        } else {
          chooseActivity().addSelectedList(selectedItems);
          // After the bulk add, other teams that share these members may now be fully selected, so
          // every team is re-evaluated and not just this one.
          refreshAllTeamChooseState();
        }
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
   * Mirrors chooseAllMembers: fetches the team's accounts, resolves them to organization users,
   * and removes each from the selection with no limit check.
   */
  private void removeAllMembers(TeamInfo teamInfo) {

    String teamId = teamInfo.getTeam_id();
    Observable.fromCallable(() -> GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE)
    ).firstElement().subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .map(it -> {
              List<String> ids = new ArrayList<>();
              for (Member member : it) {
                ids.add(member.getAccount());
              }
              return ids;
            }).toObservable().concatMap(it -> {
              if (it.isEmpty()) {
                return Observable.error(new IllegalArgumentException("No members"));
              }
              return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), it.toArray(new String[0]));
            }
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<List<OrganizationUser>>(getContext()) {
      @Override
      public void onSuccess(List<OrganizationUser> organizationUserList) throws Exception {
        hideTipsDialog();
        List<SelectedItem> selectedItems = new ArrayList<>();
        for (OrganizationUser u : organizationUserList) {
          selectedItems.add(new UserSelectedItem(u));
        }
        for (SelectedItem item : selectedItems) {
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
   * Starts one member fetch and organization lookup per team in both adapters, so the cost grows
   * with the number of teams.
   */
  private void refreshAllTeamChooseState() {
    for (GroupsAdapterNew adapter : groupsAdapters) {

      if (adapter != null) {
        List<GroupSelectedItem> list = adapter.getGroupList();
        for (GroupSelectedItem teamInfo : list) {
          refreshTeamChooseState(teamInfo.getTeamInfo());
        }
      }
    }

  }

  private void refreshTeamChooseState(TeamInfo teamInfo) {

    String teamId = teamInfo.getTeam_id();
    Observable.fromCallable(() -> GroupManager.get().getMembers(teamId, DataFetchType.LOCAL_REMOTE)
    ).firstElement().subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .map(it -> {
              List<String> ids = new ArrayList<>();
              for (Member member : it) {
                ids.add(member.getAccount());
              }
              return ids;
            }).toObservable().concatMap(it -> {
              if (it.isEmpty()) {
                return Observable.error(new IllegalArgumentException("No members"));
              }
              return Organization.getInstance(getContext()).getUsers(OrgRequestHeaderBuilder.max(), it.toArray(new String[0]));
            }
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<List<OrganizationUser>>(getContext()) {
      @Override
      public void onSuccess(List<OrganizationUser> organizationUserList) throws Exception {
        hideTipsDialog();
        List<SelectedItem> selectedItems = new ArrayList<>();
        for (OrganizationUser u : organizationUserList) {
          selectedItems.add(new UserSelectedItem(u));
        }
        // The team counts as checked only if every resolved user is selected; the loop stops at
        // the first unselected user. If the lookup returns no users, the loop never runs and the
        // team is marked checked.
        boolean checked = true;
        for (SelectedItem item : selectedItems) {
          if (!chooseActivity().isItemSelected(item)) {
            checked = false;
            break;
          }
        }
        // The result is pushed to both adapters, because the teamInfo does not say which adapter
        // holds it.
        for (GroupsAdapterNew adapter : groupsAdapters) {
          adapter.setTeamCheck(teamInfo, checked);
        }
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

    getGroupData();

  }

  private void getGroupData() {

    // Only locally stored teams are read here, unlike the member queries, which use LOCAL_REMOTE.
    Observable.fromCallable(() ->
       //进到群组列表的本地数据源显示
       GroupManager.get().getTeams(DataFetchType.LOCAL)

    ).subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .map(it -> {
              List<GroupSelectedItem> ownGroups = new ArrayList<>();
              List<GroupSelectedItem> otherGroups = new ArrayList<>();
              for (TeamInfo t : it) {
                GroupSelectedItem teamSelected = new GroupSelectedItem(t);
                // Teams whose owner equals the current user id go to the first section; everything
                // else, including teams with no owner, goes to the second.
                if (TextUtils.equals(t.getOwner(), MucSdk.uid())) {
                  ownGroups.add(teamSelected);
                } else {
                  otherGroups.add(teamSelected);
                }
              }

              groupsAdapters[0] = new GroupsAdapterNew(0, ownGroups, chooseActivity());//warning：0、1索引对应position定义
              groupsAdapters[1] = new GroupsAdapterNew(1, otherGroups, chooseActivity());
              groupsAdapters[0].setOnItemClickListener(groupListItemListener);
              groupsAdapters[1].setOnItemClickListener(groupListItemListener);
              groupsAdapters[0].setFilterUser(chooseActivity().onlySelectUser());
              groupsAdapters[1].setFilterUser(chooseActivity().onlySelectUser());
              // The search view is the header here and in searchHeaderAdapter, so it stays on top
              // whichever adapter the list is showing.
              headerAdapter = new HeaderAdapter(searchView,groupsAdapters);
              return headerAdapter;
            }).compose(this.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new McObserver<MergeAdapter>(getContext()) {
              @Override
              public void onSuccess(MergeAdapter adapter) throws Exception {
                groupList.setAdapter(adapter);
                // Check marks are computed only after the adapter is attached, because
                // refreshAllTeamChooseState reads the adapters just stored in groupsAdapters.
                refreshAllTeamChooseState();

                emptyLayout = McEmptyLayout.bindTarget(groupList);
                emptyLayout.setStateAppearance(
                        3, R.string.p_search_no_result_tip, R.drawable.mc_ic_empty_layout_no_result
                );
                emptyLayout.requestShowTargetView();
                // The empty layout is bound to the search adapter, so an empty keyword result
                // shows the no-result appearance set just above.
                emptyLayout.bindAdapter(searchAdapter);
                // 列表少于3行时显示空布局
                emptyLayout.setVisibility(adapter.getItemCount() < 3 ? View.VISIBLE : View.GONE);
                // Every kind of change is routed to onChanged, so the empty layout's visibility is
                // recomputed against the three-row threshold whatever changed in the merged list.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                  @Override
                  public void onChanged() {
                    emptyLayout.setVisibility(adapter.getItemCount() < 3 ? View.VISIBLE : View.GONE);
                  }

                  @Override
                  public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                  }

                  @Override
                  public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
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
              public void onFailed(Throwable throwable) {
                MLog.e(throwable);
              }

              @Override
              public void onFinal() {
                // Runs on both success and failure, so the loading dialog opened in doOnSubscribe
                // is always closed here.
                hideTipsDialog();
              }

              @Override
              public void report(Context context, Throwable throwable) {

              }
            });
  }

  @Override
  public void notifyDataSetChanged() {
    // Refreshes whichever adapter is currently set, which is either the full list or the search
    // results.
    if (groupList.getAdapter() == null) return;
    groupList.getAdapter().notifyDataSetChanged();
  }

  /**
   * Stops at the first adapter that reports it handled the item, so an item is updated in at most
   * one section.
   */
  public void notifyItemChange(SelectedItem item) {
    if (groupsAdapters != null) {
      for (GroupsAdapterNew adapter : groupsAdapters) {
        if (adapter == null) {
          continue;
        } else {
          boolean found = adapter.notifyItemChange(item);
          if (found) {
            break; //找到item也就找到了当前adapter,进而无需寻找其他adapter
          }
        }
      }
    }
  }

  /**
   * The search adapter is updated even when the group adapters are not yet built, so search
   * results match the current mode.
   */
  public void setMultiMode(boolean multiple) {
    if (groupsAdapters != null) {
      for (GroupsAdapterNew adapter : groupsAdapters) {
        if (adapter != null) {
          adapter.setMultiple(multiple);
        }
      }
    }
    searchAdapter.setMultiple(multiple);
  }



  private McSearchView createSearchView() {

    McSearchView searchView = (McSearchView) LayoutInflater.from(getContext()).inflate(R.layout.p_contacts_recycle_header_search, groupList, false);
    // Typing is disabled here, so a tap on the header opens the separate search screen;
    // throttleFirst drops taps within 100 ms of the previous one.
    searchView.setInputEnable(false);
    RxView.clicks(searchView)
            .throttleFirst(100, TimeUnit.MILLISECONDS)
            .compose(this.bindToLifecycle())
            .subscribe(o -> new V5SearchActivityNew.IntentBuilder(getContext())
                    .type(3)
                    .start());

    searchView.getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Clearing the text restores the full list, but only once headerAdapter exists, i.e. after
        // the groups have loaded.
        if (s.length() == 0 && headerAdapter != null) {
          groupList.setAdapter(headerAdapter);
          // Visibility is recomputed only if the empty layout is currently visible, so a hidden
          // empty layout is never shown by clearing the text.
          if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(headerAdapter.getItemCount() < 3 ? View.VISIBLE : View.GONE);
          }
        }
      }
    });
    searchView.getEditText().setOnEditorActionListener((textView, i, keyEvent) -> {
      // Only the search action with non-empty text triggers filtering; returning true consumes the
      // event, while other actions fall through to the default handling.
      if (i == EditorInfo.IME_ACTION_SEARCH && textView.getText().length() > 0) {
        filterByKeyword(textView.getText().toString());
        KeyboardUtils.hideSoftInput(textView);
        return true;
      }
      return false;
    });
    return searchView;
  }

  /**
   * Filters groups already loaded in both adapters, with no new query, and shows the matches in
   * the search adapter under the same search header.
   */
  private void filterByKeyword(String keyword) {

    Observable.fromCallable(() -> {
      List<GroupSelectedItem> groupList = new ArrayList<>();
      if (groupsAdapters != null) {
        for (GroupsAdapterNew adapter : groupsAdapters) {
          if (adapter != null) {
            List<GroupSelectedItem> groups = adapter.getGroupList();
            for (GroupSelectedItem item : groups) {
              String name = item.getTeamInfo().getName();
              // The match is a case-sensitive substring test: keyword "Dev" matches "Dev team" but
              // not "dev team", and groups with an empty name never match.
              if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                groupList.add(item);
              }
            }
          }
        }
      }
      return groupList;
    }).subscribeOn(Schedulers.io())
            .compose(this.<List<GroupSelectedItem>>bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new McObserver<List<GroupSelectedItem>>(getContext()) {
              @Override
              public void onSuccess(List<GroupSelectedItem> groupSelectedItems) throws Exception {
                searchAdapter.setData(groupSelectedItems);
                groupList.setAdapter(searchHeaderAdapter);
              }

              @Override
              public void onFailed(Throwable throwable) {

              }

              @Override
              public void report(Context context, Throwable throwable) {

              }
            });
  }


}
