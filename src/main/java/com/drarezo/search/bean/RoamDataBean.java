/*
 * Serializable record that pairs two string identifiers and two int flags with a MsgBean payload,
 * exposed only through plain getters and setters that do no checking.
 */
package com.drarezo.search.bean;

import java.io.Serializable;

public class RoamDataBean implements Serializable {
    private String cid;

    /**
     * The int flags stay 0, and the strings and data stay null, until a setter runs; no other
     * values are enforced here.
     */
    private int isDelete;

    private int isDismiss;

    private String mid;

    private MsgBean data;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsDismiss() {
        return isDismiss;
    }

    public void setIsDismiss(int isDismiss) {
        this.isDismiss = isDismiss;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public MsgBean getData() {
        return data;
    }

    public void setData(MsgBean data) {
        this.data = data;
    }
}
