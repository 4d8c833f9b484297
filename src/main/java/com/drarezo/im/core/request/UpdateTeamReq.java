/*
 * Builds the "update_team" request on service "team". It carries the sender, the sender's app key
 * and a whole TeamInfo object, which Gson serializes nested under the "team" key. build attaches
 * the caller's holder as the payload.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.TeamInfo;

public class UpdateTeamReq extends BaseInfo<UpdateTeamReq.UpdateTeamInfo> {
    public static final String CID = "update_team";
    public static final String SID = "team";

    public UpdateTeamReq() {
        setCid(CID);
        setSid(SID);
    }

    public static UpdateTeamReq build(UpdateTeamInfo updateTeamInfo) {
        UpdateTeamReq updateTeamReq = new UpdateTeamReq();
        updateTeamReq.setData(updateTeamInfo);
        return updateTeamReq;
    }

    public static class UpdateTeamInfo {
        @SerializedName("from")
        private String from;
        /**
         * The accessors are named getTeamInfo and setTeamInfo, but the field and its JSON key are
         * "team", so renaming the accessors does not change the sent key.
         */
        @SerializedName("team")
        private TeamInfo team;
        @SerializedName("fApp")
        private String fApp;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public TeamInfo getTeamInfo() {
            return team;
        }

        public void setTeamInfo(TeamInfo teamInfo) {
            this.team = teamInfo;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }
    }

}
