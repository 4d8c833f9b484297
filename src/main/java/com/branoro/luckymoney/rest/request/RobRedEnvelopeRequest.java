/*
 * Grabs a packet (first step of opening it). All fields are strings: LMBean.createTreeMap turns the request into signed form
 * parameters, leaving out empty ones.
 */
package com.branoro.luckymoney.rest.request;

public class RobRedEnvelopeRequest {
    private String jid;
    private String rid;
    private String sendRecordId;
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getSendRecordId() { return sendRecordId; }
    public void setSendRecordId(String sendRecordId) { this.sendRecordId = sendRecordId; }
}
