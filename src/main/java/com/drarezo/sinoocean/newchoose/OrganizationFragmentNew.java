/*
 * Drives an organization-tree browser inside a chooser screen. fetchData picks a starting
 * department, either an explicit dept id or a user's department, builds the breadcrumb path in
 * mTitleAdapter and loads that department's children into mAdapter as a Cursor. Tapping a
 * department calls spreadDept, which saves the current scroll state, swaps the cursor and appends
 * a crumb. Tapping a crumb or calling goBack trims the path and reloads. currentNode is shared by
 * both loading paths and the select-all header. Selections are stored in chooseActivity(), and
 * notifyOther1 re-syncs the header checkbox whenever the adapter reports a full change.
 */
package com.drarezo.sinoocean.newchoose;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.adapter.OrganizationTitleAdapter;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.UserDeptInfo;
import com.drarezo.sdk.MxApplication;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.McSearchView;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;
import com.branoro.widget.watermark.WaterContainer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrganizationFragmentNew extends IChooseFragment {


    public static final int MODE_NORMAL = 0; //正常模式,能跳转到详情 无多选
    public static final int MODE_SELECT_SINGLE_USER = 1; //可选择到人,点击人触发选择
    public static final int MODE_SELECT_USER = 2; //可选择到人,人前面有checkbox
    /**
     * The numeric order matters: spreadDept and navigateObservable test mMode < MODE_SELECT_DEPT,
     * so only this mode and any larger value load department-only children.
     */
    public static final int MODE_SELECT_DEPT = 3;  //仅仅选择部门


    RecyclerView orgList;

    //初始化默认值
    public int mMode = MODE_NORMAL;
    /**
     * Set only by newInstance(user). fetchData uses it when navDeptId is empty, and it stays null
     * for fragments built with newInstance(mode).
     */
    private OrganizationUser currentUser;
    /**
     * The department whose children are listed. It is replaced by spreadDept before loading and by
     * navigateObservable once the path is resolved, and the select-all logic casts it to
     * OrganizationDepart.
     */
    private OrganizationNode currentNode;
    /**
     * Created in fetchData and passed to every children and user query, so fetchData has to run
     * before any spreadDept or navigateObservable call uses it.
     */
    private OrgRequestHeaderBuilder mBuilder;
    private OrganizationAdapterNew mAdapter;
    private OrganizationTitleAdapter mTitleAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private HeaderAdapter.HeaderViewAdapter selectAllAdapter;
    /**
     * When non-empty, fetchData navigates to this department instead of the current user's.
     */
    private String navDeptId;
    private View selectLayout;

    RecyclerView nodeTitle;

    //全选部门集合
    private HashSet<String> selectAllDeptIdSet = new HashSet<>();

    McSearchView searchView;

    //保存各层次位置
    private ArrayMap<String, Parcelable> stateMap = new ArrayMap<>(8);

    /**
     * Leaves mMode at MODE_NORMAL and marks the fragment as visible to the user.
     */
    public static OrganizationFragmentNew newInstance(OrganizationUser user) {
        OrganizationFragmentNew fragment = new OrganizationFragmentNew();
        fragment.currentUser = user;
        fragment.setUserVisibleHint(true);
        return fragment;
    }


    /**
     * currentUser stays null, so fetchData starts from the logged-in user's department unless
     * deptId was set.
     */
    public static OrganizationFragmentNew newInstance(int mode) {
        OrganizationFragmentNew fragment = new OrganizationFragmentNew();
        fragment.mMode = mode;
        return fragment;
    }


    /**
     * Returns this for chaining and only takes effect if called before fetchData.
     */
    public OrganizationFragmentNew deptId(String deptId) {
        navDeptId = deptId;
        return this;
    }

    public boolean showSearchLayout() {
        return false;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses an already inflated fragmentView but looks the child views up again each time.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_organization, container, false);
        }
        orgList = fragmentView.findViewById(R.id.org_list);
        searchView = fragmentView.findViewById(R.id.search);
        return fragmentView;
    }

    private boolean onlyRoot() {
        return false;
    }

    private boolean removeRoot() {
        return false;
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        // Stacks three adapters in one list: the breadcrumb header, an optional select-all row and
        // the organization rows.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        orgList.setLayoutManager(mLinearLayoutManager);

        //树形标题
        View header = getLayoutInflater().inflate(R.layout.p_contacts_recycle_header_organization, orgList, false);
        nodeTitle = header.findViewById(R.id.node_title);
        mTitleAdapter = new OrganizationTitleAdapter();
        // With more than one crumb, remove is called with the clicked position, then the clicked
        // department is reloaded. No onSuccess is passed, so no crumb is appended.
        mTitleAdapter.setOnItemClickListener((itemView, position, data) -> {
            if (mTitleAdapter.getItemCount() > 1) {
                mTitleAdapter.remove(position);
            }
            spreadDept((OrganizationDepart) data, null);
        });
        nodeTitle.setAdapter(mTitleAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        nodeTitle.setLayoutManager(linearLayoutManager);

        // Re-checked by the access observer, so the watermark follows the current settings and
        // login state.
        UserAppAccess.addObserver(getLifecycle(), () -> {
            if (DifferentBean.getInstance().showOrgWaterMark() && MucSdk.canLogin()) {
                WaterContainer.wrap(orgList, WaterMarkHelperKt.getWaterMarkOrg(requireContext(), MucSdk.uid(), MucSdk.curUserInfo() != null ? MucSdk.curUserInfo().getName() : MucSdk.uid()));
            }
        });


        // Without multiple selection, selectAllAdapter stays null, HeaderAdapter receives null for
        // that slot, and notifyOther1 skips header syncing.
        if (chooseActivity().multipleSelection()) {
            selectLayout = getLayoutInflater().inflate(R.layout.p_contacts_recycle_organization_select_all, orgList, false);
            selectAllAdapter = new HeaderAdapter.HeaderViewAdapter(selectLayout);
            selectAllAdapter.setVisible(chooseActivity() != null && chooseActivity().isMultiple());
            selectLayout.findViewById(R.id.checkbox).setOnClickListener(v -> {
                if (mAdapter != null) {
                    McCheckBox checkBox = (McCheckBox) v;
                    DeptSelectedItem item = new DeptSelectedItem((OrganizationDepart) currentNode);
                    OrganizationDepart depart = (OrganizationDepart) currentNode;
                    // The whole-group root has an empty dept id and cannot be stored as one
                    // DeptSelectedItem. So its size is counted from the visible rows: a department
                    // adds getEmpCount and a user adds 1. For example, departments of 5 and 3 plus
                    // one user give 9, which is rejected when the maximum is 8.
                    if (TextUtils.equals(depart.getDisplayName(), getString(R.string.group)) && TextUtils.isEmpty(depart.getDeptId())) {
                        if (checkBox.isChecked()) {
                            int count = 0;
                            for (OrganizationNode node : mAdapter.getData()) {
                                if (node.getType() == OrganizationNode.NodeType.DEPART) {
                                    count += ((OrganizationDepart) node).getEmpCount();
                                } else if (node.getType() == OrganizationNode.NodeType.USER) {
                                    count++;
                                }
                            }
                            if (count > chooseActivity().maxSelectedCount()) {
                                chooseActivity().showLimitTips();
                                // The click has already toggled the box, so a rejected selection
                                // is unchecked again.
                                checkBox.setChecked(false);
                                return;
                            } else {
                                mAdapter.selectAll(true);
                            }
                        } else {
                            mAdapter.selectAll(false);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            // Members already counted under this department are subtracted before
                            // adding its full size. For example, with 10 selected, 4 of them in
                            // this department, 6 employees and a maximum of 12: 10 - 4 + 6 = 12,
                            // which is allowed.
                            if (chooseActivity().getSelectedCount() - chooseActivity().getDeptSelectedCount(depart) + depart.getEmpCount() <= chooseActivity().maxSelectedCount()) {
                                chooseActivity().addSelected(item);
                            } else {
                                chooseActivity().showLimitTips();
                                checkBox.setChecked(false);
                                return;
                            }
                        } else {
                            chooseActivity().removeSelected(item);
                        }
                    }
                    // Redraws the rows so their checkboxes reflect the department-level change.
                    // This also fires onChanged, which re-syncs the header.
                    mAdapter.notifyDataSetChanged();
                }
            });

            // A tap anywhere on the row is forwarded to the checkbox. The 100 ms throttle stops a
            // fast double tap from toggling twice.
            RxView.clicks(selectLayout).throttleFirst(100, TimeUnit.MILLISECONDS).compose(this.bindToLifecycle())
                    .subscribe(o -> selectLayout.findViewById(R.id.checkbox).performClick());
        }

        mAdapter = new OrganizationAdapterNew(mMode, chooseActivity());
        mAdapter.setOnItemClickListener(new OrganizationAdapterNew.OnItemClickListener() {
            @Override
            public void onCheckChange(RecyclerView.ViewHolder holder, SelectedItem data, boolean check) {

                // Unchecking any single row clears the select-all box, because the department is
                // then no longer fully selected.
                if (check) {
                    chooseActivity().addSelected(data);
                } else {
                    chooseActivity().removeSelected(data);
                    if (selectLayout != null) {
                        McCheckBox mcCheckBox = selectLayout.findViewById(R.id.checkbox);
                        mcCheckBox.setChecked(false);
                    }
                }
            }

            @Override
            public void onClick(RecyclerView.ViewHolder holder, OrganizationNode data, SelectedItem item) {

                // A non-null item means single-select mode, so the result goes straight to the
                // activity and nothing is opened.
                if (item != null) {
                    //单选
                    chooseActivity().setResult(item);
                    return;
                }
                if (data instanceof OrganizationDepart) {
                    // The crumb is appended only after the children load successfully, so a failed
                    // load leaves the path unchanged.
                    spreadDept((OrganizationDepart) data, () -> {
                        hideTipsDialog();
                        mTitleAdapter.add((OrganizationDepart) data);
                        nodeTitle.smoothScrollToPosition(mTitleAdapter.getItemCount());
                    });

                } else {
                    //点击人
                    Intent intent = new Intent(mContext, V5VCardActivity.class);
                    intent.putExtra("uid", data.getOrgId());
                    if (data instanceof OrganizationUser) {
                        OrganizationUser user = (OrganizationUser) data;
                        intent.putExtra("appkey", user.getAppkey());
                        intent.putExtra("deptId", user.getDeptId());
                    }
                    startActivity(intent);
                }
            }
        });

        // Every full-change notification, from notifyDataSetChanged calls or cursor swaps that
        // report one, re-syncs the select-all header.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyOther1();
            }
        });

        HeaderAdapter headerAdapter = new HeaderAdapter(header, selectAllAdapter,
                mAdapter);

        orgList.setAdapter(headerAdapter);


        // Item animations are disabled on both lists.
        closeAnim(nodeTitle);//去除动画
        closeAnim(orgList);//去除动画


        RxView.clicks(searchView).throttleFirst(100, TimeUnit.MILLISECONDS).compose(this.<Object>bindToLifecycle())
                .subscribe(o -> new V5SearchActivityNew.IntentBuilder(getContext()).type(3).start());
        chooseActivity();

    }


    @Override
    public void fetchData() {
        // Recreated on every fetch, including refetches after a sync event. In department-select
        // mode needRemove is true, which drops the last crumb before loading.
        mBuilder = OrgRequestHeaderBuilder.max();
        if (!TextUtils.isEmpty(navDeptId)) {
            navigateTo(navDeptId, mMode == MODE_SELECT_DEPT);
        } else {
            navigateTo(currentUser, mMode == MODE_SELECT_DEPT);
        }
        // The watermark foreground is applied only when the list sits directly inside a
        // FrameLayout.
        if (DifferentBean.getInstance().showOrgWaterMark() && orgList.getParent() instanceof FrameLayout) {
            ((FrameLayout) orgList.getParent()).setForeground(WaterContainer.getDefaultDrawable(requireContext(), MucSdk.curUserInfo() != null ? MucSdk.curUserInfo().getName() : MucSdk.uid()));
        }
    }


    @Override
    public void onDestroyView() {
        if (mMode == MODE_SELECT_DEPT) {
            chooseActivity();
        }
        super.onDestroyView();
    }

    private boolean showDepartmentCount() {
        return false;
    }

    //展开到部门
    private void spreadDept(OrganizationDepart departOne, Action onSuccess) {
        // Saves the scroll position of the department being left, before currentNode is replaced,
        // so that returning can restore it.
        if (currentNode != null) {
            stateMap.put(currentNode.getId(), mLinearLayoutManager.onSaveInstanceState());
        }
        currentNode = departOne;
        Observable<Cursor> observable;
        // Modes below MODE_SELECT_DEPT list users and departments; department-select mode lists
        // departments only.
        if (mMode < MODE_SELECT_DEPT) {
            observable = Organization.getInstance(getContext()).getChildrenCursor(mBuilder, departOne);
        } else {
            observable = Organization.getInstance(getContext()).getChildrenDeptCursor(departOne);
        }
        // There is no subscribeOn here, so the query runs on whatever thread the Organization
        // observable uses. Results are handled on the main thread and dropped once the lifecycle
        // ends.
        observable
                .doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new OrgObserver<Cursor>(getContext()) {
                    @Override
                    public void onSuccess(Cursor data) throws Exception {
                        mAdapter.changeCursor(data);
                        // Runs after the cursor swap so the restored offset applies to the new
                        // rows.
                        mLinearLayoutManager.onRestoreInstanceState(stateMap.get(departOne.getDeptId()));
                        //延迟滚动到标题最后一项
                        nodeTitle.postDelayed(() -> nodeTitle.smoothScrollToPosition(nodeTitle.getAdapter().getItemCount()), 500);
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                        hideTipsDialog();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        showTips(3, getString(R.string.p_contacts_load_failed));
                        MLog.e(throwable);

                        chooseActivity();
                    }
                });

    }

    /**
     * First checks that the department exists: an empty result is turned into an error and reaches
     * onFailed. It then wraps the dept id in an OrganizationUser without a uid, which
     * navigateObservable passes through as is.
     */
    public void navigateTo(String deptId, boolean needRemove) {
        navigateObservableSubscribe(Organization.getInstance(getContext()).
                getDepartments(deptId).concatMap((Function<List<OrganizationDepart>, ObservableSource<List<OrganizationDepart>>>) organizationDeparts -> {
            if (organizationDeparts.isEmpty()) {
                return Observable.error(new Exception("organizationDeparts.isEmpty()"));
            } else {
                return Observable.just(organizationDeparts);
            }
        }).concatMap(organizationDeparts -> {
            OrganizationUser node = new OrganizationUser();
            node.setDeptId(deptId);
            return navigateObservable(node, needRemove);
        }));
    }

    public void navigateTo(OrganizationUser organizationNode, boolean needRemove) {
        navigateObservableSubscribe(navigateObservable(organizationNode, needRemove));
    }

    /**
     * Resolves a user, asks Organization for that user's department path, turns the path into
     * breadcrumbs, then loads the children of the last department on the path.
     */
    public Observable<Cursor> navigateObservable(OrganizationUser user, boolean needRemove) {
        // True for a null user or one that has a uid. In both cases the chain loads the logged-in
        // user's record via getUser5. Only a user without a uid, such as the placeholder from
        // navigateTo(deptId), is used unchanged.
        return Observable.just(user == null || !TextUtils.isEmpty(user.getUid()))
                .subscribeOn(Schedulers.io())
                .concatMap(new Function<Boolean, ObservableSource<OrganizationUser>>() {
                    @Override
                    public ObservableSource<OrganizationUser> apply(Boolean b) throws Exception {
                        if (!b || MucSdk.curUserInfo() == null) {
                            return Observable.just(user);
                        }
                        return Organization.getInstance(getContext())
                                .getUser5(mBuilder, MucSdk.empId(),
                                        MucSdk.appKey(), null)
                                .map((Function<OrganizationUser, OrganizationUser>) fetchedUser -> {
                                    // When the fetched user has no dept id, the first entry of the
                                    // session's dept list is used. Any exception there is only
                                    // printed, which leaves deptId empty.
                                    if (TextUtils.isEmpty(fetchedUser.getDeptId())) {
                                        try {
                                            fetchedUser.setDeptId(((UserDeptInfo) MucSdk.curUserInfo().getUserDeptInfoList().get(0)).getDeptId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return fetchedUser;
                                });
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .concatMap((Function<OrganizationUser, ObservableSource<List<OrganizationNode>>>) orgUser -> {
                    Observable<List<OrganizationNode>> objectObservable = Organization.getInstance(getContext())
                            .deptsAndEmpsInit(mBuilder, orgUser).<List<OrganizationNode>>map(ArrayList::new);
                    //通讯录权限配置不一致时先过滤
                    if (!TextUtils.equals(MxApplication.getInstance().getContactAccessList(), Organization.getInstance(getContext()).getConfigContactAccess())) {
                        return Organization.getInstance(getContext()).accessFilter().concatMap((Function<Boolean, ObservableSource<List<OrganizationNode>>>) aBoolean -> objectObservable);
                    } else {
                        return objectObservable;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .map((Function<List<OrganizationNode>, OrganizationDepart>) organizationNodes -> {
                    List<OrganizationNode> pathNodes = new ArrayList<>();
                    // removeRoot and onlyRoot always return false, so the path is always the root
                    // followed by the returned nodes. For example, [A, B] becomes [root, A, B],
                    // and with needRemove it becomes [root, A], so A's children are shown.
                    if (removeRoot()) {
                        pathNodes.addAll(organizationNodes);
                    } else {
                        pathNodes.add(Organization.getInstance(getContext()).getRoot());
                        if (!onlyRoot())
                            pathNodes.addAll(organizationNodes);
                    }
                    if (pathNodes.isEmpty()) {
                        pathNodes.add(Organization.getInstance(getContext()).getRoot());
                    }
                    if (needRemove && pathNodes.size() > 1) {
                        pathNodes.remove(pathNodes.size() - 1);
                    }
                    mTitleAdapter.setData(pathNodes);
                    List<OrganizationDepart> pathDeparts = new ArrayList<>();
                    for (OrganizationNode node : pathNodes) {
                        if (node.getType() == OrganizationNode.NodeType.DEPART) {
                            pathDeparts.add((OrganizationDepart) node);
                        }
                    }
                    // Every department on the path is added to the view model's dept data.
                    chooseActivity().getViewModel().getDeptData().addAll(pathDeparts);
                    mTitleAdapter.notifyDataSetChanged();
                    nodeTitle.smoothScrollToPosition(pathNodes.size());

                    // The last crumb is cast to OrganizationDepart, so the path must end in a
                    // department.
                    currentNode = pathNodes.get(pathNodes.size() - 1);
                    return (OrganizationDepart) currentNode;
                }).observeOn(Schedulers.io())
                .flatMap((Function<OrganizationDepart, ObservableSource<Cursor>>) organizationNode -> {
                    if (mMode < MODE_SELECT_DEPT) {
                        return Organization.getInstance(getContext()).getChildrenCursor(mBuilder, organizationNode);
                    } else {
                        return Organization.getInstance(getContext()).getChildrenDeptCursor(organizationNode);
                    }
                });
    }

    /**
     * Shared by both navigateTo overloads. Unlike spreadDept, it restores no saved scroll position
     * and appends no crumb.
     */
    public void navigateObservableSubscribe(Observable<Cursor> observable) {
        observable
                .compose(this.<Cursor>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Cursor>(getContext()) {
                    @Override
                    public void onSuccess(Cursor data) throws Exception {
                        mAdapter.changeCursor(data);
                        hideTipsDialog();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        showTips(3, getString(R.string.p_contacts_load_failed));
                        MLog.e(throwable);

                        chooseActivity();
                    }
                });
    }

    /**
     * Zeroes every animation duration and turns off change animations, so notifyDataSetChanged and
     * cursor swaps redraw the rows without animation.
     */
    private void closeAnim(RecyclerView orgList) {
        RecyclerView.ItemAnimator animator = orgList.getItemAnimator();
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }

    /**
     * Returns true when the back press was consumed. It calls remove(count - 2), the same call a
     * crumb tap makes for the second-to-last crumb, then reopens whichever crumb is now last. With
     * only one crumb it returns false so the caller can handle back.
     */
    public boolean goBack() {
        if (mTitleAdapter != null && mTitleAdapter.getItemCount() > 1) {
            int position = mTitleAdapter.getItemCount() - 2;
            mTitleAdapter.remove(position);
            OrganizationDepart node = (OrganizationDepart) mTitleAdapter.getItem(mTitleAdapter.getItemCount() - 1);
            spreadDept(node, null);
            return true;
        }
        return false;
    }

    /**
     * 重置界面
     */
    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void notifyOther1() {
        // Adapter callbacks can arrive after the fragment is detached, and getString and the casts
        // below need it attached.
        if (!isAdded()) {
            return;
        }
        if (selectAllAdapter != null && mMode != MODE_SELECT_DEPT) {
            IChooseActivity activity = chooseActivity();
            // The row is shown only in multiple mode and only when the current department has
            // rows.
            selectAllAdapter.setVisible(activity != null && chooseActivity().isMultiple() && mAdapter.getItemCount() > 0);
            if (selectAllAdapter.getHeader() != null) {
                View v = selectAllAdapter.getHeader();
                if (currentNode instanceof OrganizationDepart) {
                    OrganizationDepart depart = (OrganizationDepart) currentNode;
                    McCheckBox checkBox = v.findViewById(R.id.checkbox);
                    boolean check = false;
                    // The group root is checked when the adapter reports every row selected. Any
                    // other department is checked when the activity holds its DeptSelectedItem.
                    if (TextUtils.equals(depart.getDisplayName(), getString(R.string.group)) && TextUtils.isEmpty(depart.getDeptId())) {
                        check = mAdapter.isSelectedAll();
                    } else {
                        if (currentNode != null) {
                            SelectedItem item = new DeptSelectedItem((OrganizationDepart) currentNode);
                            check = chooseActivity().isItemSelected(item);
                        }
                    }
                    checkBox.setChecked(check, false);
                }
            }
        }
    }

    /**
     * The item is ignored and every row is redrawn.
     */
    public void notifyItemChange(SelectedItem item) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag is ignored, because rows read the mode from the activity when they redraw.
     */
    public void setMultiMode(boolean multiple) {
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncFinish(HideSyncLoadingEvent event) {
        fetchData();
    }

}
