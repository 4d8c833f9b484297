/*
 * Wraps a team (group chat) as a selectable item keyed by its team id. The name shows the member
 * count, e.g. "Dev(8)"; the avatar key is the TeamInfo itself, as for group sessions.
 */
package com.drarezo.contacts.choose.item;

import android.text.TextUtils;

import com.drarezo.im.api.model.TeamInfo;

import java.util.Locale;

public class GroupSelectedItem implements SelectedItem {
    private final TeamInfo teamInfo;

    public GroupSelectedItem(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    public Object getTag() {
        return teamInfo.getTag();
    }

    @Override
    public String uniqueKey() {
        return teamInfo.getTeam_id();
    }

    @Override
    public String name() {
        return String.format(Locale.getDefault(), "%s(%d)", teamInfo.getName(), teamInfo.getMember_num());
    }

    @Override
    public String appkey() {
        return TextUtils.isEmpty(teamInfo.getApp_key()) ? SelectedItem.super.appkey() : teamInfo.getApp_key();
    }

    @Override
    public TeamInfo avatarKey() {
        return teamInfo;
    }

    @Override
    public int getGroupType() {
        return 2;
    }

    @Override
    public int hashCode() {
        return uniqueKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SelectedItem) {
            return uniqueKey().equals(((SelectedItem) obj).uniqueKey());
        }
        return false;
    }
}
