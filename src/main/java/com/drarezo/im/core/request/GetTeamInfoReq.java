/*
 * Builds the get_team request under sid "team", which carries one team id together with the from
 * and fApp values. build attaches the GetTeamInfo payload to an envelope whose constructor has
 * already set both ids.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class GetTeamInfoReq extends BaseInfo<GetTeamInfoReq.GetTeamInfo> {

    public static final String SID = "team";
    public static final String CID = "get_team";

    public GetTeamInfoReq() {
        setCid(CID);
        setSid(SID);
    }

    public static GetTeamInfoReq build(GetTeamInfo getTeamInfo) {
        GetTeamInfoReq getTeamInfoReq = new GetTeamInfoReq();
        getTeamInfoReq.setData(getTeamInfo);
        return getTeamInfoReq;
    }

    /**
     * A plain payload with no WithDeviceInfo fields, so the JSON keys are exactly "from", "id" and
     * "fApp".
     */
    public static class GetTeamInfo {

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
