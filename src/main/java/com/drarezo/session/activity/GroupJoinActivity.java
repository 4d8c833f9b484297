/*
 * Shows one group's head, name and member count, and lets the user either open its chat or apply
 * to join. onCreate binds the views, reads the "sid" and "name" extras that start() writes, and
 * registers a listener that opens the chat when a p2pJoined event for this sid arrives. It then
 * calls getTeamInfo, which checks membership remotely to choose which button is visible. Next it
 * loads the team, from the local copy for members and remotely for others, and uses the join mode
 * to set the tips and click handlers. The teamInfo field filled there is what clickApply and
 * jumpToChatActivity work from.
 */
package com.drarezo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ErrorTipBean;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.AppUtil;
import com.branoro.utils.OrgUtils;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GroupJoinActivity extends McBaseActivity implements View.OnClickListener {
    ImageView groupHeadIv;
    TextView groupNameTv;
    TextView quitOrApplyBtn;
    TextView startToGroupchatBtn;
    TextView departGroupTip;
    TextView tvGroupTips;

    /**
     * Group id used for every server call on this screen.
     */
    String sid;
    /**
     * Fallback title, shown only when team info cannot be loaded.
     */
    String name;
    /**
     * Null until getTeamInfo delivers a team or the 19006 branch of onClick refetches it.
     * clickApply does nothing while it is null.
     */
    private TeamInfo teamInfo;
    /**
     * Set by the membership check. Used to hide the join-mode tips from existing members.
     */
    private boolean isGroupMember = false;

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_apply_to_add_group;
    }

    public static void start(Context context, String sid, String name) {
        Intent intent = new Intent(context, GroupJoinActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);
        groupHeadIv = findViewById(R.id.img_group_head);
        groupNameTv = findViewById(R.id.tv_group_name);
        startToGroupchatBtn = findViewById(R.id.start_to_groupchat);
        quitOrApplyBtn = findViewById(R.id.quit_or_apply);
        departGroupTip = findViewById(R.id.tv_depart_group_tip);
        tvGroupTips = findViewById(R.id.tv_group_tips);
        sid = getIntent().getStringExtra("sid");
        name = getIntent().getStringExtra("name");
        MIMClient.registerListener(getLifecycle(), new TeamListener() {
            @Override
            public void p2pJoined(TeamInfo teamInfo, IMMessage message) {
                // Events for other groups are ignored. For this sid it shows a success toast,
                // opens the chat and closes this screen.
                if (teamInfo != null && TextUtils.equals(sid,teamInfo.getTeam_id())) {
                    ToastUtils.showShort(getContext(), R.string.mc_join_group_success);
                    V5ChatActivity.intent(GroupJoinActivity.this).sid(teamInfo.getTeam_id())
                            .name(teamInfo.getName())
                            .uid(teamInfo.getTeam_id())
                            .appkey(teamInfo.getApp_key())
                            .start();
                    finish();
                }
            }
        });
        getTeamInfo();
    }

    /**
     * The chain switches threads four times. The membership check runs on io, the button swap on
     * main, the team fetch on io, and rendering on main. showLoading runs at subscribe time, and
     * each terminal callback calls hideTipsDialog.
     */
    private void getTeamInfo() {
        // Membership check; any failure is treated as "not a member"
        Observable.fromCallable(() -> GroupManager.get().getMember(sid, MucSdk.uid(), MucSdk.appKey(), DataFetchType.REMOTE) != null)
                .onErrorResumeNext(new Observable<Boolean>() {
                    @Override
                    protected void subscribeActual(Observer<? super Boolean> observer) {
                        // Emits a single false, so the rest of the chain runs exactly as for a
                        // non-member.
                        observer.onNext(false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(isMember -> {
                    // Stored first because the join-mode switch in the final consumer reads it.
                    isGroupMember = isMember;
                    if (isMember) {
                        startToGroupchatBtn.setVisibility(View.VISIBLE);
                        quitOrApplyBtn.setVisibility(View.GONE);
                    } else {
                        quitOrApplyBtn.setVisibility(View.VISIBLE);
                        startToGroupchatBtn.setVisibility(View.GONE);
                    }
                })
                .observeOn(Schedulers.io())
                .map(isMember -> {
                    // Members read the team with DataFetchType.LOCAL. Non-members fetch it with
                    // DataFetchType.REMOTE.
                    if (isMember) {
                        return placeholderIfNull(GroupManager.get().getTeam(sid, DataFetchType.LOCAL, false));
                    } else {
                        return placeholderIfNull(GroupManager.get().getTeam(sid, DataFetchType.REMOTE, false));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TeamInfo>() {
                    @Override
                    public void accept(TeamInfo teamInfo) {
                        hideTipsDialog();
                        // A null team becomes a placeholder that carries only the sid, so the head
                        // loader and the code below still have an object to read.
                        if (teamInfo == null) {
                            teamInfo = new TeamInfo();
                            teamInfo.setTeam_id(sid);
                        }
                        GroupJoinActivity.this.teamInfo = teamInfo;
                        GlideUtil.loadGroupHead(groupHeadIv, teamInfo);
                        // For example, a team named "Dev" with 12 members shows as "Dev  (12)",
                        // with two spaces before the count.
                        String name = teamInfo.getName() + "  (" + teamInfo.getMember_num() + ")";
                        groupNameTv.setText(name);
                        // For this kind of group the apply button is disabled and greyed out. The
                        // tip appears only when that button is visible, which means only for
                        // non-members.
                        if (teamInfo.isDepartGroup()) {
                            quitOrApplyBtn.setEnabled(false);
                            quitOrApplyBtn.setTextColor(ContextCompat.getColor(GroupJoinActivity.this, R.color.p_app_choose_search_confirm));
                            if (quitOrApplyBtn.getVisibility() == View.VISIBLE) {
                                departGroupTip.setVisibility(View.VISIBLE);
                            }
                        }
                        // noVerify and needVerify attach the apply click handler. rejectAll and
                        // any other mode attach none, so tapping apply does nothing there.
                        // needVerify and rejectAll show their tip only to non-members.
                        switch (teamInfo.getJoin_mode()) {
                            case "noVerify":
                                tvGroupTips.setVisibility(View.GONE);
                                quitOrApplyBtn.setOnClickListener(GroupJoinActivity.this);
                                break;
                            case "needVerify":
                                quitOrApplyBtn.setOnClickListener(GroupJoinActivity.this);
                                tvGroupTips.setVisibility(isGroupMember ? View.GONE : View.VISIBLE);
                                tvGroupTips.setText(R.string.p_session_need_verify_join_group_tips);
                                break;
                            case "rejectAll":
                                tvGroupTips.setVisibility(isGroupMember ? View.GONE : View.VISIBLE);
                                tvGroupTips.setText(R.string.p_session_reject_all_join_group_tips);
                                quitOrApplyBtn.setTextColor(ContextCompat.getColor(GroupJoinActivity.this, R.color.p_app_choose_search_confirm));
                                quitOrApplyBtn.setBackgroundColor(ContextCompat.getColor(GroupJoinActivity.this, R.color.p_app_choose_sure_btn_bg));
                                break;
                            default:
                                break;
                        }
                        // Always attached. Whether the button can be used depends only on the
                        // visibility chosen by the membership check.
                        startToGroupchatBtn.setOnClickListener(GroupJoinActivity.this);
                    }
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String code, String message) {
                        hideTipsDialog();
                        // 19005: the group has been dismissed
                        if (TextUtils.equals(code, "19005")) {
                            quitOrApplyBtn.setTextColor(ContextCompat.getColor(GroupJoinActivity.this, R.color.p_app_choose_search_confirm));
                            quitOrApplyBtn.setBackgroundColor(ContextCompat.getColor(GroupJoinActivity.this, R.color.p_app_choose_sure_btn_bg));
                            quitOrApplyBtn.setText(R.string.p_session_group_dismissed_tip);
                        } else {
                            // Any other IM error code shows a placeholder head, the name from the
                            // extra and a network-error toast. The buttons keep the state the
                            // membership check gave them.
                            TeamInfo teamInfo = new TeamInfo();
                            teamInfo.setTeam_id(sid);
                            GlideUtil.loadGroupHead(groupHeadIv, teamInfo);
                            groupNameTv.setText(name);
                            ToastUtils.showShort(getContext(), R.string.p_app_tag_network_error);
                        }
                    }

                    @Override
                    public void onOtherError(Throwable throwable) {
                        super.onOtherError(throwable);
                        hideTipsDialog();
                        TeamInfo teamInfo = new TeamInfo();
                        teamInfo.setTeam_id(sid);
                        GlideUtil.loadGroupHead(groupHeadIv, teamInfo);
                        groupNameTv.setText(name);
                        quitOrApplyBtn.setText(R.string.p_session_group_dismissed_tip);
                        quitOrApplyBtn.setTextColor(ContextCompat.getColor(GroupJoinActivity.this, R.color.p_app_choose_search_confirm));
                        quitOrApplyBtn.setBackgroundColor(ContextCompat.getColor(GroupJoinActivity.this, R.color.p_app_choose_sure_btn_bg));
                    }
                });
    }

    private TeamInfo placeholderIfNull(TeamInfo team) {
        if (team == null) {
            team = new TeamInfo();
            team.setTeam_id(sid);
            // No join mode: the switches on it take their default branch instead of throwing.
            team.setJoin_mode("");
        }
        return team;
    }

    /**
     * Works only after teamInfo is set. noVerify and needVerify send an apply request. rejectAll
     * sends nothing and only shows the rejection tip on screen.
     */
    void clickApply() {
        if (teamInfo != null) {
            switch (teamInfo.getJoin_mode()) {
                case "noVerify":
                case "needVerify":
                    showLoading(false);
                    // The display name comes from OrgUtils.getShowName with the current user's
                    // name and English name. The request runs on AppUtil.chatPool() and is bound
                    // to the activity lifecycle. doFinally hides the loading dialog after either
                    // success or error.
                    Observable.fromCallable(() -> GroupManager.get().apply(sid, OrgUtils.getShowName(MucSdk.curUserInfo().getName(), MucSdk.curUserInfo().getNameEn()), MucSdk.uid(), ""))
                            .subscribeOn(AppUtil.chatPool())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .doFinally(this::hideTipsDialog)
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String teamId) {
                                    // Only needVerify with a matching team id shows the waiting
                                    // toast and finishes. For noVerify this consumer does nothing,
                                    // and the p2pJoined listener from onCreate opens the chat when
                                    // the join event for this sid arrives.
                                    if (teamInfo!=null&&TextUtils.equals(teamInfo.getJoin_mode(),"needVerify")
                                        && TextUtils.equals(teamInfo.getTeam_id(),teamId)) {
                                        ToastUtils.showShort(getContext(),R.string.mc_join_group_wait_checking);
                                        finish();
                                    }
                                }
                            }, new ImExceptionConsumer(){
                                @Override
                                public void onError(String code, String message) {
                                    // Code 19005 shows the dismissed toast and closes the screen.
                                    // Every other code shows the generic cannot-join toast and
                                    // leaves the screen open. Both cases log the error message.
                                    if (TextUtils.equals(code,"19005")){
                                        ToastUtils.showShort(GroupJoinActivity.this.getContext(), R.string.p_session_group_has_dismiss);
                                        finish();
                                    } else {
                                        ToastUtils.showShort(GroupJoinActivity.this.getContext(), R.string.p_session_no_join_group_tips);
                                    }
                                    MLog.e(ErrorTipBean.getErrorMsg(getContext(),code,message));
                                }
                            });
                    break;
                // The tip and the button text are both set to the rejection message, and the
                // button is greyed out.
                case "rejectAll":
                    tvGroupTips.setVisibility(View.VISIBLE);
                    tvGroupTips.setText(R.string.p_session_reject_all_join_group_tips);
                    quitOrApplyBtn.setText(R.string.p_session_reject_all_join_group_tips);
                    quitOrApplyBtn.setTextColor(ContextCompat.getColor(this, R.color.p_app_choose_search_confirm));
                    quitOrApplyBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.p_app_choose_sure_btn_bg));
                    break;
            }
        }
    }

    void jumpToChatActivity() {
        // Uses teamInfo's id as both sid and uid. Finishing removes this screen from the back
        // stack.
        V5ChatActivity.intent(this).sid(teamInfo.getTeam_id()).name(teamInfo.getName()).uid(teamInfo.getTeam_id())
                .appkey(teamInfo.getApp_key())
                .start();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_to_groupchat) {
            // Membership is re-checked remotely before the chat opens, in case it changed after
            // the screen loaded.
            Observable.fromCallable(() -> GroupManager.get().getMemberResponse(sid, DataFetchType.REMOTE, false))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(memberResponse -> {
                        if (!memberResponse.isSuccess() && TextUtils.equals("19005", memberResponse.getErrorCode())) {
                            ToastUtils.showShort(getContext(), R.string.p_session_group_has_dismiss);
                            finish();
                        } else if (!memberResponse.isSuccess() && TextUtils.equals("19006", memberResponse.getErrorCode())) {
                            Maybe.fromCallable(() -> GroupManager.get().getTeam(sid, DataFetchType.REMOTE, false))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<TeamInfo>() {
                                        @Override
                                        public void accept(TeamInfo teamInfo) {
                                            if (teamInfo != null) {
                                                GroupJoinActivity.this.teamInfo = teamInfo;
                                                if (TextUtils.equals(teamInfo.getJoin_mode(), "rejectAll")) {
                                                    ToastUtils.showShort(getContext(), R.string.p_session_reject_all_join_group_tips);
                                                    finish();
                                                }
                                            }
                                            clickApply();
                                        }
                                    }, throwable -> ToastUtils.showShort(getContext(), R.string.p_session_no_join_group_tips), () -> clickApply());
                        } else {
                            // A successful response, or a failure with any other code, opens the
                            // chat.
                            jumpToChatActivity();
                        }
                    }, throwable -> jumpToChatActivity());
        } else if (id == R.id.quit_or_apply) {
            clickApply();
        }
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }
}
