/*
 * Prepares the "syncDone" request on service "sync" and logs that it is being prepared. There is
 * no build method, so the caller must attach a Data payload itself.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.BaseInfo;

public class SyncDoneReq extends BaseInfo<SyncDoneReq.Data> {
    public static final String CID = "syncDone";
    public static final String SID = "sync";

    public SyncDoneReq() {
        setCid(CID);
        setSid(SID);
        LogManager.get().i("prepare syncDone");
    }

    public static class Data {
        /**
         * Boxed Long fields stay null until set, so an unset value can be told apart from zero.
         */
        @SerializedName("timestamp")
        private Long timestamp;
        @SerializedName("setCacheTimestamp")
        private Long setCacheTimestamp;

        public Long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

        public Long getSetCacheTimestamp() {
            return setCacheTimestamp;
        }

        public void setSetCacheTimestamp(Long setCacheTimestamp) {
            this.setCacheTimestamp = setCacheTimestamp;
        }
    }
}
