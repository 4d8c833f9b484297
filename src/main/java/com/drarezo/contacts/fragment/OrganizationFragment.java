/*
 * Shows an organization tree as a breadcrumb of departments above a list of the current
 * department's children, and either browses it or picks users or departments for the surrounding
 * selection environment returned by env(). fetchData starts navigation: navigateObservable
 * refreshes access rules, resolves the starting user, builds the breadcrumb and loads the first
 * children cursor, and navigateObservableSubscribe shows it. Later moves go through spreadDept,
 * which keeps one scroll state per visited department in mStateMap and replaces the adapter
 * cursor. When paging is on, mStorage holds the page counter that the scroll listener and
 * getChildrenCursorObservable share, and mCurrentNode is always the department whose children are
 * listed.
 */
package com.drarezo.contacts.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseApplication;
import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.adapter.OrganizationAdapter;
import com.drarezo.contacts.adapter.OrganizationTitleAdapter;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.McChooseFragment;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.sysconfig.SysConfigClient;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.widget.McSearchView;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.events.ContactChangeEvent;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.model.PagerUserData;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.error.PageNotFoundException;
import com.branoro.rest.result.OrgObserver;
import com.branoro.widget.watermark.WaterContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrganizationFragment extends McChooseFragment implements UserAppAccess.Observer {
    /**
     * Modes are compared with < MODE_SELECT_DEPT, so the order matters: 0, 1 and 2 list
     * departments and users, and only 3 lists child departments alone.
     */
    public static final int MODE_SELECT_SINGLE_USER = 1;
    public static final int MODE_SELECT_USER = 2;
    public static final int MODE_SELECT_DEPT = 3;
    public static final int MODE_NORMAL = 0;

    RecyclerView orgList;
    RecyclerView nodeTitle;
    McSearchView searchView;
    public int mMode = MODE_NORMAL;
    /**
     * Optional starting department set through deptId(); when it is non-empty, fetchData navigates
     * by id instead of by mCurrentUser.
     */
    private String navDeptId;
    private OrganizationAdapter mAdapter;
    private OrganizationTitleAdapter mTitleAdapter;


    private final HashSet<String> mSelectAllDeptIdSet = new HashSet<>();
    /**
     * Scroll position of the list for each department already visited, saved when leaving a node
     * and restored when its children are loaded again.
     */
    private final ArrayMap<String, Parcelable> mStateMap = new ArrayMap<>(8);
    /**
     * Department whose children are in mAdapter; spreadDept and the last step of
     * navigateObservable assign it, and the page loader casts it to OrganizationDepart.
     */
    private OrganizationNode mCurrentNode;

    /**
     * Read from the "contactsType" argument and passed to every Organization query, so it must be
     * set before fetchData runs.
     */
    private int mContactsType;


    /**
     * The returned fragment keeps the default MODE_NORMAL, and fetchData starts from the
     * department of the given user.
     */
    public static OrganizationFragment newInstance(OrganizationUser user) {
        OrganizationFragment fragment = new OrganizationFragment();
        fragment.mCurrentUser = user;
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance; it only has effect if called before
     * fetchData.
     */
    public OrganizationFragment deptId(String deptId) {
        this.navDeptId = deptId;
        return this;
    }

    /**
     * @param mMode {@link #MODE_SELECT_DEPT},{@link #MODE_SELECT_USER},{@link #MODE_NORMAL}
     */
    public static OrganizationFragment newInstance(int mMode) {
        OrganizationFragment fragment = new OrganizationFragment();
        fragment.mMode = mMode;

        return fragment;
    }


    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView and reused, so the list and search view are
        // looked up only on the first inflation.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.p_contacts_fragment_organization, container, false);
            orgList = fragmentView.findViewById(R.id.org_list);
            searchView = fragmentView.findViewById(R.id.search);
        }
        return fragmentView;
    }

    @Override
    public void doOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing arguments leave the type at 0.
            mContactsType = getArguments().getInt("contactsType");
        }
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        orgList.setLayoutManager(mLinearLayoutManager);
        // The breadcrumb RecyclerView lives in a list header, so nodeTitle is found here rather
        // than in createView.
        View header = getLayoutInflater().inflate(R.layout.p_contacts_recycle_header_organization, orgList, false);
        nodeTitle = header.findViewById(R.id.node_title);
        mTitleAdapter = new OrganizationTitleAdapter();
        // Clicking a breadcrumb entry trims the breadcrumb through remove(i) while more than one
        // entry exists, then expands that department; spreadDept returns at once if it is already
        // the current node.
        mTitleAdapter.setOnItemClickListener((itemView, i, node) -> {
            if (mTitleAdapter.getItemCount() > 1) {
                mTitleAdapter.remove(i);
            }
            spreadDept((OrganizationDepart) node, null);
        });
        nodeTitle.setAdapter(mTitleAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        nodeTitle.setLayoutManager(manager);
        UserAppAccess.addObserver(getLifecycle(), this);
        // The adapter gets the mode and env(), so it can read the current selection when it draws
        // check states.
        mAdapter = new OrganizationAdapter(mMode, env());
        mAdapter.setOnItemClickListener(new OrganizationAdapter.OnItemClickListener() {
            @Override
            public void onCheckChange(RecyclerView.ViewHolder holder, SelectedItem item, boolean isSelected) {
                // Check boxes only change the shared selection; the result is delivered later by
                // the environment.
                if (isSelected) {
                    env().addSelected(item);
                } else {
                    env().removeSelected(item);
                }
            }

            @Override
            public void onClick(RecyclerView.ViewHolder holder, OrganizationNode node, SelectedItem item) {
                // A non-null item means a single choice that ends the selection; otherwise a
                // department is expanded and any other node opens a profile card.
                if (item != null) {
                    env().setResult(item);
                } else if (node instanceof OrganizationDepart) {
                    // The department is added to the breadcrumb in the completion action, so it
                    // appears only after its children loaded without error.
                    spreadDept((OrganizationDepart) node, () -> {
                        hideTipsDialog();
                        mTitleAdapter.add((OrganizationDepart) node);
                        nodeTitle.smoothScrollToPosition(mTitleAdapter.getItemCount());
                    });
                } else {
                    //点击组织架构进入个人名片页数据埋点start
                    Bundle bundle = new Bundle();
                    // Reports a behavior event through TraceReport before the card opens; the
                    // values are fixed labels for this page.
                    bundle.putString("module_name1", "通讯录");
                    bundle.putString("module_name2", "组织架构");
                    bundle.putString("page_name", "组织架构");
                    bundle.putString("unique_id", "20000036");
                    bundle.putString("page_eng_name", "page_organiza");
                    bundle.putString("element_id", "click_button_personnal");
                    bundle.putString("element_content", "查看个人资料");
                    TraceReport.report("user_behavior_event", bundle);
                    //点击组织架构进入个人名片页数据埋点end
                    Intent intent = new Intent(getContext(), V5VCardActivity.class);
                    // Every node passes its org id as "uid"; appkey and deptId are only added for
                    // OrganizationUser nodes.
                    intent.putExtra("uid", node.getOrgId());
                    if (node instanceof OrganizationUser) {
                        intent.putExtra("appkey", ((OrganizationUser) node).getAppkey());
                        intent.putExtra("deptId", ((OrganizationUser) node).getDeptId());
                    }
                    startActivity(intent);
                }
            }
        });
        // HeaderAdapter puts the breadcrumb header at position 0, ahead of mAdapter's rows.
        orgList.setAdapter(new HeaderAdapter(header, mAdapter));

        // Zero animations keep cursor swaps from animating the whole list.
        closeAnim(nodeTitle);
        closeAnim(orgList);

        // throttleFirst drops any further taps within 100 ms of the first, so a quick double tap
        // opens search once.
        RxView.clicks(searchView)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .subscribe(o -> {
                    // Browsing opens a plain search; selection modes open a selecting search that
                    // copies the environment's limits and this fragment's arguments.
                    if (mMode == MODE_NORMAL) {
                        new V5SearchActivity.IntentBuilder(getContext())
                                .type(3)
                                .comeFromType(4)
                                .start();
                    } else {
                        // Type 1 searches users and 2 searches departments, chosen only by whether
                        // the mode is MODE_SELECT_DEPT.
                        int type = 1;
                        if (mMode == MODE_SELECT_DEPT) {
                            type = 2;
                        }
                        Intent intent = new V5SearchActivity.IntentBuilder(getContext())
                                .minSelectedCount(env().minSelectedCount())
                                .maxSelectedCount(env().maxSelectedCount())
                                .selectActionType(env().getActionType())
                                .canChooseOwn(env().canChooseOwn())
                                .toSelect()
                                .multiSelect(env().isMultiple())
                                .type(type)
                                .get();
                        if (getArguments() != null) {
                            intent.putExtras(getArguments());
                        }
                        // Started from the activity with request code 1, so the hosting activity,
                        // not this fragment, receives the result.
                        getActivity().startActivityForResult(intent, ChooseEnv.SEARCH_SELECT_RESULT_CODE);
                    }
                });
        // The environment is switched to multiple selection whenever one is attached, whatever
        // mMode is.
        if (env() != null) {
            env().forceMultiple();
        }

        orgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads the next page when the scroll state changes near the end of the list,
                // paging is active (page > 0) and no page load is running; for example with 50
                // rows a last visible position of 41 triggers it. The position counts the header
                // row while getItemCount does not.
                if (mStorage != null &&
                        mLinearLayoutManager.findLastVisibleItemPosition() > mAdapter.getItemCount() - 10 &&
                        mStorage.getPage() > 0 &&
                        (mLoadNextPageTask == null || mLoadNextPageTask.isDisposed())) {
                    // Kept in a field so spreadDept can dispose it when the user leaves the
                    // department.
                    mLoadNextPageTask = new OrgObserver<Cursor>(getContext()) {
                        @Override
                        public void onSuccess(Cursor cursor) throws Exception {
                            // The new cursor replaces the old one as a whole, so the cursor
                            // returned for the next page must already hold the earlier rows.
                            mAdapter.swapCursor(cursor);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            MLog.e("Scroll down load page:" + e.getMessage());
                        }
                    };

                    getChildrenCursorObservable(mBuilder, (OrganizationDepart) mCurrentNode)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mLoadNextPageTask);
                }
            }
        });
        UserAppAccess.addObserver(getLifecycle(), this);
    }

    private LinearLayoutManager mLinearLayoutManager;
    private boolean showDepartmentCount() {
        return false;
    }

    @Override
    public void fetchData() {
        // Each fetch starts with a new request builder and new page storage, so paging restarts
        // from scratch.
        mBuilder = OrgRequestHeaderBuilder.max();
        mStorage = new PagerUserData.Storage();
        // Storage is told to throw page errors only when contact numbers are hidden;
        // checkPageDataError later reads that exception.
        mStorage.setThrowException(hideContactNumber());
        if (!TextUtils.isEmpty(navDeptId)) {
            navigateTo(navDeptId, mMode == MODE_SELECT_DEPT);
            return;
        }
        // In department mode the last breadcrumb entry is dropped, so the list opens one level
        // above the user's department and that department shows as a pickable child.
        navigateTo(mCurrentUser, mMode == MODE_SELECT_DEPT);
    }

    public boolean showSearchLayout() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Leaving in department mode discards the selection before the base class handles back.
        if (mMode == MODE_SELECT_DEPT && env() != null) {
            env().clearSelected();
        }
        return super.onBackPressed();
    }

    private OrganizationUser mCurrentUser;

    private boolean onlyRoot() {
        return false;
    }

    private boolean removeRoot() {
        return false;
    }

    /**
     * Expands a department: it saves the current scroll position, cancels a pending page load,
     * loads the children and, only on success, restores the saved position and runs action.
     */
    private void spreadDept(OrganizationDepart dept, Action action) {
        // Compared by reference, so a different object for the same department is loaded again.
        if (mCurrentNode == dept) {
            return;
        }
        // State is saved before mCurrentNode changes, since it belongs to the node being left.
        if (mCurrentNode != null) {
            mStateMap.put(mCurrentNode.getId(), mLinearLayoutManager.onSaveInstanceState());
        }
        mCurrentNode = dept;
        if (mLoadNextPageTask != null) {
            mLoadNextPageTask.dispose();
        }
        // Modes below MODE_SELECT_DEPT load users and departments, paged when usePageLoad is true;
        // department mode loads child departments only.
        Observable<Cursor> build = mMode < MODE_SELECT_DEPT
                ? getChildrenCursorObservable(mBuilder, dept) :
                Organization.getInstance(getContext()).getChildrenDeptCursor(dept, mContactsType);

        build.doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new OrgObserver<Cursor>(getContext()) {
                    @Override
                    public void onSuccess(Cursor cursor) throws Exception {
                        mAdapter.swapCursor(cursor);
                        // A department not seen before has no entry, so the manager gets null.
                        mLinearLayoutManager.onRestoreInstanceState(mStateMap.get(dept.getDeptId()));
                        // The delay lets a breadcrumb entry added by action be laid out before the
                        // strip scrolls to its end.
                        nodeTitle.postDelayed(() -> nodeTitle.smoothScrollToPosition(nodeTitle.getAdapter().getItemCount()), 500);
                        if (action != null) {
                            action.run();
                        }
                        hideTipsDialog();
                        // Runs after the cursor is shown, so a page error dialog appears over the
                        // loaded data.
                        checkPageDataError();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Host lookup, timeout and unknown service errors get the network message;
                        // every other failure gets the generic one.
                        if (e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownServiceException) {
                            showTips(3, getString(R.string.p_contacts_load_network_failed));
                        } else {
                            showTips(3, getString(R.string.p_contacts_load_failed));
                        }
                        MLog.e(e);
                        // The error is also passed to the select handler when an environment is
                        // attached.
                        if (env() != null) {
                            env().getSelectHandler().onError(e);
                        }
                    }
                });
    }

    private OrgRequestHeaderBuilder mBuilder;

    /**
     * Loads departments for the id first, then navigates with a user that carries only that id, so
     * the self lookup in navigateObservable runs only if the new user has a uid.
     */
    public void navigateTo(String deptId, boolean skipLastOrg) {
        navigateObservableSubscribe(Organization.getInstance(getContext())
                .getDepartments(deptId, mContactsType).concatMap(aVoid -> {
                    OrganizationUser user = new OrganizationUser();
                    user.setDeptId(deptId);
                    return navigateObservable(user, skipLastOrg);
                }));
    }

    public void navigateTo(OrganizationUser user, boolean skipLastOrgNode) {
        // Does nothing when the user's department id equals the org id of the node already shown;
        // a null user always navigates.
        if (mCurrentNode == null || user == null || !TextUtils.equals(user.getDeptId(), mCurrentNode.getOrgId())) {
            navigateObservableSubscribe(navigateObservable(user, skipLastOrgNode));
        }
    }

    /**
     * Emits the children cursor of the department to open, after refreshing access data, resolving
     * the user, building the breadcrumb and setting mCurrentNode.
     */
    public Observable<Cursor> navigateObservable(OrganizationUser user, boolean skipLastOrg) {
        return Organization.getInstance(requireContext())
                .getOrgClient()
                .getUserAccessList()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.just(Result.empty()))
                .doOnNext(data -> {
                    // A failed access fetch becomes Result.empty(), so navigation goes on with the
                    // stored config; only a success stores the list as JSON and resets
                    // Organization.
                    if (data.isSuccess()) {
                        ConfigBean.getInstance().config("user_contacts_user_access", new Gson().toJson(data.getData()));
                        Organization.getInstance(requireContext()).reset();
                    }
                })
                .concatMap(accessResult -> {

                    // A null user or one with a uid means the logged-in user's own record is
                    // needed.
                    boolean need5Info = (user == null || !TextUtils.isEmpty(user.getUid()));

                    // The record is fetched by employee id and app key; a missing department id is
                    // filled from the first department in the login info.
                    if (need5Info && MucSdk.canLogin()) {
                        return  Organization.getInstance(getContext()).getUser5(mBuilder, MucSdk.empId(), MucSdk.appKey(), null)
                                .map(fetchedUser -> {
                                    if (TextUtils.isEmpty(fetchedUser.getDeptId())) {
                                        try {
                                            // An empty department list throws here; the error is
                                            // logged and the user keeps an empty department id.
                                            fetchedUser.setDeptId(MucSdk.curUserInfo().getUserDeptInfoList().get(0).getDeptId());
                                        } catch (Exception e) {
                                            MLog.e(e);
                                        }
                                    }
                                    return fetchedUser;
                                });
                    }
                    // Without a login the user cannot be resolved, so the stream fails and
                    // onFailed shows the load error.
                    if (need5Info) {
                        throw new IllegalArgumentException("can not get user info");
                    }
                    return Observable.just(user);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .concatMap(userData -> {
                    // Yields the department path from the top to the user's department; the access
                    // filter runs first when the stored access list differs from the configured
                    // one.
                    Observable<List<OrganizationDepart>> observable = Organization.getInstance(getContext())
                            .deptsAndEmpsInit(mBuilder, userData, mContactsType);
                    if (!TextUtils.equals(MxApplication.getInstance().getContactAccessList(), Organization.getInstance(getContext()).getConfigContactAccess())) {
                        return Organization.getInstance(getContext()).accessFilter().concatMap(o -> observable);
                    }
                    return observable;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> {
                    // removeRoot and onlyRoot always return false, so the breadcrumb is the root
                    // followed by the path; for a path [A, B] it becomes [root, A, B].
                    List<OrganizationDepart> lists = new ArrayList<>();
                    if (removeRoot()) {
                        lists.addAll(list);
                    } else {
                        lists.add((OrganizationDepart) Organization.getInstance(getContext()).getRoot());
                        if (!onlyRoot()) {
                            lists.addAll(list);
                        }
                    }
                    if (lists.isEmpty()) {
                        lists.add((OrganizationDepart) Organization.getInstance(getContext()).getRoot());
                    }
                    // skipLastOrg removes the last entry only when another remains, so [root, A,
                    // B] becomes [root, A] while [root] stays.
                    if (skipLastOrg && lists.size() > 1) {
                        lists.remove(lists.size() - 1);
                    }
                    mTitleAdapter.setData(lists);
                    mTitleAdapter.notifyDataSetChanged();
                    nodeTitle.smoothScrollToPosition(lists.size());
                    // The last breadcrumb entry is the department whose children are loaded next.
                    return lists.get(lists.size() - 1);
                })
                .observeOn(Schedulers.io())
                .flatMap(deptNode -> {
                    // Set here, on the io scheduler, before the children query starts.
                    mCurrentNode = deptNode;
                    Observable<Cursor> build = mMode < MODE_SELECT_DEPT
                            ? getChildrenCursorObservable(mBuilder, deptNode) :
                            Organization.getInstance(getContext()).getChildrenDeptCursor(deptNode, mContactsType);
                    return build;
                });
    }

    /**
     * Shows the navigation result, and tells the user when the top level has no visible children.
     */
    public void navigateObservableSubscribe(Observable<Cursor> observable) {
        observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrgObserver<Cursor>(getContext()) {
                    @Override
                    public void onSuccess(Cursor cursor) throws Exception {
                        mAdapter.swapCursor(cursor);
                        hideTipsDialog();
                        // A node without id that has no children is treated as having no
                        // organization permission; the dialog cannot be dismissed without pressing
                        // OK.
                        if (mCurrentNode.getId() == null && cursor.getCount() == 0) {
                            new AlertDialog.Builder(requireContext())
                                    .setMessage(R.string.p_contacts_no_org_permission)
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        // OK leaves the page only when the host is
                                        // OrganizationActivity; elsewhere the dialog just closes.
                                        if (getActivity() instanceof OrganizationActivity) {
                                            getActivity().onBackPressed();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                        checkPageDataError();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownServiceException) {
                            showTips(3, getString(R.string.p_contacts_load_network_failed));
                        } else {
                            showTips(3, getString(R.string.p_contacts_load_failed));
                        }
                        MLog.e(e);
                        if (env() != null) {
                            env().getSelectHandler().onError(e);
                        }
                    }
                });
    }

    //关闭recycleview动画
    private void closeAnim(RecyclerView recyclerView) {
        // Zero durations and no change animations make swapCursor and notifyDataSetChanged redraw
        // rows without fading or moving them.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(0);
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setRemoveDuration(0);
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }


    /**
     * Moves up one breadcrumb level and returns true, or returns false when at most one entry
     * exists so the caller can handle back itself.
     */
    public boolean goBack() {
        if (mTitleAdapter != null && mTitleAdapter.getItemCount() > 1) {
            // The entry before the current one is passed to remove, and the last entry left
            // afterwards is the department expanded.
            int index = mTitleAdapter.getItemCount() - 2;
            mTitleAdapter.remove(index);
            OrganizationDepart node = (OrganizationDepart) mTitleAdapter.getItem(mTitleAdapter.getItemCount() - 1);
            spreadDept(node, null);
            return true;
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // When the selection is back to its starting size (0 when there was no original set), the
        // select-all department ids are cleared; env() is not null-checked here.
        if (env().getSelectedItemSet().size() == (env().getOriginalSelectedItemSet() == null ? 0 : env().getOriginalSelectedItemSet().size())) {
            mSelectAllDeptIdSet.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChange(SelectedItem selectedItem) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag is ignored; switching mode only redraws the list.
     */
    @Override
    public void setMultiMode(boolean isAlwaysMulti) {
        notifyDataSetChanged();
    }

    /**
     * When a sync finishes the whole tree is fetched again, which replaces the builder and page
     * storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSyncFinish(HideSyncLoadingEvent syncFinish) {
        fetchData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactChangeEvent.AddContactEvent addEvent) {
        this.mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactChangeEvent.RemoveContactEvent removeEvent) {
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Watermarks are handled only when the org watermark feature is on; otherwise the list is left
     * as it is.
     */
    @Override
    public void refreshAccess() {
        if (DifferentBean.getInstance().showOrgWaterMark()) {
            // A watermark needs both the access flag and a logged-in user, since it is drawn from
            // that user's uid and name.
            if (UserAppAccess.hasOrgWaterMark() && MucSdk.canLogin()) {
                Drawable drawable = WaterContainer.getDefaultDrawable(requireContext(), WaterMarkHelperKt.getWaterMarkOrg(requireContext(), MucSdk.uid(),
                        MucSdk.curUserInfo().getName()));
                WaterContainer.wrap(orgList, drawable);
            } else {
                // Without watermark access, wrap is called with a null drawable.
                WaterContainer.wrap(orgList, (Drawable) null);
            }
        }
    }


    private OrgObserver<Cursor> mLoadNextPageTask = null;
    private PagerUserData.Storage mStorage = null;

    @Override
    public void onDestroy() {
        // Storage exists only after fetchData, so it may still be null here.
        if (mStorage != null) {
            mStorage.destroy();
        }
        super.onDestroy();
    }

    /**
     * Without paging the full children cursor is loaded; with paging the storage and its current
     * page are passed to the query.
     */
    private Observable<Cursor> getChildrenCursorObservable(OrgRequestHeaderBuilder builder, OrganizationDepart dept) {
        if (!usePageLoad()) {
            return Organization.getInstance(getContext())
                    .getChildrenCursor(builder, dept, mContactsType);
        }
        return Organization.getInstance(getContext()).getChildrenCursorByPage(mStorage, builder, dept,
                mStorage.getPage(), mContactsType);
    }

    private boolean mIgnoreTips = false;

    /**
     * Shows the page data error dialog only when contact numbers are not hidden, and either the
     * storage reported PageNotFoundException or the device is offline for the first time.
     */
    private void checkPageDataError() {
        boolean isNetworkConnect = NetworkUtils.isConnected(requireContext());
        if (!hideContactNumber()) {
            // Trace: online with no page error returns; offline with mIgnoreTips false and no
            // error falls through, sets mIgnoreTips and shows the dialog, and the next offline
            // call returns.
            if ((isNetworkConnect || mIgnoreTips)
                    && (mStorage == null || !(mStorage.getException() instanceof PageNotFoundException))) {
                return;
            }
            if (!isNetworkConnect) {
                mIgnoreTips = true;
            }
            new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.mc_org_page_data_error_tips)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Paging is used when numbers are hidden, even offline, or when a network is connected.
     */
    public boolean usePageLoad() {
        return hideContactNumber() || NetworkUtils.isConnected(requireContext());
    }

    /**
     * True only when the resource flag equals 1 (0 if absent) and the "show_user_private_info"
     * config value is not exactly "true".
     */
    private boolean hideContactNumber() {
        return ResUtils.getIntegerByName(BaseApplication.getInstance(), "f_hide_contact_number", 0) == 1
                && !"true".equals(SysConfigClient.getConfigs().getSysConfigValue("contacts_config", "show_user_private_info"));
    }
}
