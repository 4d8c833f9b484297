package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of team/search_own_teams: the user's groups matching value.
 */
public class SearchOwnTeamReq {
    @SerializedName("from")
    private String from;
    @SerializedName("appkey")
    private String appkey;
    @SerializedName("value")
    private String value;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
