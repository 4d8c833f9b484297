/*
 * Builds the request that adds team members, sent under sid "team" and cid "add_team_members".
 * Build wraps an AddTeamMember payload. Because the payload extends WithDeviceInfo, Gson writes
 * that superclass's fields into the same JSON object as the fields declared here.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class AddTeamMembersReq extends BaseInfo<AddTeamMembersReq.AddTeamMember> {

    public static final String SID = "team";
    public static final String CID = "add_team_members";

    public AddTeamMembersReq() {
        setCid(CID);
        setSid(SID);
    }

    public static AddTeamMembersReq Build(AddTeamMember addTeamAccount) {
        AddTeamMembersReq addTeamAccountReq = new AddTeamMembersReq();
        addTeamAccountReq.setData(addTeamAccount);
        return addTeamAccountReq;
    }

    /**
     * Besides the team id and the from and fApp values, this carries the accounts as three
     * separate arrays: accounts, account_appkeys and account_nicknames. It also holds the ps and
     * fNick strings. No code here ties the arrays together or checks their lengths.
     */
    public static class AddTeamMember extends WithDeviceInfo {
        @SerializedName("from")
        private String from;
        @SerializedName("fApp")
        private String fApp;
        @SerializedName("id")
        private String id;
        @SerializedName("account_appkeys")
        private String[] account_appkeys;
        @SerializedName("accounts")
        private String[] accounts;
        @SerializedName("account_nicknames")
        private String[] account_nicknames;
        @SerializedName("ps")
        private String ps;
        @SerializedName("fNick")
        private String fNick;

        /**
         * Like the other array getters in this class, returns the stored array rather than a copy,
         * so edits through it change the payload.
         */
        public String[] getAccount_nicknames() {
            return account_nicknames;
        }

        public void setAccount_nicknames(String[] account_nicknames) {
            this.account_nicknames = account_nicknames;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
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

        public String getfNick() {
            return fNick;
        }

        public void setfNick(String fNick) {
            this.fNick = fNick;
        }
    }
}
