package com.drarezo.im.core.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of team/get_teams: the user's groups.
 */
public class TeamResp {
    @SerializedName("teamlist")
    private List<com.drarezo.im.api.model.TeamInfo> teamlist;

    public List<com.drarezo.im.api.model.TeamInfo> getTeamlist() {
        return teamlist;
    }

    public void setTeamlist(List<com.drarezo.im.api.model.TeamInfo> teamlist) {
        this.teamlist = teamlist;
    }
}
