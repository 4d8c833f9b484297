package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** Answer of the workplace password login. */
public class PwdLogin implements Serializable {
    private String accessToken;
    private String ssoToken;
    private String uid;
    private String empId;
    private String name;
    private long expires;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getSsoToken() { return ssoToken; }
    public void setSsoToken(String ssoToken) { this.ssoToken = ssoToken; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getEmpId() { return empId; }
    public void setEmpId(String empId) { this.empId = empId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getExpires() { return expires; }
    public void setExpires(long expires) { this.expires = expires; }
}
