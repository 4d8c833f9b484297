/*
 * ORMLite entity for one service message, stored in ServiceMessageTable and linked to its push
 * record through the pid foreign column and to its service by sid. Because it extends
 * BaseDaoEnabled, an instance can create, update or refresh itself once a DAO has been attached.
 * ComparatorSort orders messages by seq.
 */
package com.branoro.serviceno.info;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

@DatabaseTable(tableName = "ServiceMessageTable")
public class ServiceMessageInfo extends BaseDaoEnabled<ServiceMessageInfo, Integer> implements Serializable {

    /**
     * Codes for languageType; that field starts at 0, which matches none of these codes.
     */
    public static final int LANGUAGE_TYPE_ZH = 1;
    public static final int LANGUAGE_TYPE_EN = 2;
    public static final int LANGUAGE_TYPE_JA = 3;

    /**
     * Stored as a Date column, unlike the String createTime kept by ServiceInfo.
     */
    @DatabaseField
    private Date createTime;
    @DatabaseField
    private String imgurlB;
    @DatabaseField
    private String imgurlS;
    @DatabaseField
    private String jumpUrl;
    @DatabaseField
    private String msgId;
    @DatabaseField
    private int seq;
    @DatabaseField
    private int shareRange;
    @DatabaseField
    private String summary;
    @DatabaseField
    private String title;
    @DatabaseField
    private int msgType;
    @DatabaseField
    private String pushId;
    @DatabaseField
    private String mc_widget_identifier;
    @DatabaseField
    private String extras;
    /**
     * extras and extra are separate columns with separate accessors; setting one never changes the
     * other.
     */
    @DatabaseField
    private String extra;
    /**
     * Starts at -1, so 0 is not the unset value; a new object keeps -1 until setOpenType is
     * called.
     */
    @DatabaseField
    private int openType = -1;

    /**
     * The pid column holds the push record's id. With foreignAutoRefresh, loading a message also
     * queries and fills the whole ServicePushInfo, which costs an extra query per loaded message.
     */
    @DatabaseField(columnName = "pid", foreign = true, foreignAutoRefresh = true)
    private ServicePushInfo servicePush;

    /**
     * A plain string column, not a foreign key, so loading a message never loads a ServiceInfo
     * with it.
     */
    @DatabaseField
    private String sid;
    @DatabaseField
    private int languageType = 0;

    public int getLanguageType() {
        return languageType;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getImgurlB() {
        return imgurlB;
    }

    public void setImgurlB(String imgurlB) {
        this.imgurlB = imgurlB;
    }

    public String getImgurlS() {
        return imgurlS;
    }

    public void setImgurlS(String imgurlS) {
        this.imgurlS = imgurlS;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getShareRange() {
        return shareRange;
    }

    public void setShareRange(int shareRange) {
        this.shareRange = shareRange;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
    public String getMc_widget_identifier() {
        return mc_widget_identifier;
    }

    public void setMc_widget_identifier(String mc_widget_identifier) {
        this.mc_widget_identifier = mc_widget_identifier;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public ServicePushInfo getServicePush() {
        return servicePush;
    }

    public void setServicePush(ServicePushInfo servicePush) {
        this.servicePush = servicePush;
    }

    /**
     * Sorts ascending by seq using subtraction: seq 3 against seq 5 gives -2, so 3 comes first,
     * and equal seq values give 0.
     */
    public static class ComparatorSort implements Comparator<ServiceMessageInfo>, Serializable {
        @Override
        public int compare(ServiceMessageInfo o1, ServiceMessageInfo o2) {
            return o1.getSeq() - o2.getSeq();
        }
    }
}
