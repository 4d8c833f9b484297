package com.drarezo.im.api;

/**
 * Login settings of one user: account and access token.
 */
public class MIMSdkOption {
    public String username;
    public String accessToken;

    public MIMSdkOption() {
    }

    public MIMSdkOption(String username, String accessToken) {
        this.username = username;
        this.accessToken = accessToken;
    }
}
