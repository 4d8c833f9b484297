package com.drarezo.im.api.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group (team) as the server describes it and the TeamInfo table stores it.
 */
@DatabaseTable(tableName = "TeamInfo")
public class TeamInfo implements Serializable, Parcelable {

    @DatabaseField(columnName = "team_id", id = true)
    private String team_id;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "intro")
    private String intro;
    @DatabaseField(columnName = "announcement")
    private String announcement;
    @DatabaseField(columnName = "join_mode")
    private String join_mode;
    @DatabaseField(columnName = "owner")
    private String owner;
    @DatabaseField(columnName = "ownerApp")
    private String ownerApp;
    @DatabaseField(columnName = "app_key")
    private String app_key;
    @DatabaseField(columnName = "level")
    private int level;
    @DatabaseField(columnName = "member_num")
    private int member_num;
    @DatabaseField(columnName = "max_admin_count")
    private int max_admin_count;
    @DatabaseField(columnName = "headinfo")
    private String headinfo;
    @DatabaseField(columnName = "custom")
    private String custom;
    @DatabaseField(columnName = "server_sustom")
    private String server_custom;
    @DatabaseField(columnName = "created_at")
    private long created_at;
    @DatabaseField(columnName = "inviterule")
    private int inviterule;
    @DatabaseField(columnName = "member_updated_at")
    private long member_updated_at;
    @DatabaseField(columnName = "updated_at")
    private long updated_at;
    @DatabaseField(columnName = "valid")
    private boolean valid;
    @DatabaseField(columnName = "enable_member_invite")
    private boolean enable_member_invite;
    @DatabaseField(columnName = "business_type")
    private int business_type;
    @DatabaseField(columnName = "client_custom")
    private String clientCustom;
    @DatabaseField(columnName = "queryMembersTimestamp")
    private long queryMembersTimestamp;
    @DatabaseField(columnName = "topAccount", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> topAccount;
    @DatabaseField(columnName = "topAppkey", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> topAppkey;
    @DatabaseField(columnName = "taskmng_id")
    private String taskmng_id;
    @DatabaseField(columnName = "hideTeamTips")
    private boolean hideTeamTips;
    /** Marks the views set on the team (e.g. a Boolean star flag); not stored. */
    private transient Object tag;
    private transient java.util.Map<Integer, Object> keyedTags;

    public TeamInfo() {
    }

    /** Parcelled as its serialized form (e.g. the starred groups kept in McPreferences). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamInfo> CREATOR = new Creator<TeamInfo>() {
        @Override
        public TeamInfo createFromParcel(Parcel in) {
            return (TeamInfo) in.readSerializable();
        }

        @Override
        public TeamInfo[] newArray(int size) {
            return new TeamInfo[size];
        }
    };

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getJoin_mode() {
        return join_mode;
    }

    public void setJoin_mode(String join_mode) {
        this.join_mode = join_mode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerApp() {
        return ownerApp;
    }

    public void setOwnerApp(String ownerApp) {
        this.ownerApp = ownerApp;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public int getMax_admin_count() {
        return max_admin_count;
    }

    public void setMax_admin_count(int max_admin_count) {
        this.max_admin_count = max_admin_count;
    }

    public String getHeadinfo() {
        return headinfo;
    }

    public void setHeadinfo(String headinfo) {
        this.headinfo = headinfo;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getServer_custom() {
        return server_custom;
    }

    public void setServer_custom(String server_custom) {
        this.server_custom = server_custom;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getInviterule() {
        return inviterule;
    }

    public void setInviterule(int inviterule) {
        this.inviterule = inviterule;
    }

    public long getMember_updated_at() {
        return member_updated_at;
    }

    public void setMember_updated_at(long member_updated_at) {
        this.member_updated_at = member_updated_at;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isEnable_member_invite() {
        return enable_member_invite;
    }

    public void setEnable_member_invite(boolean enable_member_invite) {
        this.enable_member_invite = enable_member_invite;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public String getClientCustom() {
        return clientCustom;
    }

    public void setClientCustom(String clientCustom) {
        this.clientCustom = clientCustom;
    }

    public long getQueryMembersTimestamp() {
        return queryMembersTimestamp;
    }

    public void setQueryMembersTimestamp(long queryMembersTimestamp) {
        this.queryMembersTimestamp = queryMembersTimestamp;
    }

    public ArrayList<String> getTopAccount() {
        return topAccount;
    }

    public void setTopAccount(ArrayList<String> topAccount) {
        this.topAccount = topAccount;
    }

    public ArrayList<String> getTopAppkey() {
        return topAppkey;
    }

    public void setTopAppkey(ArrayList<String> topAppkey) {
        this.topAppkey = topAppkey;
    }

    public String getTaskmng_id() {
        return taskmng_id;
    }

    public void setTaskmng_id(String taskmng_id) {
        this.taskmng_id = taskmng_id;
    }

    public boolean isHideTeamTips() {
        return hideTeamTips;
    }

    public void setHideTeamTips(boolean hideTeamTips) {
        this.hideTeamTips = hideTeamTips;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The tag stored under key (like View's keyed tags), or null. */
    public Object getTag(int key) {
        return keyedTags == null ? null : keyedTags.get(key);
    }

    public void setTag(int key, Object tag) {
        if (keyedTags == null) keyedTags = new java.util.HashMap<>();
        keyedTags.put(key, tag);
    }
    /**
     * Who may join: join_mode holds the value.
     */
    public enum JoinMode {
        NO_VERIFY("noVerify"), NEED_VERIFY("needVerify"), REJECT_ALL("rejectAll");

        private final String value;

        JoinMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static JoinMode of(String value) {
            for (JoinMode mode : values()) {
                if (mode.value.equals(value)) {
                    return mode;
                }
            }
            return null;
        }
    }

    public JoinMode getJoinModeType() {
        return JoinMode.of(join_mode);
    }

    /**
     * Department groups are built from an organisation department (business type 1).
     */
    public boolean isDepartGroup() {
        return business_type == 1;
    }

    private static final long MILLIS_THRESHOLD = 100000000000L;

    /**
     * The server sends times in seconds; the local table keeps milliseconds.
     */
    public void modifyTime() {
        if (created_at > 0 && created_at < MILLIS_THRESHOLD) created_at *= 1000;
        if (updated_at > 0 && updated_at < MILLIS_THRESHOLD) updated_at *= 1000;
        if (member_updated_at > 0 && member_updated_at < MILLIS_THRESHOLD) member_updated_at *= 1000;
    }

    /**
     * Back to the server's seconds before the team is sent.
     */
    public void recoverOriginalTime() {
        if (created_at >= MILLIS_THRESHOLD) created_at /= 1000;
        if (updated_at >= MILLIS_THRESHOLD) updated_at /= 1000;
        if (member_updated_at >= MILLIS_THRESHOLD) member_updated_at /= 1000;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TeamInfo && team_id != null && team_id.equals(((TeamInfo) o).team_id);
    }

    @Override
    public int hashCode() {
        return team_id == null ? 0 : team_id.hashCode();
    }
}
