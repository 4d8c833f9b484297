/*
 * Builds the join request sent under sid "team" and cid "apply_team". Build puts an ApplyTeam
 * payload into a fresh envelope. The payload extends WithDeviceInfo, so Gson includes that class's
 * fields as well.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class ApplyTeamReq extends BaseInfo<ApplyTeamReq.ApplyTeam> {

    public static final String SID = "team";
    public static final String CID = "apply_team";

    public ApplyTeamReq() {
        setCid(CID);
        setSid(SID);
    }

    public static ApplyTeamReq Build(ApplyTeamReq.ApplyTeam applyTeam) {
        ApplyTeamReq applyTeamReq = new ApplyTeamReq();
        applyTeamReq.setData(applyTeam);
        return applyTeamReq;
    }

    /**
     * Carries the team id, the from and fApp values, a ps string, a nick_in_team string and an
     * integer way.
     */
    public static class ApplyTeam extends WithDeviceInfo{
        @SerializedName("id")
        private String id;

        @SerializedName("from")
        private String from;

        @SerializedName("ps")
        private String ps;

        @SerializedName("fApp")
        private String fApp;

        @SerializedName("nick_in_team")
        private String nick_in_team;

        /**
         * This is a primitive int, so an unset way is sent as 0 rather than being left out; a
         * caller that means any other value must set it explicitly.
         */
        @SerializedName("way")
        private int way;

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

        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }

        public int getWay() {
            return way;
        }

        public void setWay(int way) {
            this.way = way;
        }

        public String getNick_in_team() {
            return nick_in_team;
        }

        public void setNick_in_team(String nick_in_team) {
            this.nick_in_team = nick_in_team;
        }
    }
}
