/*
 * Builds the request that adds team managers, sent under sid "team" and cid "add_team_managers".
 * Build puts the caller's AddTeamManager into a fresh envelope whose constructor has already set
 * both ids.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class AddTeamManagerReq extends BaseInfo<AddTeamManagerReq.AddTeamManager> {

    public static final String SID = "team";
    public static final String CID = "add_team_managers";

    public AddTeamManagerReq() {
        setCid(CID);
        setSid(SID);
    }

    public static AddTeamManagerReq Build(AddTeamManagerReq.AddTeamManager addTeamManager) {
        AddTeamManagerReq addTeamAccountReq = new AddTeamManagerReq();
        addTeamAccountReq.setData(addTeamManager);
        return addTeamAccountReq;
    }

    /**
     * The team goes in id and the accounts in two string arrays, accounts and account_appkeys,
     * along with the from and fApp values. Nothing here checks that the arrays are non-null or
     * that their lengths match.
     */
    public static class AddTeamManager {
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

        /**
         * Returns the stored array itself, not a copy, so changes made through it alter this
         * payload's contents.
         */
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
