/*
 * Manages one group's settings: it shows the number of managers and lets the current user change
 * the join mode and the invite rule, open the manager list, and start an ownership transfer.
 * Manager data is loaded on an io thread, while the team record is read through GroupManager. Two
 * lifecycle-bound listeners reload whichever part a team or manager event touches. Join-mode and
 * invite changes edit the cached TeamInfo in place and push it with updateTeamInfo. The screen
 * then learns the saved state when refreshGroup runs again. It closes itself when the group is
 * dismissed or the user stops being owner.
 */
package com.drarezo.session.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamManagerListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.session.bean.MemberUserLiveDataKt;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupManageActivity extends McBaseActivity {
    public static final String EXTRA_SID = "sid";
    /**
     * Group id from the "sid" extra; every listener callback compares against it before acting.
     */
    private String mCurrentSid;
    AppCompatTextView memberNumTV;
    AppCompatTextView modeTV;
    AppCompatTextView inviteTV;
    AppCompatTextView transferTV;
    /**
     * Set as a side effect inside refreshMembers' map step, on the io thread, and read afterwards
     * on the main thread; it stays null if the user's account is not in the fetched list.
     */
    private Member mCurrentMember;
    View manageLayout;
    View joinModeLayout;
    View inviteLayout;
    /**
     * Index order matters: refreshJoinModeAndInvite maps NO_VERIFY, NEED_VERIFY and REJECT_ALL to
     * 0, 1, 2, and clickJoinMode maps sheet positions 0, 1, 2 back to the same modes.
     */
    private String[] modeArray;
    /**
     * Index 0 means only owner or managers may invite and index 1 means anyone may; both display
     * and clickInvite rely on that order.
     */
    private String[] inviteArray;
    /**
     * Shared by display and both action sheets. The sheets change fields on this same object
     * before sending it, so it reflects the edit even if the update fails.
     */
    private TeamInfo mCurrentTeamInfo;

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_group_setting_manage_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        memberNumTV = findViewById(R.id.group_setting_member_num);
        modeTV = findViewById(R.id.group_manager_mode);
        inviteTV = findViewById(R.id.group_manager_invite);
        transferTV = findViewById(R.id.transfer_tv);
        manageLayout = findViewById(R.id.manager_layout);
        joinModeLayout = findViewById(R.id.join_mode_layout);
        inviteLayout = findViewById(R.id.invite_layout);
        mCurrentSid = getIntent().getStringExtra(EXTRA_SID);
        modeArray = getResources().getStringArray(R.array.p_session_group_setting_join_mode);
        inviteArray = getResources().getStringArray(R.array.p_session_group_setting_invite_mode);
        disableToolbarElevation();
        // Members and team are loaded independently; neither depends on the other having finished.
        refreshMembers();
        refreshGroup();
        MIMClient.listener(new TeamListener() {
            @Override
            public void creatorChange(String oldC, String newC, String teamId) {
                if (TextUtils.equals(teamId,mCurrentSid)){
                    if (TextUtils.equals(oldC,MIMClient.getUsername())){
                      finish();
                    } else {
                        if (TextUtils.equals(newC,MIMClient.getUsername()))
                        transferTV.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void dismissed(String dismiss, String owner, String teamId, String teamName) {
                if (TextUtils.equals(teamId,mCurrentSid))
                finish();
            }

            @Override
            public void infoChange(TeamInfo team) {
                // Both info changes and added members reload the team record, refreshing the join
                // mode and invite texts.
                if (TextUtils.equals(team.getTeam_id(),mCurrentSid))
                refreshGroup();
            }

            @Override
            public void membersAdded(List<String> accounts, String teamId, String operator, List<String> nicks, List<String> cards) {
                if (TextUtils.equals(teamId,mCurrentSid))
                refreshGroup();
            }

            @Override
            public void quit(String teamId, String account,String teamName,String nickName) {
                if (TextUtils.equals(mCurrentSid,teamId) && TextUtils.equals(account, MIMClient.getUsername()))
                    finish();
            }

        }).lifecycle(getLifecycle()).register();

        // Changes to the manager set reload the member list, so the manager count and transfer
        // visibility follow them.
        MIMClient.listener(new TeamManagerListener() {
            @Override
            public void add(String teamId, String adder, String[] accounts, String[] nicks, String[] cards) {
                if (TextUtils.equals(teamId,mCurrentSid))
                    refreshMembers();
            }

            @Override
            public void remove(String teamId, String remover, String[] accounts, String[] nicks, String[] cards) {
                if (TextUtils.equals(teamId,mCurrentSid))
                    refreshMembers();
            }
        }).lifecycle(getLifecycle()).register();

        // Click handlers are attached in code, so the public click methods are used even without
        // layout-declared onClick attributes.
        findViewById(R.id.manager_layout).setOnClickListener(this::clickGroupMember);
        findViewById(R.id.join_mode_layout).setOnClickListener(this::clickJoinMode);
        findViewById(R.id.invite_layout).setOnClickListener(this::clickInvite);
        findViewById(R.id.transfer_tv).setOnClickListener(this::clickTransfer);
    }

    private void refreshMembers(){
        // Members are read with LOCAL_REMOTE, and the group assistant is removed before counting,
        // so it never counts as a manager.
        Flowable.fromCallable(() -> MemberUserLiveDataKt.excludeGroupAssistant(GroupManager.get().getMembers(mCurrentSid,DataFetchType.LOCAL_REMOTE))).map(new Function<List<Member>, List<Member>>() {
            @Override
            public List<Member> apply(List<Member> members) throws Exception {
                // collect the managers and remember the current user's member entry
                List<Member> managerList = new ArrayList<>();
                for (Member member : members) {
                        if (member.isManager()) {
                            managerList.add(member);
                        }
                        if (TextUtils.equals(member.getAccount(), MIMClient.getUsername())){
                            mCurrentMember = member;
                        }
                }
                // Only managers flow downstream; the user's own entry is kept aside in
                // mCurrentMember.
                return managerList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Consumer<List<Member>>() {
            @Override
            public void accept(List<Member> members) throws Exception {
                // The number shown is the size of the manager list, not the whole group. For
                // example, 3 managers in a 20-person group shows 3.
                memberNumTV.setText(getString(R.string.p_session_group_setting_member_num, members.size()));
                // The transfer action is only ever made visible here, never hidden; an owner
                // change away from this user closes the screen instead.
                if (mCurrentMember.isOwner()){
                    transferTV.setVisibility(View.VISIBLE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.e("refreshMembers error:" + throwable.getMessage());
            }
        });
    }

    private void refreshGroup(){
        // With no subscribeOn, getTeam runs on the caller's thread, which is the main thread from
        // onCreate and listener callbacks.
        Observable.just(mCurrentSid).map(new Function<String, TeamInfo>() {
            @Override
            public TeamInfo apply(String sid) throws Exception {
                return GroupManager.get().getTeam(sid);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TeamInfo>() {
            @Override
            public void accept(TeamInfo teamInfo) throws Exception {
               refreshJoinModeAndInvite(teamInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.e("refreshGroup error:" + throwable.getMessage());
            }
        });
    }
    private void refreshJoinModeAndInvite(TeamInfo teamInfo){
        mCurrentTeamInfo = teamInfo;
        // Department groups hide both rows, but the texts below are still filled in.
        if (mCurrentTeamInfo.isDepartGroup()){
            inviteLayout.setVisibility(View.GONE);
            joinModeLayout.setVisibility(View.GONE);
        }
        // Any other join mode type leaves the previous text on screen.
        switch (teamInfo.getJoinModeType()) {
            case NO_VERIFY:
                modeTV.setText(modeArray[0]);
                break;
            case NEED_VERIFY:
                modeTV.setText(modeArray[1]);
                break;
            case REJECT_ALL:
                modeTV.setText(modeArray[2]);
                break;
            default:
                break;
        }
        if (teamInfo.isEnable_member_invite()){
            inviteTV.setText(inviteArray[1]);
        } else {
            inviteTV.setText(inviteArray[0]);
        }
    }
    public void clickGroupMember(View view){
        Intent intent = new Intent(getContext(), GroupManagerActivity.class);
        intent.putExtra("sid",mCurrentSid);
        startActivity(intent);
        report("管理员", "click_button_manager", "10000268", "");
    }
    public void clickJoinMode(View view){
        McActionSheet.ListAdapter listAdapter = new McActionSheet.ListAdapter<>(modeArray);
        // The chosen position is read inside the callable, so it and the report call run on the io
        // thread.
        listAdapter.setOnItemClickListener((dialog, holder, data) -> {
            Observable.fromCallable(() -> {
                int position = holder.getAdapterPosition();
                switch (position){
                    case 0:
                        mCurrentTeamInfo.setJoin_mode("noVerify");
                        report("加群方式", "click_button_addgroupway","10000269", "允许任何人加入");
                        break;
                    case 1:
                        mCurrentTeamInfo.setJoin_mode("needVerify");
                        report("加群方式", "click_button_addgroupway", "10000269","需要管理员批准");
                        break;
                    case 2:
                        mCurrentTeamInfo.setJoin_mode("rejectAll");
                        report("加群方式", "click_button_addgroupway", "10000269","不允许任何人加入");
                        break;
                }
                // The update is sent for every tap; a position outside 0 to 2 leaves the join mode
                // unchanged but still resends the team.
                GroupManager.get().updateTeamInfo(mCurrentTeamInfo, MIMClient.getUsername());
                return true;
            }).subscribeOn(Schedulers.io()).compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MLog.e("set group mode error:" + throwable.getMessage());
                }
            });

        });
        McActionSheet sheet = new McActionSheet.Builder()
                .setAdapter(listAdapter).build();
        sheet.show(getSupportFragmentManager());
    }
    public void clickInvite(View view){
        McActionSheet.ListAdapter listAdapter = new McActionSheet.ListAdapter<>(inviteArray);
        listAdapter.setOnItemClickListener((dialog, holder, data) -> {
            Observable.fromCallable(() -> {
                int position = holder.getAdapterPosition();
                switch (position){
                    case 0:
                        // Position 0 turns member invites off and position 1 turns them on,
                        // matching the display order of inviteArray.
                        mCurrentTeamInfo.setEnable_member_invite(false);
                        report("邀请新成员", "click_button_invite", "10000270","仅群主/管理员");
                        break;
                    case 1:
                        mCurrentTeamInfo.setEnable_member_invite(true);
                        report("邀请新成员", "click_button_invite", "10000270","允许任何人");
                        break;
                }
                // As with the join mode, the on-screen text is not changed here; it updates when
                // refreshGroup next runs.
                GroupManager.get().updateTeamInfo(mCurrentTeamInfo,MIMClient.getUsername());
                return true;
            }).subscribeOn(Schedulers.io()).compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MLog.e("set group invite error:" + throwable.getMessage());
                }
            });
        });
        McActionSheet sheet = new McActionSheet.Builder()
                .setAdapter(listAdapter).build();
        sheet.show(getSupportFragmentManager());
    }
    public void clickTransfer(View view){
        Intent intent = new Intent(getContext(),GroupMemberActivity.class);
        intent.putExtra("sid",mCurrentSid);
        // member list mode for picking the new group owner
        intent.putExtra("mode",4);
        startActivity(intent);
        report("转让群", "click_button_transfergroup", "10000271", "");
    }

    /**
     * 群管理页面点击事件埋点数据上报
     *
     * @param element_content 页面内容
     * @param element_id 按钮ID
     * @param unique_id 事件ID
     */
    private void report(String element_content, String element_id, String unique_id, String ext_info) {
        // The fixed module and page keys identify this screen as group management; only the
        // element fields and optional ext_info vary per call.
        Bundle bundle = new Bundle();
        bundle.putString("module_name1","消息");
        bundle.putString("module_name2","群聊右上角组件");
        bundle.putString("module_name3","群设置");
        bundle.putString("module_name4","管理群");
        bundle.putString("page_name","管理群");
        bundle.putString("page_eng_name","page_groupmanage");
        bundle.putString("element_id", element_id);
        bundle.putString("element_content", element_content);
        if (!TextUtils.isEmpty(ext_info)) {
            bundle.putString("ext_info", ext_info);
        }
        bundle.putString("unique_id", unique_id);
        TraceReport.report("user_behavior_event", bundle);
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }
}
