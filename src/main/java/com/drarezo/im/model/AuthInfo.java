package com.drarezo.im.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of auth/login: {"login": {account, accessToken, appKey, device and version fields}}.
 */
public class AuthInfo {

    @SerializedName("login")
    private LoginEntity login;

    public LoginEntity getLogin() {
        return login;
    }

    public void setLogin(LoginEntity login) {
        this.login = login;
    }

    public static class LoginEntity {
        @SerializedName("os")
        private String os;
        @SerializedName("osVersion")
        private String osVersion;
        @SerializedName("sdk_version")
        private int sdk_version;
        @SerializedName("protocol_version")
        private int protocol_version;
        @SerializedName("session")
        private String session;
        @SerializedName("appKey")
        private String appKey;
        @SerializedName("account")
        private String account;
        @SerializedName("accessToken")
        private String accessToken;
        @SerializedName("deviceId")
        private String deviceId;
        @SerializedName("browser")
        private String browser;
        @SerializedName("appVersion")
        private String appVersion;
        @SerializedName("deviceName")
        private String deviceName;
        @SerializedName("protocolVersion")
        private int protocolVersion;
        @SerializedName("appId")
        private String appId;

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public int getSdk_version() {
            return sdk_version;
        }

        public void setSdk_version(int sdk_version) {
            this.sdk_version = sdk_version;
        }

        public int getProtocol_version() {
            return protocol_version;
        }

        public void setProtocol_version(int protocol_version) {
            this.protocol_version = protocol_version;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getBrowser() {
            return browser;
        }

        public void setBrowser(String browser) {
            this.browser = browser;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public int getProtocolVersion() {
            return protocolVersion;
        }

        public void setProtocolVersion(int protocolVersion) {
            this.protocolVersion = protocolVersion;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

    }
}
