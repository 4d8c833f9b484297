package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of team/get_team_memberinfo: members changed since timetag.
 */
public class GetTeamMemberInfoReq {
    @SerializedName("id")
    private String id;
    @SerializedName("from")
    private String from;
    @SerializedName("fApp")
    private String fApp;
    @SerializedName("timetag")
    private String timetag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFApp() {
        return fApp;
    }

    public void setFApp(String fApp) {
        this.fApp = fApp;
    }

    public String getTimetag() {
        return timetag;
    }

    public void setTimetag(String timetag) {
        this.timetag = timetag;
    }
}
