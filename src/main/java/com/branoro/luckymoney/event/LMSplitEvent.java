/*
 * Posted when the user opened a red packet: the chat (sid, uid), the packet (rid), its sender
 * (sendTo*) and the user who opened it (split*). ChatBean sends it as JSON in a chat message.
 */
package com.branoro.luckymoney.event;

public class LMSplitEvent {
    private String sid;
    private String uid;
    private String rid;
    private String sendToId;
    private String sendToName;
    private String splitId;
    private String splitName;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getSendToId() { return sendToId; }
    public void setSendToId(String sendToId) { this.sendToId = sendToId; }
    public String getSendToName() { return sendToName; }
    public void setSendToName(String sendToName) { this.sendToName = sendToName; }
    public String getSplitId() { return splitId; }
    public void setSplitId(String splitId) { this.splitId = splitId; }
    public String getSplitName() { return splitName; }
    public void setSplitName(String splitName) { this.splitName = splitName; }
}
