/*
 * One push of a service number (stored in table ServicePushInfo, one row per pushId): its type,
 * texts in three languages, time, whether the user sent it, and its service (foreign column
 * sid). Its messages are stored as ServiceMessageInfo rows (msgCollection) with a language type
 * (1 default, 2 English, 3 Japanese) and are split back into the three lists by
 * ServiceBean.classifyServiceMessageInfo. msgList and dataMsgList come as such from the history call.
 */
package com.branoro.serviceno.info;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = "ServicePushInfo")
public class ServicePushInfo implements Serializable {
    @DatabaseField(generatedId = true, columnName = "pid")
    private Integer pid;
    @DatabaseField(unique = true)
    private String pushId;
    @DatabaseField(columnName = "sid", foreign = true)
    private ServiceInfo subscribe;
    @DatabaseField
    private String pushType;
    @DatabaseField
    private String content;
    @DatabaseField
    private String contentEn;
    @DatabaseField
    private String contentJp;
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date pushTime;
    @DatabaseField
    private boolean isSend;
    @DatabaseField
    private boolean isRead;
    @DatabaseField
    private String sourceType;
    @DatabaseField
    private String msgMika;
    @ForeignCollectionField(eager = true, columnName = "msgCollection")
    private transient ForeignCollection<ServiceMessageInfo> msgCollection;

    private List<ServiceMessageInfo> msgList;
    private List<ServiceMessageInfo> enMsgList;
    private List<ServiceMessageInfo> jpMsgList;
    private List<ServiceMessageInfo> dataMsgList;

    public Integer getPid() { return pid; }
    public void setPid(Integer pid) { this.pid = pid; }
    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }
    public ServiceInfo getSubscribe() { return subscribe; }
    public void setSubscribe(ServiceInfo subscribe) { this.subscribe = subscribe; }
    public String getSid() { return subscribe == null ? null : subscribe.getSid(); }
    public String getPushType() { return pushType; }
    public void setPushType(String pushType) { this.pushType = pushType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getContentEn() { return contentEn; }
    public void setContentEn(String contentEn) { this.contentEn = contentEn; }
    public String getContentJp() { return contentJp; }
    public void setContentJp(String contentJp) { this.contentJp = contentJp; }
    public Date getPushTime() { return pushTime; }
    public void setPushTime(Date pushTime) { this.pushTime = pushTime; }
    public boolean isSend() { return isSend; }
    public void setSend(boolean send) { isSend = send; }
    public boolean isRead() { return isRead; }
    public void setRead(boolean read) { isRead = read; }
    public String getSourceType() { return sourceType; }
    public void setSourceType(String sourceType) { this.sourceType = sourceType; }
    public String getMsgMika() { return msgMika; }
    public void setMsgMika(String msgMika) { this.msgMika = msgMika; }
    /** A push id of none, "0" or "-1" is no id: such pushes are never matched or de-duplicated. */
    public boolean isInvalidPushId() {
        return pushId == null || pushId.isEmpty() || "0".equals(pushId) || "-1".equals(pushId);
    }

    /** Row type of an assistant (mika) push, carried in its payload as "itemType" (18 = unknown). */
    public int getItemType() {
        if (msgMika != null && !msgMika.isEmpty()) {
            try {
                return new JSONObject(msgMika).optInt("itemType", 18);
            } catch (JSONException ignored) {
                // unreadable payload: unknown
            }
        }
        return 18;
    }

    /** The assistant (mika) answer carried by this push, or null. */
    public MikaInfo getServiceMikaInfo() {
        return msgMika == null || msgMika.isEmpty() ? null : new MikaInfo(msgMika);
    }
    /** The stored messages of a push ORMLite loaded; a push from push/history carries them in msgList. */
    public Collection<ServiceMessageInfo> getMsgCollection() {
        return msgCollection != null ? msgCollection : msgList != null ? msgList : new ArrayList<>();
    }
    public List<ServiceMessageInfo> getMsgList() { return msgList; }
    public void setMsgList(List<ServiceMessageInfo> msgList) { this.msgList = msgList; }
    public List<ServiceMessageInfo> getEnMsgList() { return enMsgList; }
    public void setEnMsgList(List<ServiceMessageInfo> enMsgList) { this.enMsgList = enMsgList; }
    public List<ServiceMessageInfo> getJpMsgList() { return jpMsgList; }
    public void setJpMsgList(List<ServiceMessageInfo> jpMsgList) { this.jpMsgList = jpMsgList; }
    public List<ServiceMessageInfo> getDataMsgList() { return dataMsgList; }
    public void setDataMsgList(List<ServiceMessageInfo> dataMsgList) { this.dataMsgList = dataMsgList; }

    /** The messages in the locale's language when the push has them, else the default ones. */
    public List<ServiceMessageInfo> getCurrentMsgList(Locale locale) {
        String lang = locale == null ? "" : locale.getLanguage();
        List<ServiceMessageInfo> list = "en".equals(lang) ? enMsgList : "ja".equals(lang) ? jpMsgList : null;
        if (list == null || list.isEmpty()) {
            list = msgList;
        }
        return list == null ? new ArrayList<>() : list;
    }


    public static class MikaInfo {
        private final JSONObject json;

        MikaInfo(String text) {
            JSONObject j;
            try {
                j = new JSONObject(text);
            } catch (JSONException e) {
                j = new JSONObject();
            }
            json = j;
        }

        public JSONObject getAnswerData() {
            return json.optJSONObject("answerData");
        }
    }
}
