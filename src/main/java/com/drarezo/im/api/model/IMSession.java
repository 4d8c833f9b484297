/*
 * Defines the ORM-mapped row for the "Session" table: one conversation entry keyed by a unique
 * sid, with display, unread, mute, pin, draft and flag state. The free-form extra column holds a
 * JSON string map that getExtraMap parses lazily and putExtra writes back, and serial() reads the
 * "extra_message" entry from it to rebuild the attached IMMessage. compareTo orders sessions for
 * display by weight, then pin state, then last time. Builder either makes a new instance or,
 * through buildIfNotExits, overwrites the row that SessionManager already holds for the same sid.
 * Saving and change notification are handed to SessionManager through createOrUpdate and
 * notifyChanged.
 */
package com.drarezo.im.api.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.type.SessionInitExtraType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.api.utils.ImTextUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "Session")
public class IMSession extends BaseDaoEnabled<IMSession, Integer> implements Serializable,Comparable<IMSession>, SessionBase,Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert, so a freshly built session keeps 0 until it is saved.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    /**
     * The unique index means one row per sid; buildIfNotExits relies on sid to find the existing
     * row.
     */
    @DatabaseField(columnName = "sid", uniqueIndex = true, indexName = "SESSION_SID_INDEX")
    private String sid;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "uid")
    private String uid;

    @DatabaseField(columnName = "last")
    private long last;

    @DatabaseField(columnName = "serviceNo")
    private String serviceNo;

    @DatabaseField(columnName = "groupId")
    private String groupId;

    /**
     * Defaults to true for the no-arg constructor, but the Builder's flag defaults to false (see
     * Builder.isShown).
     */
    @DatabaseField(columnName = "isShown")
    private boolean isShown = true;

    @DatabaseField(columnName = "extra")
    private String extra;

    @DatabaseField(columnName = "isTop", defaultValue = "0")
    private boolean isTop = false;

    @DatabaseField(columnName = "unread", dataType = DataType.INTEGER)
    private int unread;

    /**
     * Holds a count rather than a boolean: isHasAt tests it for > 0 and getAtCount returns the raw
     * number.
     */
    @DatabaseField(columnName = "hasAt", defaultValue = "0")
    private int hasAt = 0;

    /**
     * Only the values 1 and 2 are tested here, by inGroupAid and inSNAid; inMute treats 2 as
     * muted.
     */
    @DatabaseField(columnName = "aid_type", defaultValue = "0")
    private int aidType = 0;

    @DatabaseField(columnName = "mute", defaultValue = "0")
    private boolean mute = false;

    @DatabaseField(columnName = "weight", defaultValue = "0")
    private int weight;

    @DatabaseField(columnName = "subTitle")
    private String subTitle;

    @DatabaseField(columnName = "draft")
    private String draft;

    @DatabaseField(columnName = "msgId", defaultValue = "0")
    private int msgId;

    @DatabaseField(columnName = "msgSendState", dataType = DataType.INTEGER, defaultValue = "0", width = 1)
    private int msgSendState;

    @DatabaseField(columnName = "icon")
    private String icon;

    /**
     * Bit set changed with addFlag and removeFlag, so callers combine independent flags in one
     * int.
     */
    @DatabaseField(columnName = "flags", defaultValue = "0")
    private int flags;

    @DatabaseField(columnName = "sidType")
    private int sidType;

    private String appkey;

    private boolean isNew = false;

    /**
     * Parse cache for extra; filled on the first getExtraMap call and returned as-is afterwards.
     */
    private Map<String, String> extraMap;

    /**
     * Transient tags are skipped by Java serialization and by Gson, so toString and Serializable
     * copies drop them.
     */
    protected transient Object mTag = null;

    private transient Map<Integer, Object> mKeyedTags;

    /**
     * Rebuilt from the "extra_message" entry of extraMap by serial() when null.
     */
    private IMMessage message;

    /**
     * mapType and gson are shared by every instance; replacing either through its setter changes
     * parsing for all sessions.
     */
    private static Type mapType = new TypeToken<HashMap<String, String>>() {
    }.getType();
    private static Gson gson = new GsonBuilder().setVersion(1.0).create();
    
    public IMSession(){}

    /**
     * Copies every Builder value through the setters, including isNew and message, which are not
     * persisted.
     */
    private IMSession(IMSession.Builder builder) {
        setId(builder.id);
        setSid(builder.sid);
        setName(builder.name);
        setUid(builder.uid);
        setLast(builder.last);
        setServiceNo(builder.serviceNo);
        setGroupId(builder.groupId);
        setShown(builder.isShown);
        setExtra(builder.extra);
        setTop(builder.isTop);
        setUnread(builder.unread);
        setHasAt(builder.hasAt);
        setAidType(builder.aidType);
        setMute(builder.mute);
        setMessage(builder.message);
        setNew(builder.isNew);
        setWeight(builder.weight);
        setSubTitle(builder.subTitle);
        setDraft(builder.draft);
        setMsgId(builder.msgId);
        setMsgSendState(builder.msgSendState);
        setIcon(builder.icon);
        setFlags(builder.flags);
        setSidType(builder.sidType);
        setAppkey(builder.appkey);
    }

    /**
     * 如果为null就创建新的session
     */
    public static IMSession createIfNotExist(IMSession session){
        // A non-null argument is returned unchanged; only a null produces a new, empty session
        // marked isNew.
        if(session != null) return session;

        session = new IMSession();
        session.setNew(true);
        return session;
    }

    /**
     * Calls serial() on each element, so each session's message is parsed from its extra if not
     * already set.
     */
    public static void serial(Collection<IMSession> list){
        for (IMSession imSession : list) {
            imSession.serial();
        }
    }

    public static Type getMapType() {
        return mapType;
    }

    public static void setMapType(Type mapType) {
        IMSession.mapType = mapType;
    }

    public static Gson getGson(){
        return gson;
    }

    /**
     * Setting null is tolerated by getExtraMap, which recreates a default Gson, but toString uses
     * gson directly.
     */
    public static void setGson(Gson gson){
    	IMSession.gson = gson;
    }

    public static IMSession.Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns a mutable map backed by the cached field, so edits made by callers stay in memory
     * but reach the extra column only through putExtra or setExtra.
     */
    public Map<String, String> getExtraMap() {
        if (extraMap == null) {
            try {
                // An empty extra, or one that SessionInitExtraType.inLocalExtra recognises, gives
                // an empty map instead of being parsed as JSON.
                if (ImTextUtils.isEmpty(extra) || SessionInitExtraType.inLocalExtra(extra)) {
                    this.extraMap = new HashMap<String, String>();
                } else {
                    // Restores the defaults if setMapType or setGson were given null, so parsing
                    // can still proceed.
                    if (mapType == null) {
                        mapType = new TypeToken<HashMap<String, String>>() {
                        }.getType();
                    }
                    if (gson == null) {
                        gson = new Gson();
                    }
                    this.extraMap = gson.fromJson(extra, mapType);
                }
            } catch (Exception e) {
                // Malformed JSON is logged and replaced by an empty map, and that empty map is
                // cached, so the same extra is not parsed again.
                this.extraMap = new HashMap<String, String>();
                LogManager.get().e(e);
            }
        }
        return extraMap;
    }

    /**
     * Adds to the cached map and re-serializes the whole map into extra; getExtraMap runs first,
     * so gson has been recreated if it was null. An extra recognised by inLocalExtra is replaced
     * by the JSON of the new map.
     */
    public void putExtra(String key, String value) {
        Map<String, String> map = getExtraMap();
        map.put(key, value);
        setExtra(gson.toJson(map));
    }

    /**
     * Reads from the parsed map; returns null when the key is absent or the extra could not be
     * parsed.
     */
    public String getExtra(String key) {
        Map<String, String> map = getExtraMap();
        return map.get(key);
    }

    @Override
    public String toString() {
        // Serializes the instance with the shared gson; transient tags are left out of the output.
        return gson.toJson(this);
    }

    /**
     * Sorts for display in three tiers: higher weight first, then pinned before unpinned, then the
     * more recent last time first.
     */
    @Override
    public int compareTo(IMSession other) {
        // For example this.weight 5 and other.weight 2 give 2 - 5 = -3, so -1 is returned and this
        // session sorts ahead.
        if(other.weight != this.weight){
            return other.weight - this.weight <= 0? -1: 1;
        }

        // Reached only on equal weight; a pinned other returns 1, placing this unpinned session
        // after it.
        if (other.isTop() != this.isTop() ) {
            return other.isTop() ? 1 : -1;
        }
        // timestamps below this bound are in seconds; scale them to milliseconds
        long left = getLast() ,right = other.getLast();
        if(left < 10000000000L){
            left *= 1000L;
        }

        if(right < 10000000000L){
            right *= 1000L;
        }

        // Example: this.last 1600000000 scales to 1600000000000 and other.last 1600000000500
        // stays, so right - left = 500 > 0 returns 1 and the newer other sorts first.
        return Long.compare(right, left);
    }

    /**
     * Does nothing if message is already set; otherwise parses the "extra_message" JSON into an
     * IMMessage and lets ImMessageFileHelper process it. Any failure is printed and leaves message
     * as it was parsed or null.
     */
    public void serial() {
        try {
            if (this.message == null) {
                Map<String, String> map = getExtraMap();
                String extra = map.get("extra_message");
                // When the key is missing the string is null and Gson returns null, so message
                // stays null and the helper is skipped.
                this.message = gson.fromJson(extra, IMMessage.class);
                if (message != null) {
                    ImMessageFileHelper.serial(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses on demand and returns the result, which is null if extra holds no message.
     */
    public IMMessage serialAndGet() {
        serial();
        return message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * True for any positive count, for example 3 mentions yields true and getAtCount() yields 3.
     */
    public boolean isHasAt() {
        return hasAt > 0;
    }

    public int getAtCount() {
        return hasAt;
    }

    public void setHasAt(int hasAt) {
        this.hasAt = hasAt;
    }

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public int getAidType() {
        return aidType;
    }

    public void setAidType(int aidType) {
        this.aidType = aidType;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute(){
        return mute;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgSendState() {
        return msgSendState;
    }

    public void setMsgSendState(int msgSendState) {
        this.msgSendState = msgSendState;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getSidType() {
        return sidType;
    }

    public void setSidType(int sidType) {
        this.sidType = sidType;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    @Override
    public int hashCode() {
        // On platform levels at or above the one AndroidManager reports for sdkKitkat, hashes the
        // persisted fields plus appkey through AndroidManager.hash; below that it uses the
        // superclass hashCode.
        if(AndroidManager.get().sdkInt() >= AndroidManager.get().sdkKitkat()){
            return AndroidManager.get().hash(id,sid,name,uid,last,serviceNo,groupId,isShown,extra,isTop,unread,hasAt,aidType,mute,weight,subTitle,draft,msgId,msgSendState,icon,flags,sidType,appkey);
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality requires the exact same runtime class, so a subclass instance never equals an
        // IMSession.
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }

        IMSession oe = (IMSession) obj;

        // Compares every persisted column plus appkey; message, isNew, extraMap and tags do not
        // take part, so two sessions differing only in those are equal.
        return (this.id == oe.getId()
                && ImTextUtils.equals(this.sid,oe.getSid())
                && ImTextUtils.equals(this.name,oe.getName())
                && ImTextUtils.equals(this.uid,oe.getUid())
                && this.last == oe.getLast()
                && ImTextUtils.equals(this.appkey,oe.getAppkey())
                && ImTextUtils.equals(this.serviceNo,oe.getServiceNo())
                && ImTextUtils.equals(this.getGroupId(),oe.getGroupId())
                && this.isShown == oe.isShown
                && ImTextUtils.equals(this.extra,oe.getExtra())
                && this.isTop() == oe.isTop()
                && this.unread == oe.getUnread()
                && this.hasAt == oe.getAtCount()
                && this.aidType == oe.getAidType()
                && this.mute == oe.isMute()
                && this.weight == oe.weight
                && ImTextUtils.equals(this.subTitle,oe.getSubTitle())
                && ImTextUtils.equals(this.draft,oe.getDraft())

                && this.msgId == oe.getMsgId()
                && this.msgSendState == oe.getMsgSendState()
                && this.flags == oe.getFlags()
                && ImTextUtils.equals(this.icon,oe.getIcon())
                && this.sidType == oe.sidType);
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    /**
     * Returns null when no keyed tag was ever set, because the map is created lazily.
     */
    public Object getTag(int key) {
        if (mKeyedTags != null)
            return mKeyedTags.get(key);
        return null;
    }

    public void setTag(int key, Object tag) {
        setKeyedTag(key, tag);
    }

    /**
     * The map starts with capacity 2; setting the same key again replaces the earlier tag.
     */
    private void setKeyedTag(int key, Object tag) {
        if (mKeyedTags == null) {
            mKeyedTags = new HashMap<Integer, Object>(2);
        }
        mKeyedTags.put(key, tag);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public static IMSession.Builder builder() {
        return new IMSession.Builder();
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * ORs the bits in, for example flags 0b0101 with flag 0b0010 becomes 0b0111; adding a bit
     * already set changes nothing.
     */
    public void addFlag(int flag){
        this.flags = this.flags | flag;
    }

    /**
     * Clears only the given bits, for example 0b0111 with flag 0b0100 becomes 0b0011.
     */
    public void removeFlag(int flag){
        this.flags = this.flags & (~flag);
    }


/**
     * Builder for {@link com.drarezo.im.api.model.IMSession}
     */
    public static final class Builder {
        private int id;

        public String sid;

        private String name;

        private String uid;

        private long last;

        private String serviceNo;

        private String groupId;

        /**
         * Defaults to false, so a session produced by build() is hidden unless isShown(true) is
         * called.
         */
        private boolean isShown;

        private String extra;

        private boolean isTop;

        private int unread;

        private int hasAt;

        private int aidType;

        private boolean mute;

        private IMMessage message;

        private boolean isNew;

        private int weight;

        private String subTitle;

        private String draft;

        private int msgId;
        private int msgSendState;
        private String icon;
        private int flags;
        private int sidType;
        private String appkey;

        /**
         * Instances come only from newBuilder() or builder().
         */
        private Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder last(long last) {
            this.last = last;
            return this;
        }

        public Builder serviceNo(String serviceNo) {
            this.serviceNo = serviceNo;
            return this;
        }

        public Builder groupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder isShown(boolean isShown) {
            this.isShown = isShown;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder isTop(boolean isTop) {
            this.isTop = isTop;
            return this;
        }

        public Builder unread(int unread) {
            this.unread = unread;
            return this;
        }

        public Builder hasAt(int hasAt) {
            this.hasAt = hasAt;
            return this;
        }

        public Builder aidType(int aidType) {
            this.aidType = aidType;
            return this;
        }

        public Builder mute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder message(IMMessage message) {
            this.message = message;
            return this;
        }

        public Builder isNew(boolean isNew) {
            this.isNew = isNew;
            return this;
        }
        public Builder weight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder draft(String draft) {
            this.draft = draft;
            return this;
        }

        public Builder msgId(int msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder msgSendState(int msgSendState) {
            this.msgSendState = msgSendState;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder sidType(int sidType) {
            this.sidType = sidType;
            return this;
        }

        public Builder appkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        /**
         * Makes a new, unsaved session from the current values; nothing is queried or written.
         */
        public IMSession build() {
            return new IMSession(this);
        }

        /**
         * Looks up the stored session by sid and, if one exists, overwrites all its fields except
         * id with this builder's values, so any field not set on the builder is reset to its
         * default. The result is not saved; callers call createOrUpdate afterwards.
         */
        public IMSession buildIfNotExits() {
            IMSession session = null;
            try {
                // A null sid is passed to SessionManager as-is; when nothing is found a new
                // session is built instead.
                session = SessionManager.get().query(this.sid);
                if (session == null) {
                    session = build();
                }else {
                    // Fields are assigned directly rather than through setters; id is left alone
                    // so the existing row is updated rather than duplicated.
                    session.sid = this.sid;
                    session.name = this.name;
                    session.uid = this.uid;
                    session.last = this.last;
                    session.serviceNo = this.serviceNo;
                    session.groupId = this.groupId;
                    session.isShown = this.isShown;
                    session.extra = this.extra;
                    session.isTop = this.isTop;
                    session.unread = this.unread;
                    session.hasAt = this.hasAt;
                    session.aidType = this.aidType;
                    session.mute = this.mute;
                    session.message = this.message;
                    session.isNew = this.isNew;
                    session.weight = this.weight;
                    session.subTitle = this.subTitle;
                    session.draft = this.draft;
                    session.msgId = this.msgId;
                    session.msgSendState = this.msgSendState;
                    session.icon = this.icon;
                    session.flags = this.flags;
                    session.sidType = this.sidType;
                    session.appkey = this.appkey;
                }
            } catch (SQLException e) {
                // On a query failure the error is logged and null is returned, because session was
                // never assigned.
                LogManager.get().e("IMSession buildIfNotExits error:" + e.getMessage());
            }
            return session;
        }
    }

    /**
     * Delegates the insert or update to SessionManager and returns this so calls can be chained.
     */
    public IMSession createOrUpdate() throws SQLException {
        SessionManager.get().createOrUpdate(this);

        return this;
    }

    /**
     * Hands this instance to SessionManager for change notification without saving it.
     */
    public IMSession notifyChanged() {
        SessionManager.get().notifyChanged(this);

        return this;
    }

    /**
     * Muted when cacheInfo's group id map has this sid as a key, when aidType is 2, or when the
     * sid is "group_aid" or "sn_aid"; the mute field itself is not consulted.
     */
    public boolean inMute(CacheInfo cacheInfo){
 	   if(cacheInfo.getGroupId() != null){
 	    	if(cacheInfo.getGroupId().containsKey(sid)){
 	    		return true;
 	    	}
 	    }
 	   if(inSNAid()){
 		   return true;
 	   }else if(isAid()){
 		   return true;
 	   }
 	   return false;
    }

    /**
     * Compares the aidType column; inSNAid below uses the value 2 the same way.
     */
    public boolean inGroupAid(){
        return aidType == 1;
    }

    public boolean inSNAid(){
        return aidType == 2;
    }

    /**
     * These checks look at the sid value itself, unlike inGroupAid and inSNAid, which look at
     * aidType.
     */
    public boolean isGroupAid(){
        return ImTextUtils.equals(sid,"group_aid");
    }

    public boolean isSNAid(){
        return ImTextUtils.equals(sid,"sn_aid");
    }

    public boolean isAid(){
        return TextUtils.equals(sid,"group_aid") || TextUtils.equals(sid,"sn_aid");
    }

    /**
     * The type is decided by SidManager from the sid string, not by the serviceNo field.
     */
    public boolean isServiceNo() {
        return SidManager.get().getType(sid) == SidType.SERVICE_NO;
    }

    /**
     * Delegates to super.clone(); implementing Cloneable is what lets the call succeed rather than
     * throw.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
