/*
 * Builds the create_team request under sid "team". Build wraps a CreateTeam payload. Since the
 * payload extends WithDeviceInfo, Gson serializes that superclass's fields into the same object.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.TeamInfo;

public class CreateTeamReq extends BaseInfo<CreateTeamReq.CreateTeam>{

    public static final String SID = "team";
    public static final String CID = "create_team";

    public CreateTeamReq() {
        setCid(CID);
        setSid(SID);
    }

    public static CreateTeamReq Build(CreateTeamReq.CreateTeam createTeam) {
        CreateTeamReq createTeamReq = new CreateTeamReq();
        createTeamReq.setData(createTeam);
        return createTeamReq;
    }

    /**
     * Nests the whole TeamInfo under "team" and lists accounts in three separate arrays, accounts,
     * account_appkeys and account_nicknames, along with a ps string. Unlike the member requests,
     * it has no from or fApp field. Nothing here checks the array lengths against each other.
     */
    public static class CreateTeam extends WithDeviceInfo {
        @SerializedName("team")
        private TeamInfo team;
        @SerializedName("account_appkeys")
        private String[] account_appkeys;
        @SerializedName("accounts")
        private String[] accounts;
        @SerializedName("account_nicknames")
        private String[] account_nicknames;
        @SerializedName("ps")
        private String ps;

        /**
         * The array getters here return the stored arrays, not copies, so changes made through
         * them alter this object's state.
         */
        public String[] getAccounts() {
            return accounts;
        }

        public void setAccounts(String[] accounts) {
            this.accounts = accounts;
        }

        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public TeamInfo getTeam() {
            return team;
        }

        public void setTeam(TeamInfo team) {
            this.team = team;
        }


        public String[] getAccount_appkeys() {
            return account_appkeys;
        }

        public void setAccount_appkeys(String[] account_appkeys) {
            this.account_appkeys = account_appkeys;
        }

        public String[] getAccount_nicknames() {
            return account_nicknames;
        }

        public void setAccount_nicknames(String[] account_nicknames) {
            this.account_nicknames = account_nicknames;
        }
    }
}
