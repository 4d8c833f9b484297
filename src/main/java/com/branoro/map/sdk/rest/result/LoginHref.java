package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** A link shown on the login screen. */
public class LoginHref implements Serializable {
    private String hrefName;
    private String hrefContent;
    private String icon;
    private String url;
    private int position;
    private int seq;

    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }

    public String getHrefName() { return hrefName; }
    public void setHrefName(String hrefName) { this.hrefName = hrefName; }
    public String getHrefContent() { return hrefContent; }
    public void setHrefContent(String hrefContent) { this.hrefContent = hrefContent; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
