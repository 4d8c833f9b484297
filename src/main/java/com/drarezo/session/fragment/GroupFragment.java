/*
 * Shows the user's groups in one RecyclerView as three sections: starred groups, groups the user
 * owns and groups the user joined, under a search header. getGroupData fetches the remote team
 * list and the starred list on an IO thread and splits the teams by owner. It then builds the
 * three GroupListAdapters in groupsAdapters and a HeaderAdapter, which is set on the list on the
 * main thread. TeamListener callbacks either reload everything or edit the adapters in place, so
 * the in-place edits rely on getGroupData having filled the array first. The dismiss, leave and
 * Coco methods are package-level so the click listeners created here can call back into the
 * fragment.
 */
package com.drarezo.session.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.adapter.GroupListAdapter;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamLoadedListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McEmptyLayout;
import com.drarezo.widget.adapter.MergeAdapter;
import com.drarezo.widget.sticky.layoutmanager.StickyHeadersLinearLayoutManager;
import com.branoro.adapter.HeaderAdapter;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.ErrorTipBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.fragment.McBaseFragment;
import com.branoro.widget.watermark.WaterContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class GroupFragment extends McBaseFragment implements TeamListener, UserAppAccess.Observer {
    RecyclerView recyclerView;
    /**
     * Slot 0 holds starred groups, slot 1 groups owned by the current user and slot 2 groups
     * joined from others. All three stay null until the first getGroupData pass finishes its map
     * step, and each reload replaces them with new instances.
     */
    private GroupListAdapter[] groupsAdapters = new GroupListAdapter[3];
    private HeaderAdapter headerAdapter;

    public static GroupFragment newInstance() {
        return new GroupFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ties the access observer to this fragment's lifecycle, so refreshAccess is called on
        // later access changes without manual unregistering.
        UserAppAccess.addObserver(getLifecycle(), this);
    }

    @NonNull
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_group_list, container, false);
        recyclerView = parent.findViewById(R.id.recyclerView);
        return parent;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sticky-header manager is typed to MergeAdapter, which matches the HeaderAdapter that
        // getGroupData later sets on the list.
        StickyHeadersLinearLayoutManager<MergeAdapter> manager = new StickyHeadersLinearLayoutManager<>(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first load starts here, before the team listeners below are registered.
        getGroupData();
        // If team loading fails, the loading dialog opened by getGroupData is closed; the listener
        // is bound to the lifecycle like the one below.
        MIMClient.registerListener(getLifecycle(), new TeamLoadedListener() {
            @Override
            public void failed() {
                hideTipsDialog();
            }
        });
        MIMClient.registerListener(getLifecycle(), this);
        // Applies the watermark here because refreshAccess needs requireView, which only works
        // once the view exists.
        refreshAccess();
    }

    /**
     * A dismissed group, identified by toId, is removed from the starred and owned sections only.
     * The null checks cover events that arrive before the first load fills the array.
     */
    @Override
    public void dismissed(String fromId, String fromName, String toId, String toName) {
        if (groupsAdapters[0] != null) {
            groupsAdapters[0].remove(toId);
        }
        if (groupsAdapters[1] != null) {
            groupsAdapters[1].remove(toId);
        }
    }

    /**
     * A new group triggers a full reload only while the fragment is resumed; otherwise the event
     * is ignored.
     */
    @Override
    public void created(TeamInfo teamInfo) {
        if (isResumed()) {
            getGroupData();
        }
    }

    /**
     * Any team info change reloads the whole list, whatever the resume state, and so rebuilds all
     * three adapters.
     */
    @Override
    public void infoChange(TeamInfo teamInfo) {
        getGroupData();
    }

    @Override
    public void p2pJoined(TeamInfo info, IMMessage attach) {
        if (isResumed()) {
            getGroupData();
        }
    }

    /**
     * Calls remove with teamId on every section adapter that exists, skipping null slots.
     */
    @Override
    public void quit(String teamId, String account, String teamName, String nickName) {
        for (GroupListAdapter groupsAdapter : groupsAdapters) {
            if (groupsAdapter != null) {
                groupsAdapter.remove(teamId);
            }
        }
    }

    /**
     * The star update is deferred until the current thread's message queue is idle. Returning
     * false removes the idle handler after one run, and runOnUiThread moves the adapter change to
     * the main thread. Looper.myQueue requires the calling thread to have a Looper.
     */
    @Override
    public void addStarGroup(TeamInfo teamInfo) {
        Looper.myQueue().addIdleHandler(() -> {
            runOnUiThread(() -> refreshStarGroup(teamInfo, true));
            return false;
        });
    }

    @Override
    public void removeStarGroup(TeamInfo teamInfo) {
        Looper.myQueue().addIdleHandler(() -> {
            runOnUiThread(() -> refreshStarGroup(teamInfo, false));
            return false;
        });
    }

    /**
     * Adds the team to, or removes it from, the starred section. It then tells the owned and
     * joined sections to update the star mark of the same team. Before the first load has built
     * all three adapters it does nothing, as that load brings the starred list anyway.
     */
    private void refreshStarGroup(TeamInfo teamInfo, boolean add) {
        if (groupsAdapters[0] == null || groupsAdapters[1] == null || groupsAdapters[2] == null) {
            return;
        }
        if (add) {
            groupsAdapters[0].add(teamInfo);
        } else {
            groupsAdapters[0].remove(teamInfo.getTeam_id());
        }
        groupsAdapters[1].notifyItemStar(teamInfo, add);
        groupsAdapters[2].notifyItemStar(teamInfo, add);
    }

    /**
     * 获取群列表
     */
    private void getGroupData() {
        // The map step below runs on the IO thread and blocks on the star request. The adapters
        // are therefore built off the main thread, and only setAdapter runs on it.
        Observable.fromCallable(() -> GroupManager.get().getTeams(DataFetchType.REMOTE))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((d) -> showLoading())
                .map(teamInfos -> {
                    List<TeamInfo> created = new ArrayList<>();
                    List<TeamInfo> joined = new ArrayList<>();
                    Collection<TeamInfo> star;
                    try {
                       // Waits for the remote starred list. Any failure, including an interrupted
                       // wait, is logged, and the locally cached starred list is used instead.
                       star= GroupManager.get().getRemoteCategoryGroupList().toFuture().get();
                    }catch (Exception e){
                        MLog.e(e);
                        star=GroupManager.get().getLocalCategoryGroupList();
                    }
                    for (TeamInfo teamInfo : teamInfos) {
                        // Marks each team as starred when the starred collection contains it, so
                        // rows in the owned and joined sections can show the star state.
                        teamInfo.setTag(star.contains(teamInfo));
                        // Teams owned by the current uid go to the owned section; every other
                        // team, including one with a null owner, goes to joined.
                        if (TextUtils.equals(teamInfo.getOwner(), MucSdk.uid())) {
                            created.add(teamInfo);
                        } else {
                            joined.add(teamInfo);
                        }
                    }
                    // The first constructor argument is 2, 0 and 1 for the starred, owned and
                    // joined sections. The starred list is copied into a new ArrayList, so the
                    // adapter's add and remove calls change the copy and not the fetched
                    // collection.
                    groupsAdapters[0] = new GroupListAdapter(2, new ArrayList<>(star));
                    groupsAdapters[1] = new GroupListAdapter(0, created);
                    // The owned and joined sections start collapsed; the starred section keeps the
                    // adapter's default.
                    groupsAdapters[1].setCollapse(true);
                    groupsAdapters[2] = new GroupListAdapter(1, joined);
                    groupsAdapters[2].setCollapse(true);
                    // One click listener and one swipe listener, both holding this fragment, are
                    // shared by all three sections.
                    GroupItemClickListener listener = new GroupItemClickListener(this);
                    GroupSwipeClickListener swipeClickListener = new GroupSwipeClickListener(this);
                    groupsAdapters[0].setOnItemClickListener(listener);
                    groupsAdapters[1].setOnItemClickListener(listener);
                    groupsAdapters[2].setOnItemClickListener(listener);
                    groupsAdapters[0].setOnSwipeClickListener(swipeClickListener);
                    groupsAdapters[1].setOnSwipeClickListener(swipeClickListener);
                    groupsAdapters[2].setOnSwipeClickListener(swipeClickListener);
                    // The search header wraps the three adapters, and tapping it opens group
                    // search.
                    headerAdapter = new HeaderAdapter(R.layout.view_mc_gray_common_search, groupsAdapters);
                    headerAdapter.getHeaderViewAdapter().setOnItemClickListener(v -> V5SearchActivity.searchGroup(getActivity()));
                    return headerAdapter;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<MergeAdapter>(requireContext()) {
                    @Override
                    public void onSuccess(MergeAdapter data) {
                        recyclerView.setAdapter(data);
                        // A count of 5 or less is treated as having no groups: with 5 items the
                        // empty layout is shown and the list hidden, while with 6 the list is
                        // shown.
                        show(data.getItemCount() <= 5);
                    }

                    @Override
                    public void report(Context context, Throwable e) {

                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                        // On failure the empty layout is shown in place of the list.
                        show(true);
                    }

                    @Override
                    public void onFinal() {
                        // Closes the loading dialog opened in doOnSubscribe.
                        hideTipsDialog();
                    }

                    private void show(boolean display) {
                        // The list is made INVISIBLE rather than GONE while the empty layout
                        // shows, so it keeps its space. Both views' visibility and the empty tip
                        // are set on every call.
                        McEmptyLayout emptyLayout = McEmptyLayout.bindTarget(recyclerView);
                        emptyLayout.setVisibility(display ? View.VISIBLE : View.GONE);
                        emptyLayout.setStateAppearance(0, getString(R.string.p_session_no_group_tip));
                        recyclerView.setVisibility(display ? View.INVISIBLE : View.VISIBLE);
                    }
                });


    }

    /**
     * 解散群
     */
    final void dismissGroup(TeamInfo group) {
        // When an activity is attached and the client is not logged in, a toast is shown and the
        // item is dropped, so no dismiss request is sent. With no activity attached, the item
        // passes on.
        Observable.just(group)
                .filter(d -> {
                    if (getActivity() != null && MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS) {
                        ToastUtils.showShort(getActivity(), R.string.p_session_dissmiss_group_failed);
                        return false;
                    }
                    return true;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnNext(d -> GroupManager.get().dismiss(d.getTeam_id(), MIMClient.getUsername()))
                .subscribe(e -> {
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String code, String msg) {
                        if (getContext() != null)
                            ToastUtils.showShort(getContext(), ErrorTipBean.getErrorMsg(getContext(), code, msg));
                    }
                });
    }

    /**
     * 离开群
     */
    final void leaveGroup(TeamInfo group) {
        Observable.just(group)
                .filter(d -> {
                    if (getActivity() != null && MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS) {
                        ToastUtils.showShort(getActivity(), R.string.p_session_leave_group_failed);
                        return false;
                    }
                    return true;
                })
                .map(d -> GroupManager.get().leave(d.getTeam_id(), MIMClient.getUsername()))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(e -> {
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String code, String msg) {
                        if (getContext() != null)
                            ToastUtils.showShort(getContext(), ErrorTipBean.getErrorMsg(getAppContext(), code, msg));
                    }
                });

    }

    /**
     * Returns true only when Coco is enabled and the team's client custom JSON has a coco object
     * whose open flag is true. An empty custom string returns false. Invalid JSON or a missing
     * coco object throws inside the try, is logged and also yields false.
     */
    final boolean isCoco(TeamInfo user) {
        if (CocoHelperKt.isCocoEnable()) {
            try {
                if (TextUtils.isEmpty(user.getClientCustom())) {
                    return false;
                }
                JSONObject custom = new JSONObject(user.getClientCustom());
                return custom.optJSONObject("coco").optBoolean("open");
            } catch (Exception e) {
                MLog.e(e);
            }
        }
        return false;
    }

    final void showCoCoDialog(TeamInfo groupChatData) {
        try {
            // The current user's member record is read from local data before the dialog is built,
            // so the positive button can pass it to enterCoco. Any exception here is logged, and
            // no dialog is shown.
            Member member = GroupManager.get().getMember(groupChatData.getTeam_id(), MucSdk.uid(), MucSdk.appKey(), DataFetchType.LOCAL);
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.p_session_group_setting_coco_dialog)
                    .setPositiveButton(R.string.p_session_group_setting_coco, (dialog, which) -> CocoHelperKt.enterCoco(getActivity(), groupChatData.getTeam_id(), member, "edit"))
                    .setNegativeButton(R.string.back, null)
                    .show();
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    @Override
    public void refreshAccess() {
        // Wraps the view in the org watermark only when that watermark is enabled and the SDK
        // reports that a login is possible; otherwise the view is left unchanged.
        if (DifferentBean.getInstance().showOrgWaterMark()&& MucSdk.canLogin()) {
            WaterContainer.wrap(requireView(), WaterMarkHelperKt.getWaterMarkOrg(requireContext(), MucSdk.uid(),MucSdk.curUserInfo().getName()));
        }
    }
}
