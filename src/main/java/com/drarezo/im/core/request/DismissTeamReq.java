/*
 * Builds the dismiss_team request under sid "team". build attaches a DismissTeam payload that
 * holds only the team id and the from and fApp values. The constructor sets both ids, so a bare
 * instance needs only its data.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class DismissTeamReq extends BaseInfo<DismissTeamReq.DismissTeam> {

    public static final String SID = "team";
    public static final String CID = "dismiss_team";

    public DismissTeamReq() {
        setCid(CID);
        setSid(SID);
    }

    public static DismissTeamReq build(DismissTeam dismissTeam) {
        DismissTeamReq dismissTeamReq = new DismissTeamReq();
        dismissTeamReq.setData(dismissTeam);
        return dismissTeamReq;
    }

    /**
     * Unlike the join and member payloads, this does not extend WithDeviceInfo, so only these
     * three keys are written.
     */
    public static class DismissTeam {

        @SerializedName("id")
        private String id;

        @SerializedName("from")
        private String from;

        @SerializedName("fApp")
        private String fApp;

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
    }
}
