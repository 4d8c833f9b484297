package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** A remote data-erase order for this device. */
public class DataEraseInfo implements Serializable {
    private String id;
    private String deviceId;
    private int type;
    private String createTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
