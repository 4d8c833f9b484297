/*
 * Builds an "update_team_head" request on service "team". Its payload holds the id, the new value
 * under "headinfo", the sender and the sender's app key. Callers fill UpdateTeamHead through its
 * setters and pass it to Build, which attaches it unchanged as the request data.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class UpdateTeamHeadReq extends BaseInfo<UpdateTeamHeadReq.UpdateTeamHead> {
    public static final String CID = "update_team_head";
    public static final String SID = "team";

    public UpdateTeamHeadReq() {
        setCid(CID);
        setSid(SID);
    }

    public static UpdateTeamHeadReq Build(UpdateTeamHead head) {
        UpdateTeamHeadReq req = new UpdateTeamHeadReq();
        req.setData(head);
        return req;
    }

    public static class UpdateTeamHead {
        @SerializedName("id")
        private String id;
        /**
         * Sent as an opaque string; nothing here checks or reshapes the value, so any format rules
         * belong to whoever sets it.
         */
        @SerializedName("headinfo")
        private String headinfo;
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

        public String getHeadinfo() {
            return headinfo;
        }

        public void setHeadinfo(String headinfo) {
            this.headinfo = headinfo;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }
    }
}
