/*
 * Shows the user's contact groups below a fixed header of entry points in a sticky-header
 * RecyclerView. A load runs refreshContactList, then getDefaultContactsGroupById, then
 * refreshView. The group list is fetched, cached in ConfigBean as JSON, and turned into one
 * ContactsAdapter per group, all chained behind the header by a HeaderAdapter. adapterDataObserver
 * shows the empty layout whenever no group holds a user. Pull-to-refresh and EventBus contact
 * events re-run the load. Removing a contact goes through a confirm dialog and a server call, then
 * reloads the list.
 */
package com.drarezo.contacts.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.aop.IShowTipsAop;
import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.activity.PersonAssistantUnUsedDialog;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.adapter.ContactsAdapter;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PContactsFragmentContactsBinding;
import com.drarezo.mrm.api.MrmSdk;
import com.drarezo.mrm.api.model.PersonAssistantAuthInfo;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.activity.GroupActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.events.DeletePersonAssistantEvent;
import com.drarezo.sinoocean.RNConstants;
import com.drarezo.sinoocean.event.RNJsEmitEvent;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.ContactBean;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.events.ContactChangeEvent;
import com.branoro.events.HideSyncLoadingEvent;
import com.branoro.events.McLoginEvent;
import com.branoro.fragment.McLazyFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.rest.result.OrgObserver;
import com.branoro.serviceno.ServiceGroupActivity;
import com.branoro.widget.watermark.WaterContainer;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends McLazyFragment implements IShowTipsAop, UserAppAccess.Observer {
    /**
     * Request code used when opening a contact's card; onActivityResult does nothing with it
     * beyond calling super.
     */
    public final static int REQUEST_VCARD = 2001;
    /**
     * Built once in doOnViewCreated and reused as the first section of every HeaderAdapter built
     * later.
     */
    View headerView;
    private HeaderAdapter headerAdapter;
    /**
     * Shows emptyLayout when the adapter is missing or has no users. It is attached to the adapter
     * set by a successful load and also called directly after every load.
     */
    RecyclerView.AdapterDataObserver adapterDataObserver;
    McEmptyLayout emptyLayout;
    /**
     * Sum of getUserCount over the group adapters built in the latest refreshView; it decides
     * between showing the groups and showing the header-only adapter.
     */
    private int userCount;
    /**
     * Header-only adapter, kept so that a load with no users can switch back to it without
     * rebuilding.
     */
    private HeaderAdapter emptyAdapter;
    /**
     * Latest person assistant info from getBusinessEntrance. It is null until that call succeeds,
     * and the header click is ignored while it is null.
     */
    private PersonAssistantAuthInfo personAssistantAuthInfo;
    /**
     * When true, fetchData starts an automatic refresh. HideSyncLoadingEvent sets it again when
     * the fragment is not resumed, so the reload waits for the next fetchData call.
     */
    private boolean refreshContactList = true;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = PContactsFragmentContactsBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void doOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registers this fragment as a UserAppAccess observer bound to its lifecycle;
        // refreshAccess is the callback.
        UserAppAccess.addObserver(getLifecycle(), this);
        mBinding.recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getCustomContext()));
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());

        //初始化headerView
        headerView = createHeader();
        // Starts with the header-only adapter so the entry points appear before any group data
        // arrives.
        emptyAdapter = new HeaderAdapter(headerView);
        headerAdapter = emptyAdapter;
        mBinding.recyclerView.setAdapter(headerAdapter);
        // Pads the empty layout by the header's measured height so the empty message sits below
        // the header instead of covering it.
        emptyLayout = McEmptyLayout.bindTarget(mBinding.recyclerView)
                .padding(0, SizeUtils.getMeasuredHeight(headerView), 0, 0)
                .requestShowTargetView();
        //在头部内容没加载出来前，大小先给个预估值
        emptyLayout.resize(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.getMeasuredHeight(headerView) + (int) getResources().getDimension(R.dimen.mc_px_156));

        mBinding.pullRefreshLayout.setRefreshHeader(new McPullRefreshHeader(getCustomContext()));
        // A manual pull loads directly, with isAutoRefresh false, because the layout is already
        // showing its refresh state.
        mBinding.pullRefreshLayout.setOnRefreshListener(refreshLayout -> refreshContactList(false));

        emptyLayout.setStateAppearance(0, R.string.p_contacts_no_contact, R.drawable.p_contacts_ic_empty_star);
        emptyLayout.setVisibility(View.VISIBLE);
        adapterDataObserver = new McEmptyLayout.SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                // Empty also covers the case where groups exist but every one of them has zero
                // users.
                if (mBinding.recyclerView.getAdapter() == null || isContactsEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        };
        // Fetches the person assistant only to fill in the header entry; no chat is opened from
        // here.
        getBusinessEntrance(false);
        mBinding.contactsSearchView.setOnClickListener(v -> V5SearchActivity.startWithShortcut(getCustomContext()));
        // The first load runs 500 ms after view creation, on a Handler bound to the current (main)
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData();
            }
        }, 500);
    }

    @Override
    public void fetchData() {
        if (refreshContactList) {
            refreshContactList = false;
            refreshContactList(true);
        }
    }

    private View createHeader() {
        // Each entry keeps only the first click within 500 ms, so a quick double tap opens one
        // screen.
        View header = LayoutInflater.from(getCustomContext()).inflate(R.layout.p_contacts_header, mBinding.recyclerView, false);
        //群组
        RxView.clicks(header.findViewById(R.id.group_layout))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    report("群组", "click_button_group", "20000029");
                    Intent intent = new Intent(getCustomContext(), GroupActivity.class);
                    startActivity(intent);
                });
        //组织架构
        RxView.clicks(header.findViewById(R.id.organization_layout))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    report("组织架构", "click_button_organiza", "20000028");
                    Intent intent = new Intent(getCustomContext(), OrganizationActivity.class);
                    startActivity(intent);
                });
        //服务号
        RxView.clicks(header.findViewById(R.id.service_no_layout))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    report("服务号", "click_button_subscription", "20000030");
                    ServiceGroupActivity.Companion.start(getCustomContext(), UserAppAccess.hasIM_MPM_SUBSCRIBE());
                });
        // External contacts opens no screen here; instead an RNJsEmitEvent with action
        // "externalContact" is posted for an EventBus listener to handle.
        RxView.clicks(header.findViewById(R.id.externalContactLayout))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("actionName", "externalContact");
                        jsonObject.put("data", RNConstants.RN_EMIT_EMPTY_DATA);
                    } catch (JSONException e) {
                        // If building the JSON fails, the event is still posted with whatever
                        // fields were already put.
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new RNJsEmitEvent(jsonObject));
                });
        handleHeaderView(header);
        return header;
    }

    private void handleHeaderView(View headerView) {
    }

    /**
     * A null list means the fetch failed. In that case only the empty state and the refresh
     * spinner are updated, and the current adapter stays in place.
     */
    private void refreshView(List<ContactGroup> contactGroups) {
        if (contactGroups != null) {
            // Reset before mapping so the count covers only this load.
            userCount = 0;
            Observable.fromIterable(contactGroups)
                    .map(contactGroup -> {
                        // The member count comes from the user map list, or zero when that list is
                        // null.
                        if (contactGroup.getContactUserMaps() != null) {
                            contactGroup.setMembers(contactGroup.getContactUserMaps().size());
                        } else {
                            contactGroup.setMembers(0);
                        }
                        // A new adapter is made for each group on every load, and its listeners
                        // capture this adapter instance.
                        ContactsAdapter contactsAdapter = new ContactsAdapter(getCustomContext());
                        contactsAdapter.setGroup(contactGroup);
                        contactsAdapter.setOnContactDelListener((item, adapterIndex) -> {
                            if (item != null && getActivity() != null) {
                                showDeleteDialog(item);
                            }
                        });
                        contactsAdapter.setOnItemClickListener((view, item, adapterIndex) -> {
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), V5VCardActivity.class);
                                intent.putExtra("uid", item.getUid());
                                intent.putExtra("appkey", item.getAppKey());
                                intent.putExtra("deptId", item.getUser() != null ? item.getUser().getDeptId() : "");
                                startActivityForResult(intent, REQUEST_VCARD);
                                report("查看个人资料", "click_button_personnal", "20000034");
                            }
                        });
                        // Scrolls a tapped group title up toward the middle of the list after 200
                        // ms. For example, with a list height of 1000 and a title top of 800, it
                        // scrolls by 300; a title top of 400 gives 0, which is filtered out. No
                        // scroll happens while the group is collapsed.
                        contactsAdapter.setOnTitleClickListener((view, o, adapterIndex) -> Observable.just(view)
                                .map(v -> {
                                    //上滚到中间
                                    int scrollHeight = mBinding.recyclerView.getHeight() / 2;
                                    return view.getTop() > scrollHeight ? view.getTop() - scrollHeight : 0;
                                })
                                .filter(heightScrollY -> heightScrollY > 0 && !contactsAdapter.isCollapse())
                                .doOnNext(heightScrollY -> {
                                    mBinding.recyclerView.postDelayed(() -> mBinding.recyclerView.smoothScrollBy(0, heightScrollY), 200);
                                })
                                .subscribe()
                        );
                        // The map runs synchronously during subscribe, and the result reaches
                        // onSuccess through observeOn(main), so the total is complete before
                        // onSuccess reads it.
                        userCount = userCount + contactsAdapter.getUserCount();
                        return contactsAdapter;
                    })
                    .toList()
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<ContactsAdapter>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(List<ContactsAdapter> contactsAdapters) {
                            // With no users at all, even if groups exist, only the header is shown
                            // and the empty state takes over.
                            if (userCount > 0) {
                                headerAdapter = new HeaderAdapter(headerView, contactsAdapters.toArray(new ContactsAdapter[contactGroups.size()]));
                            } else {
                                headerAdapter = emptyAdapter;
                            }
                            mBinding.recyclerView.setAdapter(headerAdapter);
                            // Registering the same observer twice throws IllegalStateException.
                            // This happens when emptyAdapter is set again on a later empty load,
                            // and the catch ignores it.
                            try {
                                headerAdapter.registerAdapterDataObserver(adapterDataObserver);
                            } catch (Exception e) {
                            }
                            onFinal();
                        }

                        @Override
                        public void onError(Throwable e) {
                            MLog.e(e);
                            onFinal();
                        }

                        // Runs on both success and error, so the empty state is always rechecked
                        // and the spinner always stops.
                        void onFinal() {
                            adapterDataObserver.onChanged();
                            mBinding.pullRefreshLayout.finishRefresh();
                        }
                    });
        } else {
            adapterDataObserver.onChanged();
            mBinding.pullRefreshLayout.finishRefresh();
        }
    }

    /**
     * Fetches the groups and passes them to refreshView on the UI thread. A non-null list is also
     * cached as JSON under "user_contacts". doFinally posts ContactChangeEvent.ChangeEvent after
     * success or failure. This fragment subscribes only to the Add, Memo and Remove events, so
     * ChangeEvent does not start another load here.
     */
    private void getDefaultContactsGroupById() {
        Organization.getInstance(getCustomContext())
                .getListContactsGroup(OrgRequestHeaderBuilder.max())
                .compose(bindToLifecycle())
                .doFinally(() -> {
                    EventBus.getDefault().post(new ContactChangeEvent.ChangeEvent());
                })
                .subscribe(new OrgObserver<Result<List<ContactGroup>>>(getCustomContext()) {
                    @Override
                    public void onSuccess(Result<List<ContactGroup>> result) {
                        runOnUiThread(() -> refreshView(result.getData()));
                        if (result.getData() != null) {
                            ConfigBean.getInstance().config("user_contacts", new Gson().toJson(result.getData()));
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Failure passes null, so the current list stays and only the spinner
                        // stops.
                        runOnUiThread(() -> refreshView(null));
                    }
                });
    }

    /**
     * Returns true when headerAdapter is null or when no ContactsAdapter in it has users; the
     * header itself never counts as content.
     */
    private boolean isContactsEmpty() {
        if (headerAdapter != null) {
            for (RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter : headerAdapter.getAdapters()) {
                if (adapter instanceof ContactsAdapter && ((ContactsAdapter) adapter).getUserCount() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void showTips(boolean b) {

    }

    /**
     * Add, memo and remove events all start an automatic refresh, which is skipped while a refresh
     * is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactChangeEvent.AddContactEvent contactChangeEvent) {
        refreshContactList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactChangeEvent.MemoEvent memoEvent) {
        refreshContactList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactChangeEvent.RemoveContactEvent removeContactEvent) {
        refreshContactList(true);
    }

    /**
     * Shows a loading tip while the request runs and hides it when the request ends. On success
     * the contact is removed from the local ContactBean and the groups are reloaded. Failures are
     * logged, and showToast returning true lets McObserver show the error.
     */
    private void requestDelete(final String uid, String appkey) {
        Organization.getInstance(getCustomContext())
                .getOrgClient()
                .removeContact(MucSdk.appKey(), MucSdk.uid(), uid, appkey)
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::hideTipsDialog)
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .subscribe(new McObserver<Result>(requireContext()) {
                    @Override
                    public void onSuccess(Result result) {
                        ContactBean.getInstance(getCustomContext()).removeContact(uid, appkey);
                        getDefaultContactsGroupById();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        return true;
                    }
                });
        // Runs right after subscribing, so the report is sent on every attempt, whatever the
        // outcome.
        report("移出分组", "click_button_remove_group", "20000033");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSyncLoadingEvent hideSyncLoadingEvent) {
        // Reloads at once while resumed; otherwise it only flags a pending refresh for the next
        // fetchData.
        if (isResumed()) {
            refreshContactList(false);
        } else {
            refreshContactList = true;
        }
    }

    private void refreshContactList(boolean isAutoRefresh) {
        // Auto mode starts the spinner and loads 500 ms later. If a refresh is already running it
        // does nothing, so overlapping events collapse into one load. Manual mode loads
        // immediately.
        if (isAutoRefresh) {
            if (!mBinding.pullRefreshLayout.isRefreshing()) {
                mBinding.pullRefreshLayout.autoRefresh();
                postDelayed(() -> getDefaultContactsGroupById(), 500);
            }
        } else {
            getDefaultContactsGroupById();
        }
    }

    /**
     * ps:你可以在这个方法你专心加载关于本功能的View
     */
    @SuppressLint("AutoDispose")
    @Override
    public void refreshAccess() {
        // Returns early when the fragment is not attached, since requireContext below would throw
        // IllegalStateException.
        if (!isAdded()) {
            return;
        }

        // The watermark is applied only when the organization watermark is enabled and a user can
        // log in.
        if (DifferentBean.getInstance().showOrgWaterMark() && MucSdk.canLogin()) {
            WaterContainer.wrap(mBinding.recyclerView, WaterMarkHelperKt.getWaterMarkOrg(requireContext(), MucSdk.uid(), MucSdk.curUserInfo().getName()));
        }
        if (headerView != null) {
            //文件传输助手
            headerView.findViewById(R.id.file_tran_layout).setVisibility(View.GONE);
            //uem人助
            headerView.findViewById(R.id.person_assistant_layout)
                    .setOnClickListener(view -> {
                        // Clicks before the assistant info has loaded are ignored. Otherwise the
                        // info is fetched again in jump mode, which decides between the dialog and
                        // the chat.
                        if (personAssistantAuthInfo != null) {
                            getBusinessEntrance(true);
                        }
                    });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, every group's swipe menu is closed. When it becomes visible,
        // access is refreshed and a view event is reported.
        if (!isVisibleToUser) {
            if (headerAdapter != null && headerAdapter.getAdapters() != null) {
                //页面关闭前，先关闭左滑菜单
                for (RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter : headerAdapter.getAdapters()) {
                    if (adapter instanceof ContactsAdapter) {
                        ((ContactsAdapter) adapter).closeAllItems();
                    }
                }
            }
        } else {
            refreshAccess();
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "公共");
            bundle.putString("element_id", "click_button_contacts");
            bundle.putString("element_content", "通讯录");
            bundle.putString("unique_id", "90000013");
            TraceReport.report("user_behavior_event", bundle);
        }
    }

    private PContactsFragmentContactsBinding mBinding;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With isNeedJump false, it only updates the header name, icon and visibility, and the entry
     * shows only when the user is authorized. With true, an unauthorized user gets a dialog whose
     * confirm posts DeletePersonAssistantEvent and hides the entry, and an authorized user opens
     * the chat. A non-success result changes nothing, and errors are only logged.
     */
    private void getBusinessEntrance(boolean isNeedJump) {
        //获取uem人助
        MrmSdk.getInstance().provideMapRestClient(requireContext())
                .getBusinessEntrance()
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        personAssistantAuthInfo = result.getData();
                        // The chat sid is built from the user's uid and the assistant sid, then
                        // made unique with both appkeys.
                        String chatSid = SidManager.get().getChatSid(MucSdk.uid(), personAssistantAuthInfo.getSid());
                        String currentSid = SidManager.get().createUniqueSid(chatSid, MucSdk.appKey(), personAssistantAuthInfo.getAppKey());

                        if (isNeedJump) {
                            if (!personAssistantAuthInfo.isAuth()) {
                                PersonAssistantUnUsedDialog.showUnUsedDialog(requireActivity(), () -> {
                                    EventBus.getDefault().post(new DeletePersonAssistantEvent(currentSid));
                                    headerView.findViewById(R.id.person_assistant_layout).setVisibility(View.GONE);
                                });
                            } else {
                                V5ChatActivity.intent(requireContext())
                                        .sid(currentSid)
                                        .name(personAssistantAuthInfo.getsName())
                                        .appkey(personAssistantAuthInfo.getAppKey())
                                        .rollback(1)
                                        .extraMsg("isPersonAssistantChat", true)
                                        .uid(personAssistantAuthInfo.getSid())
                                        .start();
                            }

                        } else {
                            ((TextView) headerView.findViewById(R.id.person_assistant_name)).setText(personAssistantAuthInfo.getsName());
                            headerView.findViewById(R.id.person_assistant_layout).setVisibility(personAssistantAuthInfo.isAuth() ? View.VISIBLE : View.GONE);
                            GlideUtil.loadRobotImgUrl(headerView.findViewById(R.id.assistant_image), personAssistantAuthInfo.getIcon(), false);
                        }
                    }
                }, e -> {
                    MLog.e(e.getMessage());
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu before inflating so that repeated calls do not add the items twice.
        menu.clear();
        inflater.inflate(R.menu.p_contacts_menu_contacts_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            new V5SearchActivity.IntentBuilder(getCustomContext()).type(3).showShortcut(true).comeFromType(2)
                    .start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String toString() {
        return "ContactsFragment";
    }

    /**
     * Sends a behavior event carrying the shared page fields plus the element label, element id
     * and unique id passed in.
     */
    private void report(String elementContent, String elementId, String uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "通讯录");
        bundle.putString("page_name", "通讯录");
        bundle.putString("unique_id", uniqueId);
        bundle.putString("page_eng_name", "page_contacts");
        bundle.putString("element_id", elementId);
        bundle.putString("element_content", elementContent);
        TraceReport.report("user_behavior_event", bundle);
    }

    private void showDeleteDialog(ContactUserMap item) {
        // The message shows the user's cn, falling back to the uid when user details are missing.
        new AlertDialog.Builder(requireContext())
                .setMessage(String.format(getString(R.string.del_contact_confirm), item.getUser() != null ? item.getUser().getCn() : item.getUid()))
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    //移出分组
                    requestDelete(item.getUid(), item.getAppKey());
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is reported only when the fragment is visible on resume.
        if (isFragmentVisible()) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "通讯录");
            bundle.putString("page_name", "通讯录");
            bundle.putString("page_eng_name", "page_contacts");
            bundle.putString("unique_id", "20000002");
            TraceReport.report("page_view", bundle);
        }
    }

    /**
     * Sticky, so a login event posted before registration is still delivered once this fragment
     * registers. Any error from MIMClient.onResume is only printed.
     */
    @Subscribe(priority = 6, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(McLoginEvent loginEvent) {
        try {
            MIMClient.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MLog.d("ContactsFragment onDestroyView");
            // Removes the fragment from the activity's manager once its view is gone.
            // commitAllowingStateLoss does not throw after the state is saved, and a null activity
            // is caught by the handler.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        MLog.d("session fragment onSaveInstanceState");
    }
}
