package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** A workplace tag (tab) of the user. */
public class UserTagInfo implements Serializable {
    private String id;
    private String tagIdentifier;
    private String name;
    private int tagType;
    private int showType;
    private String showUrl;
    private String foreignUrl;
    private int platform;
    /** 1 when the user may edit it, 0 otherwise. */
    private int isEdit;
    private int seq;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTagIdentifier() { return tagIdentifier; }
    public void setTagIdentifier(String tagIdentifier) { this.tagIdentifier = tagIdentifier; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getTagType() { return tagType; }
    public void setTagType(int tagType) { this.tagType = tagType; }
    public int getShowType() { return showType; }
    public void setShowType(int showType) { this.showType = showType; }
    public String getShowUrl() { return showUrl; }
    public void setShowUrl(String showUrl) { this.showUrl = showUrl; }
    public String getForeignUrl() { return foreignUrl; }
    public void setForeignUrl(String foreignUrl) { this.foreignUrl = foreignUrl; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public int getIsEdit() { return isEdit; }
    public void setIsEdit(int isEdit) { this.isEdit = isEdit; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    private String configId;
    private String widgetIdentifier;

    public String getConfigId() { return configId; }
    public void setConfigId(String configId) { this.configId = configId; }
    public String getWidgetIdentifier() { return widgetIdentifier; }
    public void setWidgetIdentifier(String widgetIdentifier) { this.widgetIdentifier = widgetIdentifier; }

}
