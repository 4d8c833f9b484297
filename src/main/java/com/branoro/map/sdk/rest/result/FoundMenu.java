package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** An entry of the "found" menu. */
public class FoundMenu implements Serializable {
    private String findMenuName;
    private String findMenuNameEn;
    private String findMenuGroup;
    private String icon;
    private String hrefContent;
    private int seq;
    private int tastCount;
    private String taskCountUrl;
    private String identifier;

    public String getFindMenuName() { return findMenuName; }
    public void setFindMenuName(String findMenuName) { this.findMenuName = findMenuName; }
    public String getFindMenuNameEn() { return findMenuNameEn; }
    public void setFindMenuNameEn(String findMenuNameEn) { this.findMenuNameEn = findMenuNameEn; }
    public String getFindMenuGroup() { return findMenuGroup; }
    public void setFindMenuGroup(String findMenuGroup) { this.findMenuGroup = findMenuGroup; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getHrefContent() { return hrefContent; }
    public void setHrefContent(String hrefContent) { this.hrefContent = hrefContent; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public int getTastCount() { return tastCount; }
    public void setTastCount(int tastCount) { this.tastCount = tastCount; }
    public String getTaskCountUrl() { return taskCountUrl; }
    public void setTaskCountUrl(String taskCountUrl) { this.taskCountUrl = taskCountUrl; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
}
