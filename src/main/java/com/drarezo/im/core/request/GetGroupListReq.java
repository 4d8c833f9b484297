/*
 * Builds the get_teams request under sid "team" and logs "prepare get_teams" each time one is
 * constructed. ResponseHandler accepts a response with this same cid and takes no action on it.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.BaseInfo;

public class GetGroupListReq extends BaseInfo<GetGroupListReq.GetTeam> {

    public static final String SID = "team";
    public static final String CID = "get_teams";

    public GetGroupListReq() {
        setCid(CID);
        setSid(SID);
        LogManager.get().i("prepare " + CID);
    }

    public static GetGroupListReq Build(GetGroupListReq.GetTeam getTeam) {
        GetGroupListReq createTeamReq = new GetGroupListReq();
        createTeamReq.setData(getTeam);
        return createTeamReq;
    }

    public static class GetTeam {
        @SerializedName("type")
        private String type = "group";
        @SerializedName("from")
        private String from;

        /**
         * Sent under the all-lowercase key "timetag", while GetTeamMembersReq uses "timeTag". The
         * JSON carries whatever spelling is in each annotation.
         */
        @SerializedName("timetag")
        private String timetag;   //时间戳

        @SerializedName("app_key")
        private String app_key;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTimetag() {
            return timetag;
        }

        public void setTimetag(String timetag) {
            this.timetag = timetag;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }
    }
}
