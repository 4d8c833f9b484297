/*
 * Serializable record of one claim on a red packet: the receiver, when it was grabbed and opened,
 * the amount, and flags for opened, best luck and credited. Identity rests on id alone. equals and
 * hashCode compare only id, so two records with the same id count as the same entry in sets and
 * maps even if other fields differ.
 */
package com.branoro.luckymoney.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class RedEnvelopeDtlsList implements Serializable{

    private int id;//编号
    private int sendRecordId;//主表ID
    private int rid;
    private String jid;
    private String openTime;//领取时间
    private String openTimeFormat;//领取时间格式化

    private String robTime;//抢红包时间
    private boolean isOpen;//是否已拆开
    /**
     * BigDecimal keeps the money amount exact; it is null until set.
     */
    private BigDecimal amount;//领取的红包金额
    private boolean isBestLuck;//是否手气最佳
    private boolean isAccountedFor;//是否已入账
    private String message;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSendRecordId() {
        return sendRecordId;
    }

    public void setSendRecordId(int sendRecordId) {
        this.sendRecordId = sendRecordId;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getRobTime() {
        return robTime;
    }

    public void setRobTime(String robTime) {
        this.robTime = robTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOpenTimeFormat() {
        return openTimeFormat;
    }

    public void setOpenTimeFormat(String openTimeFormat) {
        this.openTimeFormat = openTimeFormat;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public boolean isBestLuck() {
        return isBestLuck;
    }

    public void setIsBestLuck(boolean isBestLuck) {
        this.isBestLuck = isBestLuck;
    }

    public boolean isAccountedFor() {
        return isAccountedFor;
    }

    public void setIsAccountedFor(boolean isAccountedFor) {
        this.isAccountedFor = isAccountedFor;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only another RedEnvelopeDtlsList can be equal, and only by id; for example, two records with
     * id 7 and different amounts are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RedEnvelopeDtlsList){
            return (((RedEnvelopeDtlsList)o).getId() == id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals.
        return id;
    }
}
