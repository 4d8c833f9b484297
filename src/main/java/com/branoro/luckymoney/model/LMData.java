/*
 * One red packet as the server describes it: in sent/received lists and in the detail answer
 * (which also carries a page of receipts, redEnvelopeDtls).
 */
package com.branoro.luckymoney.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class LMData implements Serializable {
    private int rid;
    private int sendRecordId;
    private String jid;
    private int type;
    private String message;
    private String sendee;
    private BigDecimal totalAmount;
    private BigDecimal unitAmount;
    private int quantity;
    private int receivedCount;
    private BigDecimal receivedAmount;
    private int expired;
    private String createTime;
    private String redCoverUrl;
    private CommonListInfo<RedEnvelopeDtlsList> redEnvelopeDtls;
    public int getRid() { return rid; }
    public void setRid(int rid) { this.rid = rid; }
    public int getSendRecordId() { return sendRecordId; }
    public void setSendRecordId(int sendRecordId) { this.sendRecordId = sendRecordId; }
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getSendee() { return sendee; }
    public void setSendee(String sendee) { this.sendee = sendee; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public BigDecimal getUnitAmount() { return unitAmount; }
    public void setUnitAmount(BigDecimal unitAmount) { this.unitAmount = unitAmount; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public int getReceivedCount() { return receivedCount; }
    public void setReceivedCount(int receivedCount) { this.receivedCount = receivedCount; }
    public BigDecimal getReceivedAmount() { return receivedAmount; }
    public void setReceivedAmount(BigDecimal receivedAmount) { this.receivedAmount = receivedAmount; }
    public int getExpired() { return expired; }
    public void setExpired(int expired) { this.expired = expired; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getRedCoverUrl() { return redCoverUrl; }
    public void setRedCoverUrl(String redCoverUrl) { this.redCoverUrl = redCoverUrl; }
    public CommonListInfo<RedEnvelopeDtlsList> getRedEnvelopeDtls() { return redEnvelopeDtls; }
    public void setRedEnvelopeDtls(CommonListInfo<RedEnvelopeDtlsList> redEnvelopeDtls) { this.redEnvelopeDtls = redEnvelopeDtls; }
}
