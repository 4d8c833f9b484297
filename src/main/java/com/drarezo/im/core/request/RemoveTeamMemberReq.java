/*
 * Builds a "remove_team_members" request in service "team". The constructor sets both ids, and
 * Build attaches a RemoveTeamMember payload that was filled through its setters beforehand. The
 * payload has the same field layout as the manager-removal payload and adds an "fNick" string.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class RemoveTeamMemberReq extends BaseInfo<RemoveTeamMemberReq.RemoveTeamMember> {
    public static final String CID = "remove_team_members";
    public static final String SID = "team";

    public RemoveTeamMemberReq() {
        setCid(CID);
        setSid(SID);
    }

    /**
     * Returns a fresh request holding the given member object by reference, so any setter called
     * on it after Build still changes the payload.
     */
    public static RemoveTeamMemberReq Build(RemoveTeamMember member) {
        RemoveTeamMemberReq req = new RemoveTeamMemberReq();
        req.setData(member);
        return req;
    }

    public static class RemoveTeamMember {
        @SerializedName("id")
        private String id;
        @SerializedName("from")
        private String from;
        /**
         * "accounts" and "account_appkeys" are two separate arrays, each written as a JSON array.
         * Their setters keep the caller's arrays without copying, so later edits to those arrays
         * reach the request.
         */
        @SerializedName("accounts")
        private String[] accounts;
        @SerializedName("account_appkeys")
        private String[] account_appkeys;
        @SerializedName("fApp")
        private String fApp;
        @SerializedName("fNick")
        private String fNick;

        public String[] getAccounts() {
            return accounts;
        }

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

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }

        public String[] getAccount_appkeys() {
            return account_appkeys;
        }

        public void setAccount_appkeys(String[] account_appkeys) {
            this.account_appkeys = account_appkeys;
        }

        public String getfNick() {
            return fNick;
        }

        public void setfNick(String fNick) {
            this.fNick = fNick;
        }
    }
}
