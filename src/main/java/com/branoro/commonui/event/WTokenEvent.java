package com.branoro.commonui.event;

/** The wallet token the wallet login returns. */
public class WTokenEvent {
    private String token;
    private String uid;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
