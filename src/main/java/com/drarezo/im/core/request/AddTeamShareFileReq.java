/*
 * Holds the fields for adding a shared file to a team: a team id, the from, fApp and fName values,
 * and a TeamShareFile. Unlike the other requests, it is a plain Serializable bean with no sid, cid
 * or envelope.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.TeamShareFile;

import java.io.Serializable;

public class AddTeamShareFileReq implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("from")
    private String from;

    @SerializedName("fApp")
    private String fApp;

    private String fName;

    private TeamShareFile team_sharefile;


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

    public TeamShareFile getTeamShareFile() {
        return team_sharefile;
    }

    public void setTeamShareFile(TeamShareFile team_sharefile) {
        this.team_sharefile = team_sharefile;
    }
}
