/*
 * Abstract base holding the sid, cid and sq values plus optional trace_id and trace_path strings,
 * exposed through plain getters and setters for subclasses to inherit.
 */
package com.drarezo.im.api.model;

import javax.annotation.Nullable;

public abstract class ImMsgBase {
    private String sid;
    private String cid;
    private int sq;

    /**
     * May remain null; the accessors use the names getTraceId and getTracePath while the fields
     * keep underscores.
     */
    @Nullable
    private String trace_id;

    @Nullable
    private String trace_path;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getSq() {
        return sq;
    }

    public void setSq(int sq) {
        this.sq = sq;
    }

    @Nullable
    public String getTraceId() {
        return trace_id;
    }

    public void setTraceId(@Nullable String traceId) {
        this.trace_id = traceId;
    }

    @Nullable
    public String getTracePath() {
        return trace_path;
    }

    public void setTracePath(@Nullable String tracePath) {
        this.trace_path = tracePath;
    }
}
