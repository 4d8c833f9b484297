/*
 * Builds the "update_team_taskmng" request on service "team". The constructor sets command and
 * service, and build attaches an UpdateTeamTaskmng payload holding id, sender, the sender's app
 * key and "taskmng_id".
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class UpdateTeamTaskmngReq extends BaseInfo<UpdateTeamTaskmngReq.UpdateTeamTaskmng> {
    public static final String CID = "update_team_taskmng";
    public static final String SID = "team";

    public UpdateTeamTaskmngReq() {
        setCid(CID);
        setSid(SID);
    }

    /**
     * Lowercase build here, while several sibling requests use Build. Each call creates a fresh
     * request and shares the given payload object rather than copying it.
     */
    public static UpdateTeamTaskmngReq build(UpdateTeamTaskmng updateTeamTaskmng) {
        UpdateTeamTaskmngReq req = new UpdateTeamTaskmngReq();
        req.setData(updateTeamTaskmng);
        return req;
    }

    public static class UpdateTeamTaskmng {
        @SerializedName("id")
        private String id;
        @SerializedName("from")
        private String from;
        /**
         * The Java field and the JSON key are both "taskmng_id", so the getter and setter keep the
         * underscore form.
         */
        @SerializedName("taskmng_id")
        private String taskmng_id;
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

        public String getTaskmng_id() {
            return taskmng_id;
        }

        public void setTaskmng_id(String taskmng_id) {
            this.taskmng_id = taskmng_id;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }
    }
}
