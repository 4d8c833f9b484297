/*
 * Builds the get_team_members request under sid "team". Build attaches a GetTeamMember payload,
 * which holds the team id, a timeTag string and the from and fApp values, to an envelope whose
 * constructor has already set both ids.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class GetTeamMembersReq  extends BaseInfo<GetTeamMembersReq.GetTeamMember> {

    public static final String SID = "team";
    public static final String CID = "get_team_members";

    public GetTeamMembersReq() {
        setCid(CID);
        setSid(SID);
    }

    public static GetTeamMembersReq Build(GetTeamMembersReq.GetTeamMember getTeamMember) {
        GetTeamMembersReq createTeamReq = new GetTeamMembersReq();
        createTeamReq.setData(getTeamMember);
        return createTeamReq;
    }

    public static class GetTeamMember {
        @SerializedName("id")
        private String id;
        /**
         * Serialized as "timeTag" in camel case, unlike the "timetag" key in GetGroupListReq. The
         * string is passed through unchanged, with no parsing or format check here.
         */
        @SerializedName("timeTag")
        private String timeTag;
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

        public String getTimeTag() {
            return timeTag;
        }

        public void setTimeTag(String timeTag) {
            this.timeTag = timeTag;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }
    }
}
