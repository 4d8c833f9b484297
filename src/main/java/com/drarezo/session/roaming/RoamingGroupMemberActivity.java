/*
 * Lists the members of a group and opens the record view filtered by the member who is tapped. A
 * FrameLayout built in code hosts GroupMemberFragment for the "sid" extra. A tap copies this
 * activity's intent, points it at RoamingRecordActivity and adds memberUid and memberName, so all
 * the original extras go along.
 */
package com.drarezo.session.roaming;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.drarezo.contacts.choose.GroupMemberFragment;
import com.drarezo.mobile.sdk.R;
import com.branoro.activity.McBaseActivity;

public class RoamingGroupMemberActivity extends McBaseActivity {

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_roaming_title_search_by_member;
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The container needs an id so the fragment transaction below can place the fragment into
        // it.
        frameLayout.setId(android.R.id.widget_frame);
        setContentView(frameLayout);
        GroupMemberFragment fragment = GroupMemberFragment.newInstance(getIntent().getStringExtra("sid"), false);
        fragment.setOnMemberItemClickListener((holder, item) -> {
            Intent intent = new Intent(getIntent());
            intent.setComponent(new ComponentName(getContext(), RoamingRecordActivity.class));
            intent.putExtra("memberUid", item.getMember().getAccount());
            intent.putExtra("memberName", item.name());
            startActivity(intent);
        });
        // The fragment is the only content here, so it is marked as visible to the user from the
        // start.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.widget_frame, fragment)
                .commit();
    }
}
