/*
 * Builds the leave_team request under sid "team". build attaches a LeaveTeam payload that names
 * the team id and the from and fApp values. The constructor sets the sid and cid, so only the data
 * differs between instances.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class LeaveTeamReq extends BaseInfo<LeaveTeamReq.LeaveTeam> {

    public static final String SID = "team";
    public static final String CID = "leave_team";

    public LeaveTeamReq() {
        setCid(CID);
        setSid(SID);
    }

    public static LeaveTeamReq build(LeaveTeam leaveTeam) {
        LeaveTeamReq leaveTeamReq = new LeaveTeamReq();
        leaveTeamReq.setData(leaveTeam);
        return leaveTeamReq;
    }

    /**
     * Carries no device info and no nickname, only these three keys.
     */
    public static class LeaveTeam {

        @SerializedName("from")
        private String from;

        @SerializedName("id")
        private String id;

        @SerializedName("fApp")
        private String fApp;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }
    }
}
