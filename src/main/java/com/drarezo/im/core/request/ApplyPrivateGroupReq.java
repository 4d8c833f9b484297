package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of team/apply_private_group: join a face-to-face group.
 */
public class ApplyPrivateGroupReq {
    @SerializedName("id")
    private String id;
    @SerializedName("group_id")
    private String group_id;
    @SerializedName("app_key")
    private String app_key;
    @SerializedName("from")
    private String from;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("way")
    private int way;
    @SerializedName("business_type")
    private int businessType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
