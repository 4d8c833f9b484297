package com.drarezo.im.core.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of team/search_own_teams: ids of the groups whose name matches exactly, and of those whose name contains the value.
 */
public class SearchOwnTeamResp {
    @SerializedName("name_match")
    private List<String> nameMatchList;
    @SerializedName("name_included")
    private List<String> nameIncludedList;

    public List<String> getNameMatchList() {
        return nameMatchList;
    }

    public void setNameMatchList(List<String> nameMatchList) {
        this.nameMatchList = nameMatchList;
    }

    public List<String> getNameIncludedList() {
        return nameIncludedList;
    }

    public void setNameIncludedList(List<String> nameIncludedList) {
        this.nameIncludedList = nameIncludedList;
    }
}
