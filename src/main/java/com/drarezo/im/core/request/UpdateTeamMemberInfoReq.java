package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of team/updatememberinfo: one member's own settings in a group.
 */
public class UpdateTeamMemberInfoReq {
    @SerializedName("id")
    private String id;
    @SerializedName("memberinfo")
    private com.drarezo.im.api.model.Member memberinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public com.drarezo.im.api.model.Member getMemberinfo() {
        return memberinfo;
    }

    public void setMemberinfo(com.drarezo.im.api.model.Member memberinfo) {
        this.memberinfo = memberinfo;
    }
}
