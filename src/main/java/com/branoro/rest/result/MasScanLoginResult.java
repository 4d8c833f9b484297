package com.branoro.rest.result;

/** Answer of the QR-code login request. */
public class MasScanLoginResult {
    private String qrcodeId;
    private String status;
    private String appName;
    private String platform;
    private String message;

    public String getQrcodeId() { return qrcodeId; }
    public void setQrcodeId(String qrcodeId) { this.qrcodeId = qrcodeId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
