/*
 * Builds a "transfer_managers" request in service "team". The constructor fixes command and
 * service, and Build sets a TransferManager payload that the caller has filled with id, sender,
 * target and their app keys.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.model.BaseInfo;

public class TransferManagerReq extends BaseInfo<TransferManagerReq.TransferManager> {
    public static final String CID = "transfer_managers";
    public static final String SID = "team";

    public TransferManagerReq() {
        setCid(CID);
        setSid(SID);
    }

    /**
     * Returns a new request wrapping the given object by reference. No field is checked here, so
     * anything the caller left unset stays null in the payload.
     */
    public static TransferManagerReq Build(TransferManager transferManager) {
        TransferManagerReq req = new TransferManagerReq();
        req.setData(transferManager);
        return req;
    }

    public static class TransferManager {
        @SerializedName("id")
        private String id;
        @SerializedName("from")
        private String from;
        @SerializedName("to")
        private String to;
        /**
         * A primitive boolean, so it defaults to false and still has a value when the caller never
         * sets it; Gson writes it under "leave" either way.
         */
        @SerializedName("leave")
        private boolean leave;
        @SerializedName("fApp")
        private String fApp;
        @SerializedName("toApp")
        private String toApp;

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

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public boolean isLeave() {
            return leave;
        }

        public void setLeave(boolean leave) {
            this.leave = leave;
        }

        public String getfApp() {
            return fApp;
        }

        public void setfApp(String fApp) {
            this.fApp = fApp;
        }

        public String getToApp() {
            return toApp;
        }

        public void setToApp(String toApp) {
            this.toApp = toApp;
        }
    }
}
