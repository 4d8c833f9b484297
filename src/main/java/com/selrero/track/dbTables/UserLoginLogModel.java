/* One login of a user on this device, with the device facts; isUploadSuccess turns 1 once sent. (greenDAO entity; table "UserLoginLogModel", DAO UserLoginLogModelDao) */
package com.selrero.track.dbTables;

public class UserLoginLogModel {
    private String id;
    private String appID;
    private String userID;
    private String loginType;
    private String loginTime;
    private String deviceType;
    private String deviceID;
    private String systemVersion;
    private String deviceBrands;
    private String deviceModel;
    private String deviceLanguage;
    private String timeZone;
    private String appVersion;
    private int isUploadSuccess;
    private String logLot;

    public UserLoginLogModel() {
    }

    public UserLoginLogModel(String id, String appID, String userID, String loginType, String loginTime, String deviceType, String deviceID, String systemVersion, String deviceBrands, String deviceModel, String deviceLanguage, String timeZone, String appVersion, int isUploadSuccess, String logLot) {
        this.id = id;
        this.appID = appID;
        this.userID = userID;
        this.loginType = loginType;
        this.loginTime = loginTime;
        this.deviceType = deviceType;
        this.deviceID = deviceID;
        this.systemVersion = systemVersion;
        this.deviceBrands = deviceBrands;
        this.deviceModel = deviceModel;
        this.deviceLanguage = deviceLanguage;
        this.timeZone = timeZone;
        this.appVersion = appVersion;
        this.isUploadSuccess = isUploadSuccess;
        this.logLot = logLot;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getAppID() { return appID; }

    public void setAppID(String appID) { this.appID = appID; }

    public String getUserID() { return userID; }

    public void setUserID(String userID) { this.userID = userID; }

    public String getLoginType() { return loginType; }

    public void setLoginType(String loginType) { this.loginType = loginType; }

    public String getLoginTime() { return loginTime; }

    public void setLoginTime(String loginTime) { this.loginTime = loginTime; }

    public String getDeviceType() { return deviceType; }

    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getDeviceID() { return deviceID; }

    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }

    public String getSystemVersion() { return systemVersion; }

    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }

    public String getDeviceBrands() { return deviceBrands; }

    public void setDeviceBrands(String deviceBrands) { this.deviceBrands = deviceBrands; }

    public String getDeviceModel() { return deviceModel; }

    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }

    public String getDeviceLanguage() { return deviceLanguage; }

    public void setDeviceLanguage(String deviceLanguage) { this.deviceLanguage = deviceLanguage; }

    public String getTimeZone() { return timeZone; }

    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

    public String getAppVersion() { return appVersion; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public int getIsUploadSuccess() { return isUploadSuccess; }

    public void setIsUploadSuccess(int isUploadSuccess) { this.isUploadSuccess = isUploadSuccess; }

    public String getLogLot() { return logLot; }

    public void setLogLot(String logLot) { this.logLot = logLot; }

    @Override
    public String toString() {
        return "UserLoginLogModel{" +
                "id=" + id +
                ", appID=" + appID +
                ", userID=" + userID +
                ", loginType=" + loginType +
                ", loginTime=" + loginTime +
                ", deviceType=" + deviceType +
                ", deviceID=" + deviceID +
                ", systemVersion=" + systemVersion +
                ", deviceBrands=" + deviceBrands +
                ", deviceModel=" + deviceModel +
                ", deviceLanguage=" + deviceLanguage +
                ", timeZone=" + timeZone +
                ", appVersion=" + appVersion +
                ", isUploadSuccess=" + isUploadSuccess +
                ", logLot=" + logLot + '}';
    }
}
