/*
 * Serializable value holder for one editable tag, covering its authorisation flag, card
 * configuration, name, position, widget links, lock state and type, with unchecked getters and
 * setters only.
 */
package com.branoro.map.sdk.model;

import java.io.Serializable;

public class EditTagsInfo implements Serializable {
    private boolean auth;//	是否授权
    private String configId;//	卡片配置id
    private String id;//	编辑卡片唯一的id值
    private String name;//	名称
    private String tagIdentifier;//	字母名称
    /**
     * Held as a String, so any ordering by it compares text, where "10" sorts before "2".
     */
    private String tagIndex;//	位置
    private String widgetId;//	卡片类型id
    private String widgetIdentifier;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are kept as given.
     */
    private int isLock;
    /**
     * Defaults to 0 when never set, as isLock does.
     */
    private int tagType;

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagIdentifier() {
        return tagIdentifier;
    }

    public void setTagIdentifier(String tagIdentifier) {
        this.tagIdentifier = tagIdentifier;
    }

    public String getTagIndex() {
        return tagIndex;
    }

    public void setTagIndex(String tagIndex) {
        this.tagIndex = tagIndex;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getWidgetIdentifier() {
        return widgetIdentifier;
    }

    public void setWidgetIdentifier(String widgetIdentifier) {
        this.widgetIdentifier = widgetIdentifier;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
