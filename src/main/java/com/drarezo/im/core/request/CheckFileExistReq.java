/*
 * Builds the check_team_sharefile_exist request under sid "team". build takes a team id and a file
 * id and packs both into a Data payload in a single call, so no separate setup step is needed.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class CheckFileExistReq extends BaseInfo<CheckFileExistReq.Data> {

    public static final String SID = "team";
    public static final String CID = "check_team_sharefile_exist";

    public CheckFileExistReq() {
        setCid(CID);
        setSid(SID);
    }

    public static CheckFileExistReq build(String teamId, String fileId) {
        CheckFileExistReq removeReq = new CheckFileExistReq();
        Data removeDepartment = new Data(teamId, fileId);

        removeReq.setData(removeDepartment);
        return removeReq;
    }

    public static class Data {
        @SerializedName("team_id")
        private String team_id;
        @SerializedName("task_id")
        private String task_id;


        /**
         * The file id is stored in task_id and sent under the "task_id" key. There is no
         * no-argument constructor, so building a Data always requires both values.
         */
        public Data(String teamId, String fileId) {
            super();
            this.team_id = teamId;
            this.task_id = fileId;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }
    }
}
