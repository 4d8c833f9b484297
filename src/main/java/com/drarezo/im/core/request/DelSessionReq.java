/*
 * Builds a delSession request under sid "user" that sends the ids passed to Build under the "sId"
 * key. Unlike the team requests, its constructor also asks SqManager for a sequence value and
 * stamps it on the envelope.
 */
package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.manager.SqManager;
import com.drarezo.im.api.model.BaseInfo;

import java.util.Arrays;
import java.util.List;

public class DelSessionReq extends BaseInfo<DelSessionReq.DelSessionBean> {

    public static final String SID = "user";
    public static final String CID = "delSession";

    public DelSessionReq() {
        setCid(CID);
        setSid(SID);
        setSq(SqManager.get().generateSq());
    }

    public static DelSessionReq Build(String... sid) {
        DelSessionBean delSession = new DelSessionBean();
        // Arrays.asList wraps the varargs array in a fixed-size list, so adding to the returned
        // list later throws UnsupportedOperationException. Calling Build with no ids gives an
        // empty list.
        delSession.setsId(Arrays.asList(sid));

        DelSessionReq delSessionReq = new DelSessionReq();
        delSessionReq.setData(delSession);
        return delSessionReq;
    }

    public static class DelSessionBean {

        @SerializedName("sId")
        private List<String> sId;

        public List<String> getsId() {
            return sId;
        }

        public void setsId(List<String> sId) {
            this.sId = sId;
        }
    }
}
