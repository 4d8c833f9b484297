// Stand-in for com.hikvision.sdk.net.bean.LoginData (Hikvision VMS SDK): what a platform login returns.
package com.hikvision.sdk.net.bean;

public class LoginData {
    private final String version, userName;

    public LoginData(String version, String userName) { this.version = version; this.userName = userName; }

    public String getVersion() { return version; }

    public String getUserName() { return userName; }
}
