package com.drarezo.im.core.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of team/apply_private_group: the joined group.
 */
public class ApplyPrivateGroupResp {
    @SerializedName("team")
    private com.drarezo.im.api.model.TeamInfo team;

    public com.drarezo.im.api.model.TeamInfo getTeam() {
        return team;
    }

    public void setTeam(com.drarezo.im.api.model.TeamInfo team) {
        this.team = team;
    }
}
