/*
 * Creates (packs) a red packet: sender, receivers, greeting, count, amounts, type and cover. All fields are strings: LMBean.createTreeMap turns the request into signed form
 * parameters, leaving out empty ones.
 */
package com.branoro.luckymoney.rest.request;

public class PackRedEnvelopeRequest {
    private String jid;
    private String redCoverUrl;
    private String received_id;
    private String received_ids;
    private String message;
    private String quantity;
    private String total_amount;
    private String type;
    private String unit_amount;
    private String src;
    private String accessToken;
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getRedCoverUrl() { return redCoverUrl; }
    public void setRedCoverUrl(String redCoverUrl) { this.redCoverUrl = redCoverUrl; }
    public String getReceived_id() { return received_id; }
    public void setReceived_id(String received_id) { this.received_id = received_id; }
    public String getReceived_ids() { return received_ids; }
    public void setReceived_ids(String received_ids) { this.received_ids = received_ids; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getTotal_amount() { return total_amount; }
    public void setTotal_amount(String total_amount) { this.total_amount = total_amount; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUnit_amount() { return unit_amount; }
    public void setUnit_amount(String unit_amount) { this.unit_amount = unit_amount; }
    public String getSrc() { return src; }
    public void setSrc(String src) { this.src = src; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
}
