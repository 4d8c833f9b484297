/*
 * Gson model holding one LoginDevice record per client kind, read from the JSON keys p, m and w.
 */
package com.drarezo.im.model;

import com.google.gson.annotations.SerializedName;

public class LoginDeviceList{
    //pc最后登录状态类
    @SerializedName("p")
    private LoginDevice pc;

    //mobile最后登录状态类
    @SerializedName("m")
    private LoginDevice mobile;

    //web最后登录状态类
    @SerializedName("w")
    private LoginDevice web;

    /**
     * Each getter returns null when its key was absent from the JSON.
     */
    public LoginDevice getPc() {
        return pc;
    }

    public void setPc(LoginDevice pc) {
        this.pc = pc;
    }

    public LoginDevice getMobile() {
        return mobile;
    }

    public void setMobile(LoginDevice mobile) {
        this.mobile = mobile;
    }

    public LoginDevice getWeb() {
        return web;
    }

    public void setWeb(LoginDevice web) {
        this.web = web;
    }
}
