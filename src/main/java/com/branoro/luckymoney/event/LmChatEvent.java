/*
 * Plain event object that carries the ids, packet type, message and image links involved in
 * receiving or opening a red packet, plus the send record id used when opening. It has only
 * getters and setters; which fields are filled depends on whoever posts it.
 */
package com.branoro.luckymoney.event;

/**
 * 领取/打开红包事件
 */
public class LmChatEvent {
    private String    sendId;
    private String         receiveId;
    private String         receiveUid;
    /**
     * A single String kept separate from receiveId; its format is set by whoever fills it.
     */
    private String         reveiveIds;
    private int         rid;
    private int         lmType;
    private String     message;
    private String     coverUrl;

    //打开红包
    private int         sendRecordId;

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getReveiveIds() {
        return reveiveIds;
    }

    public void setReveiveIds(String reveiveIds) {
        this.reveiveIds = reveiveIds;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getLmType() {
        return lmType;
    }

    public void setLmType(int lmType) {
        this.lmType = lmType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSendRecordId() {
        return sendRecordId;
    }

    public void setSendRecordId(int sendRecordId) {
        this.sendRecordId = sendRecordId;
    }

    public String getBubbleUrl() {
        return bubbleUrl;
    }

    public void setBubbleUrl(String bubbleUrl) {
        this.bubbleUrl = bubbleUrl;
    }

    /**
     * Declared below its accessors; it stays null unless setBubbleUrl is called.
     */
    private String bubbleUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
