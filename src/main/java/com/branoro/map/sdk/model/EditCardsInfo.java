/*
 * Serializable value holder for a single editable card. It holds the owner, icon, display name,
 * position and type, the lock, release and effect flags, and the platform, tag and widget ids and
 * identifiers the card links to. Every field has a plain getter and setter with no checks, so
 * strings stay null and numbers stay 0 until set, and whatever a caller stores is read back
 * unchanged.
 */
package com.branoro.map.sdk.model;

import java.io.Serializable;

public class EditCardsInfo implements Serializable {
    private boolean auth;
    private String empId;
    private String icon;//	图标地址
    /**
     * A boolean whose accessors are isEffect and setEffect, while isRelease and isLock below are
     * ints read through getIsRelease and getIsLock.
     */
    private boolean isEffect;
    /**
     * Stored as an int, not a boolean, so no range is enforced here and any value a caller sets is
     * kept.
     */
    private int isRelease;
    private int isLock;
    /**
     * Numeric position of the card; unlike tagIndex in EditTagsInfo it is an int, so ordering by
     * it is numeric.
     */
    private int cardIndex;
    private int cardType;
    private String id;
    private String name;
    private String platformId;
    private String platformIdentifier;
    private String remark;
    private String tagIdentifier;
    private String widgetId;
    private String widgetIdentifier;
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isEffect() {
        return isEffect;
    }

    public void setEffect(boolean effect) {
        isEffect = effect;
    }

    public int getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(int isRelease) {
        this.isRelease = isRelease;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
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

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformIdentifier() {
        return platformIdentifier;
    }

    public void setPlatformIdentifier(String platformIdentifier) {
        this.platformIdentifier = platformIdentifier;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTagIdentifier() {
        return tagIdentifier;
    }

    public void setTagIdentifier(String tagIdentifier) {
        this.tagIdentifier = tagIdentifier;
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
}
