package com.branoro.model;

import java.io.Serializable;
import java.util.List;

/** Which fields the contact card of a user shows, in which order, and extra phone/area info. */
public class VCardExtInfo implements Serializable {
    private List<Field> fieldList;
    private boolean isDisplayNull;
    private PhoneArea phoneArea;
    private String sign;
    private String headPhoto;
    private long lastUpdateTime;
    private long cacheInterval;

    public List<Field> getFieldList() { return fieldList; }
    public void setFieldList(List<Field> fieldList) { this.fieldList = fieldList; }
    public boolean isDisplayNull() { return isDisplayNull; }
    public void setDisplayNull(boolean isDisplayNull) { this.isDisplayNull = isDisplayNull; }
    public PhoneArea getPhoneArea() { return phoneArea; }
    public void setPhoneArea(PhoneArea phoneArea) { this.phoneArea = phoneArea; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getHeadPhoto() { return headPhoto; }
    public void setHeadPhoto(String headPhoto) { this.headPhoto = headPhoto; }
    public long getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(long lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public long getCacheInterval() { return cacheInterval; }
    public void setCacheInterval(long cacheInterval) { this.cacheInterval = cacheInterval; }
    /** One field of the card: code like FD_Mobile, display name, value, group and position. */
    public static class Field implements Serializable {
    private String fieldCode;
    private String fieldName;
    private String fieldValue;
    private int fieldCategory;
    private int sequence;
    private boolean visible = true;

    public String getFieldCode() { return fieldCode; }
    public void setFieldCode(String fieldCode) { this.fieldCode = fieldCode; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getFieldValue() { return fieldValue; }
    public void setFieldValue(String fieldValue) { this.fieldValue = fieldValue; }
    public int getFieldCategory() { return fieldCategory; }
    public void setFieldCategory(int fieldCategory) { this.fieldCategory = fieldCategory; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    }

    /** The area a phone number belongs to. */
    public static class PhoneArea implements Serializable {
    private Integer number;
    private String province;
    private String city;

    public Integer getNumber() { return number; }
    public void setNumber(Integer number) { this.number = number; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    }
}
