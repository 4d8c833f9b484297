package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** A screenshot of a module. */
public class Snapshot implements Serializable {
    private String url;
    private int seq;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
}
