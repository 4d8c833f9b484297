package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of team/remove_team_sharefile: the group, the operator and the shared-file ids.
 */
public class RemoveTeamShareFileReq {
    @SerializedName("id")
    private String id;
    @SerializedName("from")
    private String from;
    @SerializedName("fApp")
    private String fApp;
    @SerializedName("fName")
    private String fName;
    @SerializedName("sharefiles")
    private List<Long> shareFiles;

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

    public String getfApp() {
        return fApp;
    }

    public void setfApp(String fApp) {
        this.fApp = fApp;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public List<Long> getShareFiles() {
        return shareFiles;
    }

    public void setShareFiles(List<Long> shareFiles) {
        this.shareFiles = shareFiles;
    }
}
