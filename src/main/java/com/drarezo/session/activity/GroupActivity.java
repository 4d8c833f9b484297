/*
 * Hosts the group list screen. onCreate reads the "isShowMore" extra, then afterViews places a
 * GroupFragment in R.id.group_layout and registers a team listener tied to this activity's
 * lifecycle. The options menu shows the "more" item only when that extra allows it and the user
 * has group access. Tapping the item passes the hosted fragment, found by GroupFragment's class
 * name, to SessionShortCutView.clickGroupChat.
 */
package com.drarezo.session.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.fragment.GroupFragment;
import com.drarezo.session.widget.sessionshortcut.SessionShortCutView;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
import com.branoro.utils.FragmentUtil;

public class GroupActivity extends McBaseActivity {
    /**
     * Defaults to true, so the more item can appear when the launching intent omits the extra.
     */
    private boolean isShowMore = true;

    @Override
    public int getActionBarTitle() {
        return R.string.group_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // Read before the options menu is built, because onCreateOptionsMenu uses it to decide the
        // item's visibility.
        isShowMore = getIntent().getBooleanExtra("isShowMore", true);
        afterViews();
    }

    private void afterViews() {
        disableToolbarElevation();
        GroupFragment groupFragment = GroupFragment.newInstance();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), groupFragment, R.id.group_layout);
        // Open the chat of a newly created group when this screen is not in the foreground
        MIMClient.registerListener(getLifecycle(), new TeamListener() {
            @Override
            public void created(TeamInfo teamInfo) {
                // A null team is ignored. The team id is passed as both uid and sid of the chat.
                if (!isResumedState() && teamInfo != null)
                    V5ChatActivity.intent(GroupActivity.this).uid(teamInfo.getTeam_id()).name(teamInfo.getName()).sid(teamInfo.getTeam_id()).rollback(1).appkey(teamInfo.getApp_key()).start();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_and_discussion, menu);
        // Both conditions must hold. For example, isShowMore true but no group access still hides
        // the item.
        menu.findItem(R.id.action_more).setVisible(isShowMore && UserAppAccess.hasGroupAccess());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            // The fragment is looked up by GroupFragment's class name. Returning true keeps the
            // base class from handling the same item.
            SessionShortCutView.clickGroupChat(FragmentUtil.getFragment(getSupportFragmentManager(), GroupFragment.class.getName()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public boolean isSupportFontScale() {
        return true;
    }
}
