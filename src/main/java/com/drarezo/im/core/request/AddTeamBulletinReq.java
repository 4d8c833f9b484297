/*
 * Wraps a new team bulletin in a request envelope with sid "team" and cid "add_team_bulletin".
 * build creates the envelope and attaches the caller's AddTeamBulletin as its data, and Gson
 * writes each field under the JSON key in its annotation.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.BulletinInfo;

public class AddTeamBulletinReq extends BaseInfo<AddTeamBulletinReq.AddTeamBulletin> {

    public static final String SID = "team";
    public static final String CID = "add_team_bulletin";

    /**
     * Every instance already carries the sid and cid, whether it comes from build or from direct
     * construction, so only the data is left to set.
     */
    public AddTeamBulletinReq() {
        setCid(CID);
        setSid(SID);
    }

    public static AddTeamBulletinReq build(AddTeamBulletin addTeamBulletin) {
        AddTeamBulletinReq addTeamBulletinReq = new AddTeamBulletinReq();
        addTeamBulletinReq.setData(addTeamBulletin);
        return addTeamBulletinReq;
    }

    /**
     * Payload naming the team by id, carrying the from and fApp values, and nesting the bulletin
     * as a BulletinInfo object under the "team_bulletin" key.
     */
    public static class AddTeamBulletin {

        @SerializedName("id")
        private String id;

        @SerializedName("from")
        private String from;

        @SerializedName("fApp")
        private String fApp;

        @SerializedName("team_bulletin")
        private BulletinInfo team_bulletin;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public BulletinInfo getTeam_bulletin() {
            return team_bulletin;
        }

        public void setTeam_bulletin(BulletinInfo team_bulletin) {
            this.team_bulletin = team_bulletin;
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
