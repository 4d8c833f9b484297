/* Holds the VMS platform login (session data and address) for the running app. */
package com.gardevik.playlib;

import com.hikvision.sdk.net.bean.LoginData;

public class TempDatas {
    private static final TempDatas INS = new TempDatas();
    private LoginData loginData;
    private String loginAddr;

    public static TempDatas getIns() { return INS; }

    public LoginData getLoginData() { return loginData; }

    public void setLoginData(LoginData loginData) { this.loginData = loginData; }

    public String getLoginAddr() { return loginAddr; }

    public void setLoginAddr(String loginAddr) { this.loginAddr = loginAddr; }
}
