/*
 * Builds a "remove_team_managers" request under service "team", carrying a RemoveTeamManager
 * payload that Build attaches after the caller fills it. The accounts and their app keys go out as
 * JSON arrays under "accounts" and "account_appkeys"; every other value is a plain string.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class RemoveTeamManagerReq extends BaseInfo<RemoveTeamManagerReq.RemoveTeamManager> {
    public static final String CID = "remove_team_managers";
    public static final String SID = "team";

    public RemoveTeamManagerReq() {
        setCid(CID);
        setSid(SID);
    }

    /**
     * Capitalised Build, unlike build in the reject and update-team requests. It sets the caller's
     * object as the payload without copying it.
     */
    public static RemoveTeamManagerReq Build(RemoveTeamManager manager) {
        RemoveTeamManagerReq req = new RemoveTeamManagerReq();
        req.setData(manager);
        return req;
    }

    public static class RemoveTeamManager {
        @SerializedName("id")
        private String id;
        @SerializedName("from")
        private String from;
        @SerializedName("accounts")
        private String[] accounts;
        @SerializedName("account_appkeys")
        private String[] account_appkeys;
        @SerializedName("fApp")
        private String fApp;

        public String[] getAccounts() {
            return accounts;
        }

        /**
         * Stores the caller's array itself, so changing its elements afterwards changes what the
         * request later serializes.
         */
        public void setAccounts(String[] accounts) {
            this.accounts = accounts;
        }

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

        public String[] getAccount_appkeys() {
            return account_appkeys;
        }

        public void setAccount_appkeys(String[] account_appkeys) {
            this.account_appkeys = account_appkeys;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }
    }
}
