package com.drarezo.im.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The tids of one pushed message batch (sq), sent back as the receipt (talk/msg). Only tids goes
 * into the JSON; sq is the envelope's.
 */
public class TidInfo {

    /** A receipt older than this is sent even when not yet valid. */
    private static final long TIME_OUT = 30 * 1000;

    private transient int sq;
    private transient long createTime;
    private List<String> tids = new ArrayList<>();

    public TidInfo(int sq) {
        this.sq = sq;
        this.createTime = System.currentTimeMillis();
    }

    public int getSq() {
        return sq;
    }

    public List<String> getTids() {
        return tids;
    }

    public void setTids(List<String> tids) {
        this.tids = tids == null ? new ArrayList<>() : tids;
    }

    /**
     * Valid once it holds tids to confirm.
     */
    public boolean isValid() {
        return tids != null && !tids.isEmpty();
    }

    public boolean isTimeOut() {
        return System.currentTimeMillis() - createTime > TIME_OUT;
    }

    @Override
    public String toString() {
        return "TidInfo{sq=" + sq + ", tids=" + tids + '}';
    }
}
