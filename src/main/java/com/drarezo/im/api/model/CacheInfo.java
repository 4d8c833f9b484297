/*
 * Holds a user's cached message and notification settings as a Gson-mapped object: push and notify
 * switches, a mute window, sticky session ids and per-id maps. Fields are read and written through
 * plain accessors, and some of these create empty collections on first use. isInAntiHarassmentTime
 * combines the mute start and end with the current clock to decide whether now falls inside the
 * do-not-disturb window.
 */
package com.drarezo.im.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CacheInfo {
    public final static String SUBSCRIBE_TYPE = "s";//订阅公众号
    public final static String MUTE_TYPE = "m";//接收消息免打扰
    public final static String AID_TYPE = "a";//关注应用号
    /**
     * These keyed maps come from JSON. getGroupId and getServiceId create theirs on first use, but
     * mixin_id is never created here and may be null.
     */
    private Map<String, String> group_id;
    private Map<String, String> mixin_id;
    private Map<String, String> service_id;

    /**
     * The JSON key differs from the field name here; the other fields rely on their names matching
     * the keys.
     */
    @SerializedName("sticky_on_top_id")
    private Set<String> stickySids; //置顶Sid列表

    /**
     * This is boxed, so it can be null after deserialization, and getTimestamp reports that case
     * as 0.
     */
    private Integer timestamp = 0; //时间戳
    private String from;
    private Boolean push_plain = true; // 推送开关
    /**
     * Mute bounds are minutes since midnight, compared against hour*60+minute; when both are 0, no
     * window is set.
     */
    private Integer mute_start = 0; //免打扰开始时间
    private Integer mute_end = 0; // 免打扰结束时间
    private boolean push_voice = true; //是否语音推送
    private boolean push_shake = true; //是否震动推送
    private boolean new_msg_notify = true;//新消息提示设置
    private boolean new_msg_set = false;//新消息提示是否设置过

    private int remind_new_online_PC = 0;//移动端上线是否提醒PC否 0 否，1是，默认0，不提醒

    public CacheInfo() {
    }

    public boolean getPushPlain() {
        return push_plain;
    }

    public void setPushPlain(boolean push_plain) {
        this.push_plain = push_plain;
    }

    public int getMuteStart() {
        return mute_start;
    }

    public void setMuteStart(int start) {
        this.mute_start = start;
    }

    public int getMuteEnd() {
        return mute_end;
    }

    public void setMuteEnd(Integer end) {
        mute_end = end;
    }

    public int getTimestamp() {
        if (null == timestamp) {
            return 0;
        }
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Map<String, String> getGroupId() {
        if (group_id == null) {
            group_id = new HashMap<>();
        }
        return group_id;
    }

    public void setGroupId(Map<String, String> groupId) {
        this.group_id = groupId;
    }


    public Map<String, String> getServiceId() {
        if (service_id == null) {
            service_id = new HashMap<>();
        }
        return service_id;
    }

    public Map<String, String> getMiXin_id() {
        return mixin_id;
    }

    public void setMiXin_id(Map<String, String> miXin) {
        mixin_id = miXin;
    }

    /**
     * Unlike getServiceId, this returns the field as stored, which can be null.
     */
    public Map<String, String> getService_id() {
        return service_id;
    }

    public void setServiceId(Map<String, String> serviceId) {
        service_id = serviceId;
    }

    public boolean isPushVoice() {
        return push_voice;
    }

    public void setPushVoice(boolean pushVoice) {
        push_voice = pushVoice;
    }

    public boolean isPushShake() {
        return push_shake;
    }

    public void setPushShake(boolean pushShake) {
        push_shake = pushShake;
    }


    public boolean isNewMsgNotify() {
        return new_msg_notify;
    }

    public void setNewMsgNotify(boolean new_msg_notify) {
        this.new_msg_notify = new_msg_notify;
    }

    public boolean isNewMsgSet() {
        return new_msg_set;
    }

    public void setNewMsgSet(boolean new_msg_set) {
        this.new_msg_set = new_msg_set;
    }

    /**
     * Returns true only when a window is set and the current time in the default time zone lies
     * inside it, with both ends inclusive.
     */
    public boolean isInAntiHarassmentTime() {
        if (isSetMuteStartEndTime()) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            int nowTime = hour * 60 + min;
            // Example: at 22:30 nowTime is 1350. With start 480 and end 720, 1350 is outside. With
            // start 1320 and end 480, the window wraps past midnight, and 1350 is inside because
            // it is at or after 1320.
            if (mute_start <= mute_end) {
                // 同一天内的时间段
                return nowTime >= mute_start && nowTime <= mute_end;
            }
            // 跨越午夜的时间段
            if (nowTime >= mute_start || nowTime <= mute_end) {
                return true;
            }
        }
        return false;
    }

    /**
     * A window from 00:00 to 00:00 cannot be stored, because two zeros read as unset.
     */
    public boolean isSetMuteStartEndTime() {
        if (mute_start != 0 || mute_end != 0) {
            return true;
        }
        return false;
    }

    public int getRemindNewOnlinePC() {
        return remind_new_online_PC;
    }

    public void setRemindNewOnlinePC(int new2pc) {
        this.remind_new_online_PC = new2pc;
    }

    /**
     * The set is created on first use, so callers can add to the returned set and change this
     * object directly.
     */
    public Set<String> getStickySids() {
        if (stickySids == null) {
            stickySids = new HashSet<>();
        }
        return stickySids;
    }

    public void setStickySids(Set<String> stickySids) {
        this.stickySids = stickySids;
    }

}
