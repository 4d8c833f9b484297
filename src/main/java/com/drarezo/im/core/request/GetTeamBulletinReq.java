package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

/**
 * Builds the team/get_team_bulletin request: one page of a group's bulletins.
 */
public class GetTeamBulletinReq extends BaseInfo<GetTeamBulletinReq.GetTeamBulletin> {

    public static final String SID = "team";
    public static final String CID = "get_team_bulletin";

    public GetTeamBulletinReq() {
        setCid(CID);
        setSid(SID);
    }

    public static GetTeamBulletinReq build(GetTeamBulletin getTeamBulletin) {
        GetTeamBulletinReq req = new GetTeamBulletinReq();
        req.setData(getTeamBulletin);
        return req;
    }

    public static class GetTeamBulletin {
        @SerializedName("id")
        private String id;
        @SerializedName("from")
        private String from;
        @SerializedName("fApp")
        private String fApp;
        @SerializedName("pageno")
        private int pageno;
        @SerializedName("pagesize")
        private int pagesize;

        public void setId(String id) {
            this.id = id;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }

        public void setPageno(int pageno) {
            this.pageno = pageno;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }
    }
}
