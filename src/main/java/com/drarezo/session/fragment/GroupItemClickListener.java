/*
 * Row clicks of GroupFragment's three group sections: a group row opens its chat; a section title
 * is handled by the adapter itself (it toggles collapse), so nothing more happens here.
 */
package com.drarezo.session.fragment;

import android.view.View;

import com.drarezo.contacts.adapter.GroupListAdapter;
import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.session.chat.V5ChatActivity;

class GroupItemClickListener implements GroupListAdapter.OnItemClickListener {
    private final GroupFragment fragment;

    GroupItemClickListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(GroupListAdapter parent, GroupsAdapter.ItemHolder item, GroupSelectedItem selectedItem) {
        if (fragment.getContext() == null || selectedItem == null) {
            return;
        }
        TeamInfo teamInfo = selectedItem.getTeamInfo();
        V5ChatActivity.intent(fragment.getContext())
                .sid(teamInfo.getTeam_id())
                .name(teamInfo.getName())
                .appkey(teamInfo.getApp_key())
                .start();
    }

    @Override
    public void onTitleClickListener(GroupListAdapter groupListAdapter, int groupId, boolean isOpen, View view) {
    }
}
