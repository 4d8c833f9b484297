/*
 * Builds the pass_team_apply request under sid "team". build wraps a PassTeamApply payload. The
 * payload extends WithDeviceInfo, so Gson writes the superclass's fields alongside the ones
 * declared here.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class PassTeamApplyReq extends BaseInfo<PassTeamApplyReq.PassTeamApply> {

    public static final String SID = "team";
    public static final String CID = "pass_team_apply";

    public PassTeamApplyReq() {
        setCid(CID);
        setSid(SID);
    }

    public static PassTeamApplyReq build(PassTeamApply passTeamApply) {
        PassTeamApplyReq passTeamApplyReq = new PassTeamApplyReq();
        passTeamApplyReq.setData(passTeamApply);
        return passTeamApplyReq;
    }

    /**
     * Pairs the from and fApp values with a matching to and toApp pair. It also carries the team
     * id, an in-team nickname, a ps string, fNick and an integer way.
     */
    public static class PassTeamApply extends WithDeviceInfo {

        @SerializedName("id")
        private String id;

        @SerializedName("from")
        private String from;

        @SerializedName("to")
        private String to;

        /**
         * The Java field is nickName, but the JSON key is "nick_in_team", the same key that
         * ApplyTeamReq uses. Renaming the field leaves the wire format unchanged; changing the
         * annotation does not.
         */
        @SerializedName("nick_in_team")
        private String nickName;

        @SerializedName("ps")
        private String ps;

        @SerializedName("fApp")
        private String fApp;

        @SerializedName("toApp")
        private String toApp;

        /**
         * This is a primitive int, so an unset way is sent as 0 rather than being left out.
         */
        @SerializedName("way")
        private int way;

        @SerializedName("fNick")
        private String fNick;//自己的昵称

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

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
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

        public String getToApp() {
            return toApp;
        }

        public void setToApp(String toApp) {
            this.toApp = toApp;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getWay() {
            return way;
        }

        public void setWay(int way) {
            this.way = way;
        }

        public String getfNick() {
            return fNick;
        }

        public void setfNick(String fNick) {
            this.fNick = fNick;
        }
    }
}
