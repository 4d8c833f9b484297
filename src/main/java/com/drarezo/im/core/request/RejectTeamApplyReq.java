/*
 * Builds the request that rejects a team application. The constructor stamps the fixed command
 * "reject_team_apply" and service "team". build attaches a filled RejectTeamApply as the payload.
 * Callers populate the nested holder through its setters and then pass it to build. The keys in
 * @SerializedName are what Gson writes, so Java field names can change without changing the JSON
 * that is sent.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class RejectTeamApplyReq extends BaseInfo<RejectTeamApplyReq.RejectTeamApply> {
    public static final String CID = "reject_team_apply";
    public static final String SID = "team";

    public RejectTeamApplyReq() {
        setCid(CID);
        setSid(SID);
    }

    /**
     * Returns a new request whose payload is the given object itself, held by reference, so setter
     * calls made on it afterwards still show up in the request.
     */
    public static RejectTeamApplyReq build(RejectTeamApply rejectTeamApply) {
        RejectTeamApplyReq req = new RejectTeamApplyReq();
        req.setData(rejectTeamApply);
        return req;
    }

    public static class RejectTeamApply {
        @SerializedName("id")
        private String id;
        @SerializedName("from")
        private String from;
        @SerializedName("to")
        private String to;
        @SerializedName("ps")
        private String ps;
        @SerializedName("fApp")
        private String fApp;
        @SerializedName("toApp")
        private String toApp;
        /**
         * The JSON key is "nick_in_team", not the Java name, so renaming this field or its
         * accessors leaves the sent key unchanged.
         */
        @SerializedName("nick_in_team")
        private String nickName;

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
    }
}
