/*
 * Builds the refreshOnlineStatus request under sid "user" and logs "prepare refreshOnlineStatus"
 * on every construction. build attaches a payload holding two string arrays, users and appkeys.
 * ResponseHandler receives a response with this cid and takes no action on it.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.BaseInfo;

public class RefreshOnlineStatusReq extends BaseInfo<RefreshOnlineStatusReq.RefreshOnlineStatus> {

    public static final String SID = "user";
    public static final String CID = "refreshOnlineStatus";

    public RefreshOnlineStatusReq() {
        setCid(CID);
        setSid(SID);
        LogManager.get().i("prepare " + CID);
    }

    public static RefreshOnlineStatusReq build(RefreshOnlineStatus refreshOnlineStatus) {
        RefreshOnlineStatusReq refreshOnlineStatusReq = new RefreshOnlineStatusReq();
        refreshOnlineStatusReq.setData(refreshOnlineStatus);
        return refreshOnlineStatusReq;
    }

    /**
     * The two arrays are serialized independently, and nothing here checks that both are set or
     * that their lengths match.
     */
    public static class RefreshOnlineStatus {
        @SerializedName("users")
        private String[] users;

        @SerializedName("appkeys")
        private String[] appkeys;


        public String[] getUsers() {
            return users;
        }

        public void setUsers(String[] users) {
            this.users = users;
        }


        public String[] getAppkeys() {
            return appkeys;
        }

        public void setAppkeys(String[] appkeys) {
            this.appkeys = appkeys;
        }
    }


}
