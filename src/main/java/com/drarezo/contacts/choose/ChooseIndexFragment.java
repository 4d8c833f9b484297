/*
 * Entry page of a contact picker: a header row of shortcuts (search, organization, groups, focused
 * contacts, file transfer to yourself, private group creation, department selection) above a list
 * of recent chats. All selection state lives in env(), which also supplies the SelectHandler flags
 * that decide which shortcuts show; clicks either change that selection, set a result, or push a
 * child fragment through env().addFragment. fetchSessionData loads sessions on a background
 * thread, trims them, resolves contact users through Organization, wraps them as SelectedItem and
 * appends them to mAdapter on the main thread. It reads sidManager and mAdapter, which are only
 * assigned during the first doOnViewCreated.
 */
package com.drarezo.contacts.choose;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.adapter.LatestChatsAdapter;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.contacts.fragment.OrganizationFragment;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.loader.SessionQuery;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.SessionFilterType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.rest.ImRestHelper;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.activity.PrivateGroupActivity;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.ContactBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChooseIndexFragment extends McChooseFragment implements UserAppAccess.Observer {
    /**
     * Upper bound on recent rows kept by fetchSessionData; contacts and, when shown, group chats
     * count against the same counter.
     */
    public static final int DEFAULT_MAX_RECENT_COUNT = 50;

    private LatestChatsAdapter mAdapter;
    RecyclerView indexList;
    View searchView;
    LinearLayout groupItem;
    LinearLayout focusedItem;
    LinearLayout fileTransferItem;
    LinearLayout privateGroupCreateBtn;
    ImageView fileTransferCheck;
    LinearLayout organizationItem;
    LinearLayout selectDeptBtn;
    private boolean showCreateGroupOption;

    /**
     * Read from the "actionType" argument in onCreate; it stays 0 without arguments, and report
     * only sends data when it equals 4.
     */
    private int actionType;

    public static ChooseIndexFragment newInstance(Bundle bundle) {
        ChooseIndexFragment fragment = new ChooseIndexFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            actionType = getArguments().getInt("actionType");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only while fragmentView is still null, so repeated calls return the same view
        // and indexList stays bound to it.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_choose_index, container, false);
            indexList = fragmentView.findViewById(R.id.index_list);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All wiring runs once; later calls only refresh checkbox state, because the adapter and
        // listeners already exist.
        if (isFirstLoad()) {
            UserAppAccess.addObserver(getLifecycle(), this);
            indexList.setLayoutManager(new StickyHeadersLinearLayoutManager(getContext()));
            View childView = getLayoutInflater().inflate(R.layout.p_contacts_recycle_header_index, indexList, false);
            searchView = childView.findViewById(R.id.search_view);
            privateGroupCreateBtn = childView.findViewById(R.id.private_group_create_btn);
            selectDeptBtn = childView.findViewById(R.id.select_dept_btn);
            organizationItem = childView.findViewById(R.id.organization_item);
            groupItem = childView.findViewById(R.id.group_item);
            focusedItem = childView.findViewById(R.id.focused_item);
            fileTransferItem = childView.findViewById(R.id.file_transfer_item);
            fileTransferCheck = fileTransferItem.findViewById(R.id.checkbox);

            // True when there is no original selection or its first item is not a user. For
            // example, an original set starting with a UserSelectedItem gives false, which hides
            // the private group button here and the department button in refreshAccess. The
            // non-empty check before it means hasNext is always true at that point.
            showCreateGroupOption = env().getOriginalSelectedItemSet() == null ||
                    env().getOriginalSelectedItemSet().isEmpty() ||
                    (env().getOriginalSelectedItemSet().iterator().hasNext() &&
                            !(env().getOriginalSelectedItemSet().iterator().next() instanceof UserSelectedItem));
            handleLayoutView(childView);

            SelectHandler selectHandler = env().getSelectHandler();
            // The private group button needs both the handler flag and showCreateGroupOption;
            // either one false hides it.
            boolean privateGroupVisible = selectHandler.privateGroupVisible();
            if (privateGroupVisible) {
                if (showCreateGroupOption) {
                    privateGroupCreateBtn.setVisibility(View.VISIBLE);
                } else {
                    privateGroupCreateBtn.setVisibility(View.GONE);
                }
            } else {
                privateGroupCreateBtn.setVisibility(View.GONE);

            }

            // These items follow the handler flags alone; refreshAccess may later reset
            // selectDeptBtn using stricter conditions.
            fileTransferItem.setVisibility(selectHandler.supportFileTransfer() ? View.VISIBLE : View.GONE);
            selectDeptBtn.setVisibility(selectHandler.deptVisible() ? View.VISIBLE : View.GONE);
            organizationItem.setVisibility(selectHandler.orgVisible() ? View.VISIBLE : View.GONE);
            groupItem.setVisibility(selectHandler.groupVisible() ? View.VISIBLE : View.GONE);
            focusedItem.setVisibility(selectHandler.startVisible() ? View.VISIBLE : View.GONE);

            searchView.setOnClickListener(v -> {
                V5SearchActivity.IntentBuilder builder = new V5SearchActivity.IntentBuilder(getContext());
                // Search type 1 restricts results to users, 5 is used otherwise; the fragment's
                // own arguments are copied into the intent so search sees the same picker options.
                int type = env().onlySelectUser() ? 1 : 5;
                Intent intent = builder.toSelect()
                        .multiSelect(env().isMultiple())
                        .minSelectedCount(env().minSelectedCount())
                        .maxSelectedCount(env().maxSelectedCount())
                        .selectActionType(env().getActionType())
                        .canChooseOwn(env().canChooseOwn())
                        .type(type).get();
                if(getArguments() != null){
                    intent.putExtras(getArguments());
                }
                // Started from the activity, so the result with request code 1 is delivered to the
                // activity rather than to this fragment.
                requireActivity().startActivityForResult(intent, ChooseEnv.SEARCH_SELECT_RESULT_CODE);
            });
            privateGroupCreateBtn.setOnClickListener(v -> {
                // Needs a non-empty group_type_id in the host activity's intent extras, otherwise
                // an error dialog is shown. The server check runs on chatPool; a false answer is
                // dropped by filter after the tips dialog is hidden and the error is shown. A true
                // answer opens PrivateGroupActivity with group_business_type, default 0, and
                // errors are only logged.
                DialogInterface.OnClickListener runnable = (dialog, which) -> {
                    Bundle arg = env().context().getIntent().getExtras();
                    String groupTypeId = arg == null ? null : arg.getString("group_type_id", null);
                    if (TextUtils.isEmpty(groupTypeId)) {
                        GroupMarkHelper.showTypeErrorDialog(env().context().getActivity());
                        return;
                    }
                    ImRestHelper.getInstance().groupTypeExist(groupTypeId)
                            .subscribeOn(AppUtil.chatPool())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(data -> {
                                if (!data) {
                                    env().context().hideTipsDialog();
                                    GroupMarkHelper.showTypeErrorDialog(env().context().getActivity());
                                }
                                return data;
                            })
                            .subscribe(data -> {
                                int businessType = arg.getInt("group_business_type", 0);
                                Intent intent = new Intent(getContext(), PrivateGroupActivity.class);
                                intent.putExtra("group_business_type", businessType);
                                startActivity(intent);
                            }, e -> MLog.e(e));

                };
                // With something already selected the user must confirm the switch first;
                // otherwise the action runs at once with a null dialog. This path does not clear
                // the current selection.
                if (env().getSelectedItemSet().size() > 0) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.p_contacts_switch_create_way)
                            .setMessage(R.string.p_contacts_switch_private_create_tip)
                            .setPositiveButton(R.string.p_contacts_action_switch_create, runnable)
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    runnable.onClick(null, 0);
                }

            });
            selectDeptBtn.setOnClickListener(v -> {
                DialogInterface.OnClickListener runnable = (dialog, which) -> {
                    // Selection is cleared before the department picker, mode 3, is pushed, so
                    // earlier picks do not carry over.
                    env().clearSelected();
                    ((BaseActivity) requireActivity()).setToolbarTitle(R.string.p_contacts_select_department);
                    OrganizationFragment fragment = OrganizationFragment.newInstance(3);
                    env().addFragment(fragment);
                };
                if (env().getSelectedItemSet().size() > 0) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.p_contacts_switch_create_way)
                            .setMessage(R.string.p_contacts_switch_dept_create_tip)
                            .setPositiveButton(R.string.p_contacts_action_switch_create, runnable)
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    runnable.onClick(null, 0);
                }
            });
            organizationItem.setOnClickListener(v -> {
                if (env().supportCustomTitle()) {
                    ((BaseActivity) requireActivity()).setToolbarTitle(R.string.p_contacts_organization);
                }
                // Mode 2 is used for multi-select and 1 for single-select; the fragment's
                // arguments are forwarded to the child fragment.
                OrganizationFragment fragment = OrganizationFragment.newInstance(
                        env().isMultiple() ? 2 : 1
                );
                if(getArguments() != null){
                    fragment.setArguments(getArguments());
                }
                env().addFragment(fragment);
            });
            groupItem.setOnClickListener(v -> {
                if (env().supportCustomTitle()) {
                    if (env().onlySelectUser()) {
                        ((BaseActivity) requireActivity()).setToolbarTitle(R.string.p_contacts_select_from_groups);
                    } else {
                        ((BaseActivity) requireActivity()).setToolbarTitle(R.string.p_contacts_select_my_group);
                    }
                }
                GroupsFragment fragment = GroupsFragment.newInstance();
                env().addFragment(fragment);
            });

            focusedItem.setOnClickListener(v -> {
                if (env().supportCustomTitle()) {
                    ((BaseActivity) requireActivity()).setToolbarTitle(R.string.p_contacts_focused);
                }
                SpecialContactsFragment fragment = SpecialContactsFragment.newInstance();
                env().addFragment(fragment);
            });

            fileTransferItem.setOnClickListener(v -> {
                if (env().isMultiple()) {
                    // The file transfer row stands for the current user. In multi mode it toggles
                    // that user in the selection and mirrors the state on the checkbox; in single
                    // mode it returns that user at once. The contains check works on a freshly
                    // built item unless a tag is set, so matching depends on UserSelectedItem
                    // equality.
                    UserSelectedItem selectedItem = getMyselfItem();
                    if (env().getSelectedItemSet().contains(selectedItem)) {
                        env().removeSelected(selectedItem);
                        fileTransferCheck.setSelected(false);
                    } else {
                        env().addSelected(selectedItem);
                        fileTransferCheck.setSelected(true);
                    }
                } else {
                    env().setResult(getMyselfItem());
                }
            });
            // mAdapter is still null here, so only the checkbox part of setMultiMode takes effect.
            setMultiMode(env().isMultiple());

            // Must be assigned before fetchSessionData runs, because its background steps call
            // sidManager.getType.
            sidManager = SidManager.get();
            mAdapter = new LatestChatsAdapter(env());
            // Checkbox changes in the list go straight into env(), which holds the shared
            // selection.
            mAdapter.setOnCheckChangeListener((holder, data, realData, checked) -> {
                if (checked) {
                    env().addSelected(realData);
                } else {
                    env().removeSelected(realData);
                }
            });
            // When only users may be picked, tapping a group opens its member list and the tapped
            // member becomes the result; any other row is returned directly.
            mAdapter.setOnItemClickListener((holder, realData) -> {
                if (env().onlySelectUser() && !realData.isUser()) {
                    GroupMemberFragment fragment = GroupMemberFragment.newInstance(realData.uniqueKey(), false);
                    fragment.setOnMemberItemClickListener((memberHolder, member) -> env().setResult(member));
                    env().addFragment(fragment);
                } else {
                    env().setResult(realData);
                }
            });
            mAdapter.setFilterUser(env().onlySelectUser());
            // HeaderAdapter places the shortcut header above the recent-chat rows.
            HeaderAdapter headerAdapter = new HeaderAdapter(childView, mAdapter);
            indexList.setAdapter(headerAdapter);
        } else {
            // Child fragments may have changed the selection while this page was hidden, so
            // checked states are refreshed.
            if (env().isMultiple()) {
                mAdapter.notifyItemCheck();
            }
        }

    }


    @Override
    public void fetchData() {
        fetchSessionData();
    }

    @Override
    public void notifyDataSetChanged() {
        // The null guard covers calls made before the first doOnViewCreated has created the
        // adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChange(SelectedItem realData) {
        if (mAdapter != null) {
            mAdapter.notifyItemChange(realData);
        }
    }

    @Override
    public void setMultiMode(boolean multiMode) {
        // Skipped while detached because the views may not exist. Multi mode turns the file
        // transfer icon into a selector checkbox synced with whether self is selected; single mode
        // leaves it unchanged.
        if (isAdded()) {
            if (multiMode) {
                fileTransferCheck.setImageResource(R.drawable.mc_ui_selector_checkbox);
                fileTransferCheck.setSelected(env().getSelectedItemSet().contains(getMyselfItem()));
                fileTransferCheck.setVisibility(View.VISIBLE);
            }
            if (mAdapter != null) {
                mAdapter.setMultiple();
            }
        }
    }

    private UserSelectedItem getMyselfItem() {
        // A UserSelectedItem stored as the row's tag is reused if present. Otherwise a new one is
        // built from the MucSdk uid, empId and appKey on every call and is not stored back.
        UserSelectedItem selectedItem = (UserSelectedItem) fileTransferItem.getTag();
        if (selectedItem == null) {
            OrganizationUser user = new OrganizationUser();
            user.setUid(MucSdk.uid());
            user.setEmpId(MucSdk.empId());
            user.setAppkey(MucSdk.appKey());
            selectedItem = new UserSelectedItem(user);
        }
        return selectedItem;
    }

    private SidManager sidManager;

    private void fetchSessionData() {
        // Prunes the session list in place. Contact sessions that are not with yourself and have a
        // name go into both lists; group chats stay only in the full list when showRecentGroup is
        // on; all else is removed. Once count reaches 50 every later session is removed, so with
        // 60 qualifying contacts the first 50 stay and the last 10 are removed. pair.first is the
        // pruned list and pair.second holds contacts only.
        Observable.fromCallable(() -> {
            List<IMSession> allSession = SessionManager.get().queryByAidType(0, SessionFilterType.ALL);
            int count = 0;
            List<IMSession> topSession = new ArrayList<>();
            Iterator<IMSession> iterator = allSession.iterator();
            while (iterator.hasNext()) {
                IMSession session = iterator.next();
                if (count < DEFAULT_MAX_RECENT_COUNT && sidManager.getType(session.getSid()) == SidType.CONTACT
                        && !session.getUid().equals(MucSdk.uid()) && !TextUtils.isEmpty(session.getName())) {
                    count++;
                    topSession.add(session);
                } else if(count < DEFAULT_MAX_RECENT_COUNT &&  env().getSelectHandler().showRecentGroup() && sidManager.getType(session.getSid()) == SidType.GROUPCHAT){
                    // Recent group chats stay in the session list
                    count++;
                } else {
                    iterator.remove();
                }
            }
            return new Pair<>(allSession, topSession);
        }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> showLoading()).map(pair -> {
            // uid and appkey are parallel arrays; index advances even when an entry throws, so
            // positions stay aligned and a failed entry leaves null slots.
            int len = pair.second.size();
            String[] uid = new String[len];
            String[] appkey = new String[pair.second.size()];
            int index = 0;
            for (IMSession item : pair.second) {
                String bappKey;
                try {
                    // The contact's app key comes from the last message: app_key when you sent it,
                    // fApp otherwise. It falls back to your own app key when that value is empty
                    // or there is no message.
                    if (item.getMessage() != null) {
                        if(TextUtils.equals(item.getMessage().getFId(), MucSdk.uid())){
                            bappKey = item.getMessage().getApp_key();
                        }else{
                            bappKey = item.getMessage().getfApp();
                        }
                        if (TextUtils.isEmpty(bappKey)) {
                            bappKey = MucSdk.appKey();
                        }
                    } else {
                        bappKey = MucSdk.appKey();
                    }
                    OrganizationUser user = new OrganizationUser();
                    user.setUid(item.getUid());
                    user.setAppkey(bappKey);
                    // A temporary OrganizationUser carries the friend flag in its tag until the
                    // real user record replaces it below.
                    user.setTag(ContactBean.getInstance(getContext()).isFriend(item.getUid(), bappKey));
                    item.setTag(user);
                    uid[index] = item.getUid();
                    appkey[index] = bappKey;
                } catch (Exception ignore) {
                }
                index++;
            }
            // Waits at most 5 seconds for the batch lookup; a timeout or failure is only logged,
            // and sessions keep their temporary tags.
            if (len > 0) {
                try {
                    List<OrganizationUser> data = Organization.getInstance(
                            requireContext()).getUsers(uid, appkey, null).toFuture().get(5, TimeUnit.SECONDS);
                    Map<String, OrganizationUser> userMap = new HashMap<>();
                    for (OrganizationUser user : data) {
                        // Keys look like "u1@k1". Only the first valid user per key is kept, so
                        // duplicates in the response are ignored.
                        String key = user.getUid() + "@" + user.getAppkey();
                        if (user.isValidState() && !userMap.containsKey(key)) {
                            userMap.put(key, user);
                        }
                    }
                    Iterator<IMSession> iterator = pair.first.iterator();
                    while (iterator.hasNext()) {
                        IMSession item = iterator.next();
                        // Only sessions tagged in the loop above, the contacts, are matched. A
                        // match swaps in the organization record and carries the friend flag over.
                        if (item.getTag() instanceof OrganizationUser) {
                            OrganizationUser tagUser = (OrganizationUser) item.getTag();

                            OrganizationUser orgUser = userMap.get(tagUser.getUid() + "@" + tagUser.getAppkey());
                            // 如果IM的会话在组织架构中找不到用户，那么认为该用户已经被删除,直接从最近会话中移除
                            if (orgUser == null) {
                                iterator.remove();
                                continue;
                            }
                            orgUser.setTag(tagUser.getTag());
                            item.setTag(orgUser);

                        }
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
            return pair.first;
        }).map(data -> {
            // Empty input returns early, so the group cache is not read when there is nothing to
            // show.
            List<SelectedItem> selectedItems = new ArrayList<>();
            if (data.isEmpty()) {
                return selectedItems;
            }
            Collection<TeamInfo> localPageCache = GroupManager.get().getLocalCategoryGroupList();
            for (IMSession datum : data) {
                SessionQuery.decorate(datum);
                SessionSelectedItem item = null;
                datum.serial();
                // Group chats need a locally stored team; a missing team or an exception drops the
                // session. The team's tag becomes true when it appears in the local category group
                // list.
                if (sidManager.getType(datum.getSid()) == SidType.GROUPCHAT) {
                    try {
                        TeamInfo teamInfo = GroupManager.get().getTeam(datum.getSid(), DataFetchType.LOCAL);
                        if (teamInfo == null) {
                            continue;
                        }
                        teamInfo.setTag(localPageCache.contains(teamInfo));
                        datum.setTag(teamInfo);
                        item = new SessionSelectedItem(datum);
                    } catch (Exception ignore) {
                    }
                } else {
                    // Contact rows copy the session's OrganizationUser tag onto the item so the
                    // adapter can read it.
                    item = new SessionSelectedItem(datum);
                    item.setTag(datum.getTag());
                }

                if (item != null) {
                    selectedItems.add(item);
                }
            }
            return selectedItems;
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<List<SelectedItem>>(requireContext().getApplicationContext()) {
            @Override
            public void onSuccess(List<SelectedItem> data) throws Exception {
                mAdapter.addData(data);
            }

            @Override
            public void onFailed(Throwable t) {
                MLog.e(t);
            }

            @Override
            public void onFinal() {
                // Runs after both success and failure, closing the dialog opened by showLoading.
                ChooseIndexFragment.this.hideTipsDialog();
            }

            @Override
            public void report(Context context, Throwable throwable) {

            }
        });
    }

    @Override
    public void refreshAccess() {
        // All three conditions are needed: create options allowed by the original selection,
        // department group access, and the handler flag. For example, an original selection of
        // users keeps the button hidden even when access is granted.
        if (showCreateGroupOption && UserAppAccess.hasGroupWithDepartAccess()
                && env().getSelectHandler().deptVisible()) {
            selectDeptBtn.setVisibility(View.VISIBLE);
        } else {
            selectDeptBtn.setVisibility(View.GONE);
        }
    }

    private void report(String content, String elementId, String uniqueId){
        // Sends nothing unless actionType is 4; each call builds a new bundle with fixed module
        // and page fields plus the given element values.
        if(actionType == SelectActionType.CREATE_GROUP){
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "插件");
            bundle.putString("module_name2", "创建群组");
            bundle.putString("module_name3", "普通群");

            bundle.putString("page_name", "普通群");
            bundle.putString("page_eng_name", "page_commongroup");
            bundle.putString("element_id", elementId);
            bundle.putString("element_content", content);
            bundle.putString("unique_id", uniqueId);
            TraceReport.report("user_behavior_event", bundle);
        }
    }

    private void handleLayoutView(View view){
    }
}
