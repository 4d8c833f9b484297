package com.drarezo.aop;

/** The logged-in user, as handed to the login join point. */
public class AOPUserInfo {
    private String accessToken;
    private String uid;
    private String name;
    private String password;
    private String employeenumber;
    private String positionName;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getEmployeenumber() { return employeenumber; }
    public void setEmployeenumber(String employeenumber) { this.employeenumber = employeenumber; }
    public String getPositionName() { return positionName; }
    public void setPositionName(String positionName) { this.positionName = positionName; }

    @Override
    public String toString() {
        return "AOPUserInfo{uid='" + uid + "', name='" + name + "', employeenumber='" + employeenumber
                + "', positionName='" + positionName + "'}";
    }
}
