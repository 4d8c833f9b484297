/*
 * Shows the member list of one group in manager mode and keeps it current. onCreate hosts a
 * GroupMemberFragment for the sid from the intent. It then registers two IM listeners: changes to
 * this group's members or info make the fragment refetch, while dismissal, the user quitting, or
 * ownership moving away from the user close the page. The options menu offers a manage action only
 * to the group owner, and that action opens GroupMemberActivity for the same sid.
 */
package com.drarezo.session.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarezo.contacts.choose.GroupMemberFragment;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamManagerListener;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.session.bean.MemberUserLiveData;
import com.branoro.activity.McBaseActivity;

import java.util.List;

/**
 * 群管理页面
 */
public class GroupManagerActivity extends McBaseActivity {
    public static final String EXTRA_SID = "sid";
    /**
     * Group id read from EXTRA_SID in onCreate; every listener callback compares incoming ids
     * against it, so events for other groups are ignored.
     */
    private String mCurrentSid;
    private static final String KEY_CONTAINER_ID = "containerId";
    private int mContainerId = View.NO_ID;
    @Override
    public int getActionBarTitle() {
        return R.string.p_session_group_setting_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is built in code and given a generated id, kept across recreation, so the
        // fragment transaction below has a view id to add into.
        FrameLayout frameLayout = new FrameLayout(this);
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        if (mContainerId == View.NO_ID) {
            mContainerId = View.generateViewId();
        }
        frameLayout.setId(mContainerId);
        setContentView(frameLayout);
        mCurrentSid = getIntent().getStringExtra(EXTRA_SID);
        // With no sid the page stays empty: no fragment is added and no listeners are registered.
        if (TextUtils.isEmpty(mCurrentSid)) {
            return;
        }
        final GroupMemberFragment groupMemberFragment;
        if (getSupportFragmentManager().findFragmentById(mContainerId) instanceof GroupMemberFragment) {
            groupMemberFragment = (GroupMemberFragment) getSupportFragmentManager().findFragmentById(mContainerId);
        } else {
            groupMemberFragment = GroupMemberFragment.newInstance(mCurrentSid, false);
            Bundle args;
            // Reuses the bundle that newInstance may already have filled, so the two flags below are
            // added to its arguments rather than replacing them.
            if (groupMemberFragment.getArguments() == null) {
                args = new Bundle();
            } else {
                args = groupMemberFragment.getArguments();
            }
            args.putBoolean("groupBy", false);
            args.putBoolean("showManager",true);
            groupMemberFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(frameLayout.getId(),groupMemberFragment).commit();
        }
        groupMemberFragment.setUserVisibleHint(true);
        // Callbacks carrying another group's id, or another user's id for quit and ownership
        // change, do nothing. Membership and info changes for this group only ask the fragment to
        // refetch.
        MIMClient.listener(new TeamListener() {
            @Override
            public void creatorChange(String oldOwner, String newOwner, String sid) {
                // 转让群后,原群主状态退群
                if (TextUtils.equals(sid, mCurrentSid) && TextUtils.equals(oldOwner, MIMClient.getUsername())) {
                    finish();
                }
            }

            @Override
            public void dismissed(String operatorId, String operatorName, String sid, String date) {
                if (TextUtils.equals(sid, mCurrentSid)) {
                    finish();
                }
            }

            @Override
            public void infoChange(TeamInfo teamInfo) {
                if (TextUtils.equals(teamInfo.getTeam_id(), mCurrentSid)) {
                    groupMemberFragment.fetchData();
                }
            }

            @Override
            public void p2pJoined(TeamInfo teamInfo, IMMessage imMessage) {
                if(TextUtils.equals(teamInfo.getTeam_id(),mCurrentSid)){
                    groupMemberFragment.fetchData();
                }
            }

            @Override
            public void membersAdded(List<String> members, String sid, String operatorId, List<String> operatorName, List<String> operatorPhoto) {
                if (TextUtils.equals(sid, mCurrentSid)) {
                    groupMemberFragment.fetchData();
                }
            }

            @Override
            public void quit(String sid, String account, String teamName, String nickName) {
                if (TextUtils.equals(mCurrentSid, sid) && TextUtils.equals(account, MIMClient.getUsername())) {
                    finish();
                }
            }
        })
        .lifecycle(getLifecycle())
        .register();
        // Member add and remove events for this group also trigger a refetch; like the listener
        // above, it is registered with this activity's lifecycle.
        MIMClient.listener(new TeamManagerListener() {
            @Override
            public void add(String sid, String sourceId, String[] memberId, String[] members, String[] nicknames) {
                if (TextUtils.equals(sid, mCurrentSid)) {
                    groupMemberFragment.fetchData();
                }
            }

            @Override
            public void remove(String sid, String sourceId, String[] members, String[] memberId, String[] nicknames) {
                if (TextUtils.equals(sid, mCurrentSid)) {
                    groupMemberFragment.fetchData();
                }
            }
        })
                .lifecycle(getLifecycle())
                .register();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The manage item is inflated only when the cached current member exists and is the owner;
        // otherwise no item is added here, yet true is still returned.
        if(MemberUserLiveData.INSTANCE.getCurrentMember()!=null&&MemberUserLiveData.INSTANCE.getCurrentMember().isOwner()){
            getMenuInflater().inflate(R.menu.group_manager,menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_manage){
            Intent intent = new Intent(getContext(), GroupMemberActivity.class);
            intent.putExtra("sid",mCurrentSid);
            // Opens the member screen for the same group, passing the sid under "sid" and mode 5.
            intent.putExtra("mode",5);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean flag = super.onPrepareOptionsMenu(menu);
        // The color is set in a posted runnable so the lookup happens after the toolbar has laid
        // out the menu; when the item was not inflated the lookup returns null and nothing
        // changes.
        if (getToolbar() != null) {
            // 等菜单视图加载到工具栏后再设置文字颜色
            getToolbar().post(() -> {
                TextView textView = getToolbar().findViewById(R.id.action_manage);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.A06));
                }
            });
        }
        return flag;
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

}
