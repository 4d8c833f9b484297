package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/** A user who logged in to the workplace on this device. */
@DatabaseTable(tableName = "UserTable")
public class MapUserInfo implements Serializable {
    @DatabaseField(columnName = "uid", id = true)
    private String uid;
    @DatabaseField(columnName = "name") private String name;
    @DatabaseField(columnName = "empId") private String empId;
    @DatabaseField(columnName = "accessToken") private String accessToken;
    @DatabaseField(columnName = "ssoToken") private String ssoToken;
    @DatabaseField(columnName = "lastLoginTime") private Date lastLoginTime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmpId() { return empId; }
    public void setEmpId(String empId) { this.empId = empId; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getSsoToken() { return ssoToken; }
    public void setSsoToken(String ssoToken) { this.ssoToken = ssoToken; }
    public Date getLastLoginTime() { return lastLoginTime; }
    public void setLastLoginTime(Date lastLoginTime) { this.lastLoginTime = lastLoginTime; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
