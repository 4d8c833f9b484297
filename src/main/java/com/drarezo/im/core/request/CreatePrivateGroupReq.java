package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of team/create_private_group: a face-to-face group keyed by a number near a location.
 */
public class CreatePrivateGroupReq {
    @SerializedName("id")
    private String id;
    @SerializedName("app_key")
    private String app_key;
    @SerializedName("from")
    private String from;
    @SerializedName("username")
    private String username;
    @SerializedName("longitude")
    private float longitude;
    @SerializedName("latitude")
    private float latitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
}
