/* One user action (event) recorded from JS, linked to the login it happened in; isUploadSuccess turns 1 once sent. (greenDAO entity; table "UserActiveLogModel", DAO UserActiveLogModelDao) */
package com.selrero.track.dbTables;

public class UserActiveLogModel {
    private String id;
    private String appID;
    private String userID;
    private String loginId;
    private String eventType;
    private String eventName;
    private String eventTime;
    private String eventData;
    private String logLot;
    private int isUploadSuccess;

    public UserActiveLogModel() {
    }

    public UserActiveLogModel(String id, String appID, String userID, String loginId, String eventType, String eventName, String eventTime, String eventData, String logLot, int isUploadSuccess) {
        this.id = id;
        this.appID = appID;
        this.userID = userID;
        this.loginId = loginId;
        this.eventType = eventType;
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.eventData = eventData;
        this.logLot = logLot;
        this.isUploadSuccess = isUploadSuccess;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getAppID() { return appID; }

    public void setAppID(String appID) { this.appID = appID; }

    public String getUserID() { return userID; }

    public void setUserID(String userID) { this.userID = userID; }

    public String getLoginId() { return loginId; }

    public void setLoginId(String loginId) { this.loginId = loginId; }

    public String getEventType() { return eventType; }

    public void setEventType(String eventType) { this.eventType = eventType; }

    public String getEventName() { return eventName; }

    public void setEventName(String eventName) { this.eventName = eventName; }

    public String getEventTime() { return eventTime; }

    public void setEventTime(String eventTime) { this.eventTime = eventTime; }

    public String getEventData() { return eventData; }

    public void setEventData(String eventData) { this.eventData = eventData; }

    public String getLogLot() { return logLot; }

    public void setLogLot(String logLot) { this.logLot = logLot; }

    public int getIsUploadSuccess() { return isUploadSuccess; }

    public void setIsUploadSuccess(int isUploadSuccess) { this.isUploadSuccess = isUploadSuccess; }

    @Override
    public String toString() {
        return "UserActiveLogModel{" +
                "id=" + id +
                ", appID=" + appID +
                ", userID=" + userID +
                ", loginId=" + loginId +
                ", eventType=" + eventType +
                ", eventName=" + eventName +
                ", eventTime=" + eventTime +
                ", eventData=" + eventData +
                ", logLot=" + logLot +
                ", isUploadSuccess=" + isUploadSuccess + '}';
    }
}
