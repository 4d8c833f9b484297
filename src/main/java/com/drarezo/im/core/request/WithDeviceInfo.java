package com.drarezo.im.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Device fields sent along with group changes: which device and OS made them.
 */
public class WithDeviceInfo {

    public WithDeviceInfo() {
        com.drarezo.im.api.manager.AndroidManager android = com.drarezo.im.api.manager.AndroidManager.get();
        deviceId = android.androidId();
        deviceName = android.roProductModel();
        os = "Android";
    }

    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("os")
    private String os;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
