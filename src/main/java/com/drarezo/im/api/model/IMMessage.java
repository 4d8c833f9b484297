/*
 * Represents one chat message that is at once an ORMLite row of the Message table, a Gson JSON
 * object, a Parcelable and a Java-serializable object. Every no-argument construction draws a
 * local sequence and mid from a shared counter, and isLocalMsg later recognises locally made
 * messages by that prefix. The raw body string is converted on demand into a typed element by the
 * client's converter factory and cached in a transient keyed tag, which setBody clears. The @ and
 * read lists are stored as JSON arrays of ids alongside parallel arrays of app keys, matched by
 * index. The local extension string is handled as a JSON map that each setter parses, changes and
 * writes back through one shared, lazily built Gson.
 */
package com.drarezo.im.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.R;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.utils.TimestampTypeAdapter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.drarezo.util.AllToStringTypeAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

@DatabaseTable(tableName = "Message")
public class IMMessage extends BaseDaoEnabled<IMMessage, String> implements MessageBase, Cloneable, Serializable, Parcelable {

    @DatabaseField(columnName = "forwardId")
    private String forwardId = "";

    @DatabaseField(columnName = "setting")
    private String setting = "";

    @JsonAdapter(AllToStringTypeAdapter.class)
    @DatabaseField(columnName = "push")
    private String push = "";

    @DatabaseField(columnName = "remoteExt")
    private String remoteExt = "";

    @DatabaseField(columnName = "msgState")
    private String msgState = "";

    @DatabaseField(columnName = "msgLocalSeq")
    private String msgLocalSeq = "";

    @DatabaseField(columnName = "msgLocalExt")
    private String msgLocalExt = "";

    @DatabaseField(columnName = "msgDownloadState")
    private String msgDownloadState = "";

    /**
     * Stored as a one-digit integer column and defaults to 1 for new messages, unlike the other
     * int flags, which start at 0.
     */
    @DatabaseField(columnName = "visible", dataType = DataType.INTEGER, width = 1)
    private int visible = 1;

    private String pushsound = "";
    private String pushMultiLang = "";

    private float process = 1.0f;//消息展示进度，有些消息展示需要进度

    /**
     * Transient, so Java serialization skips it, and Gson skips it by default. Tags therefore do
     * not survive deepClone or toString.
     */
    protected transient Object mTag = null;
    /**
     * Created lazily with room for two entries. It holds per-instance caches keyed by resource
     * ids, such as the converted body element under R.id.msg_body_element.
     */
    private transient Map<Integer, Object> mKeyedTags;

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    /**
     * Returns null both when the key was never set and when no keyed tag has been stored yet.
     */
    public Object getTag(int key) {
        if (mKeyedTags != null) {
            return mKeyedTags.get(key);
        }
        return null;
    }

    public void setTag(int key, Object tag) {
        setKeyedTag(key, tag);
    }

    private void setKeyedTag(int key, Object tag) {
        if (mKeyedTags == null) {
            mKeyedTags = new HashMap<>(2);
        }
        mKeyedTags.put(key, tag);
    }


    public String getPushsound() {
        return pushsound;
    }

    public void setPushsound(String pushsound) {
        this.pushsound = pushsound;
    }


    public String getPushMultiLang() {
        return pushMultiLang;
    }

    public void setPushMultiLang(String pushMultiLang) {
        this.pushMultiLang = pushMultiLang;
    }

    // 生成本地 msgLocalSeq 和 mid
    public void generateLocalMid() {
        // The value is the current millis plus a three-digit counter taken modulo 1000, so millis
        // 1700000000123 and counter 5 give "1700000000123-005". Math.abs keeps the suffix
        // non-negative after the int counter wraps past Integer.MAX_VALUE. Two messages built in
        // the same millisecond differ unless 1000 counter steps pass between them.
        msgLocalSeq = String.format(Locale.getDefault(), "%d-%03d", IMTime.currentTimeMillis(), Math.abs(msgSq.incrementAndGet() % 1000));
        // The mid starts with "android", which is the prefix isLocalMsg uses to treat a message as
        // not yet confirmed by the server.
        mid = "android" + "-" + MIMClient.getUsername() + "-" + msgLocalSeq;
    }

    public long getMillisTimestamp() {
        // Integer division sorts the value by magnitude. Values of 11,000,000,000 or more are
        // taken as milliseconds and returned unchanged. Smaller values are taken as seconds, and
        // timestamp_u is added as microseconds: timestamp 1700000000 with timestamp_u 250000 gives
        // 1700000000250.
        if (timestamp / 1000000000 > 10) {
            return timestamp;
        } else {
            return timestamp * 1000 + (timestamp_u / 1000);
        }
    }

    public boolean isFileType() {
        return MessageType.isFileType(getMessageSubType());
    }

    public IMMessage() {
        // Every instance built through this constructor, including those made by reflection-based
        // loaders, advances the shared msgSq counter and gets a fresh local mid, which loaded data
        // then overwrites.
        this.generateLocalMid();
    }

    public boolean withFlag(int flag) {
        // True only when every bit of flag is set. With flags 0b0110, withFlag(0b0010) is true and
        // withFlag(0b1010) is false. withFlag(0) is always true.
        return (flags & flag) == flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel has no field names. A field added to one side must go in at the same
        // position on the other. Tags are not written.
        dest.writeInt(this.id);
        dest.writeInt(this.talkerId);
        dest.writeString(this.sId);
        dest.writeString(this.scene);
        dest.writeString(this.fId);
        dest.writeString(this.fName);
        dest.writeString(this.toId);
        dest.writeString(this.forwardId);
        dest.writeInt(this.type);
        dest.writeInt(this.subType);
        dest.writeString(this.body);
        dest.writeString(this.setting);
        dest.writeString(this.push);
        dest.writeString(this.mid);
        dest.writeLong(this.timestamp);
        dest.writeString(this.remoteExt);
        dest.writeString(this.msgState);
        dest.writeString(this.msgLocalSeq);
        dest.writeString(this.msgLocalExt);
        dest.writeInt(this.msgDeliveryState);
        dest.writeString(this.msgDownloadState);
        dest.writeInt(this.msgIsDeleted);
        dest.writeInt(this.msgIsRemoteRead);
        dest.writeInt(this.fromDB);
        dest.writeInt(this.isLocalRead);
        dest.writeString(this.atIds);
        dest.writeInt(this.visible);
        dest.writeString(this.atAppkeys);
        dest.writeString(this.readAppkeys);
        dest.writeString(this.readIds);
        dest.writeString(this.app_key);
        dest.writeString(this.fApp);
        dest.writeInt(this.sq);
        dest.writeInt(this.isAtMe);
        dest.writeByte(this.isThum ? (byte) 1 : (byte) 0);
        dest.writeString(this.shortText);
        dest.writeLong(this.timestamp_u);
        dest.writeByte(this.isOffline ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.process);
        dest.writeInt(this.flags);
        dest.writeString(this.pushsound);
    }

    /**
     * Does not call the no-argument constructor, so no local mid is generated and the counter does
     * not advance. Every value comes from the Parcel, in the order writeToParcel wrote it.
     */
    protected IMMessage(Parcel in) {
        this.id = in.readInt();
        this.talkerId = in.readInt();
        this.sId = in.readString();
        this.scene = in.readString();
        this.fId = in.readString();
        this.fName = in.readString();
        this.toId = in.readString();
        this.forwardId = in.readString();
        this.type = in.readInt();
        this.subType = in.readInt();
        this.body = in.readString();
        this.setting = in.readString();
        this.push = in.readString();
        this.mid = in.readString();
        this.timestamp = in.readLong();
        this.remoteExt = in.readString();
        this.msgState = in.readString();
        this.msgLocalSeq = in.readString();
        this.msgLocalExt = in.readString();
        this.msgDeliveryState = in.readInt();
        this.msgDownloadState = in.readString();
        this.msgIsDeleted = in.readInt();
        this.msgIsRemoteRead = in.readInt();
        this.fromDB = in.readInt();
        this.isLocalRead = in.readInt();
        this.atIds = in.readString();
        this.visible = in.readInt();
        this.atAppkeys = in.readString();
        this.readAppkeys = in.readString();
        this.readIds = in.readString();
        this.app_key = in.readString();
        this.fApp = in.readString();
        this.sq = in.readInt();
        this.isAtMe = in.readInt();
        this.isThum = in.readByte() != 0;
        this.shortText = in.readString();
        this.timestamp_u = in.readLong();
        this.isOffline = in.readByte() != 0;
        this.process = in.readFloat();
        this.flags = in.readInt();
        this.pushsound = in.readString();
    }

    public boolean isSender() {
        String userId = MIMClient.getUsername();
        String appKey = MIMClient.getAppKey();
        // The user must be known, the sender id must match it ignoring case, and the sender app
        // key must be empty or equal the client's app key. Only then does the scene decide.
        if (!ImTextUtils.isEmpty(userId) && !ImTextUtils.isEmpty(fId) && userId.equalsIgnoreCase(fId) && (ImTextUtils.isEmpty(fApp) || ImTextUtils.equals(appKey, fApp))) {
            // A message from the current user with scene "p2p_mobile" is still reported as not
            // sent by this side.
            return !ImTextUtils.equals(scene, "p2p_mobile");
        }
        return false;
    }

    public boolean isFromImConsole(String fromDevice) {
        try {
            // Looks only at the argument and never at this message's fields. It is true only when
            // fromDevice equals "imconsole" exactly.
            return ImTextUtils.isEmpty(fromDevice) || !ImTextUtils.equals(fromDevice, "imconsole") ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public MessageType.SubType getMessageSubType() {
        return MessageType.SubType.getSubType(type, subType);
    }

    public MessageType getMessageType() {
        return MessageType.getType(type);
    }

    public DeliveryState getDeliveryStateType() {
        return DeliveryState.getStateType(msgDeliveryState);
    }

    public enum DeliveryState {

        MSG_SEND_SUCCESS(0), MSG_SEND_FAILED(1), MSG_SENDING(2), MSG_RECALL(3), FILE_UPLOADING(4), FILE_UPLOAD_FAILED(5), FILE_DOWNLOADING(6), FILE_DOWNLOAD_FAILED(7), FILE_DOWNLOAD_PAUSE(8), FILE_SUCCESS(9), FILE_DOWNLOAD_OUT_OF_DATE(10), FILE_REMOTE_DELETE(11);

        private final int state;

        DeliveryState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }

        /**
         * Indexes values() by ordinal, which works only while each constant's state equals its
         * position 0 to 11. New constants must keep that order. Any value outside the range, such
         * as -1 or 42, maps to MSG_SEND_SUCCESS, while 7 maps to FILE_DOWNLOAD_FAILED.
         */
        public static DeliveryState getStateType(int state) {
            int length = values().length;
            if (state < length && state >= 0) {
                return values()[state];
            } else {
                return values()[0];
            }
        }

    }

    public void serial() {
        // Converts only when nothing is cached. If the converter returns null, nothing is cached
        // and the next call converts again.
        if (getTag(R.id.msg_body_element) == null) {
            //开始序列化
            Object bodyElement = MIMClient.getBuilder().converterFactory.msgBodyConverter(type, subType, body);
            setBodyElement(bodyElement);
        }
    }

    public <T> T getBodyElement() {
        try {
            // Any Throwable from conversion is logged and turned into null. The cast to T is
            // unchecked, so a caller asking for the wrong type fails later, at its own assignment.
            serial();
            return (T) getTag(R.id.msg_body_element);
        } catch (Throwable e) {
            LogManager.get().e(e);
            return null;
        }
    }

    public void setBodyElement(Object bodyElement) {
        setTag(R.id.msg_body_element, bodyElement);
    }

    public boolean isPcMessage() {
        return SidManager.get().isFileTransfer(sId);
    }

    @Override
    public IMMessage clone() {
        IMMessage o = null;
        try {
            // This is a shallow copy of the fields, but the copy gets its own mKeyedTags map
            // without the extension cache, so a body element or extension cache set through one
            // instance is not seen by the other. It returns
            // null only if Object.clone throws, which the Cloneable declaration prevents.
            o = (IMMessage) super.clone();
            if (o.mKeyedTags != null) {
                o.mKeyedTags = new HashMap<>(o.mKeyedTags);
                o.mKeyedTags.remove(R.id.msg_local_extra);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Round-trips the object through Java serialization. Transient tags are not written, so the
     * copy has no cached body element and converts again on first use. Stream or class errors
     * propagate to the caller.
     */
    public IMMessage deepClone() throws Exception {
        // 将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        // 从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        return (IMMessage) (oi.readObject());
    }

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            // The exclusion applies only when writing, so JSON output never carries timestamp_u,
            // while reading still accepts it under either of its serialized names.
            gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return "timestamp_u".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();
        }
        return gson;
    }

    /**
     * Replaces the single instance used by toString and by the read, @ and local extension
     * helpers, so the change affects every message.
     */
    public static void setGson(Gson gson) {
        IMMessage.gson = gson;
    }

    @Override
    public String toString() {

        return getGson().toJson(this);
    }


    /**
     * id int
     */
    @DatabaseField(columnName = "id", canBeNull = false, generatedId = true)
    private int id;

    /**
     * Not a database column. It is still carried through the Parcel and JSON.
     */
    @Deprecated
    /*
    talkerId:会话id
     */
    private int talkerId;

    public int getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(int talkerId) {
        this.talkerId = talkerId;
    }

    /**
     * sId String 会话ID
     */
    @DatabaseField(columnName = "sId", index = true, indexName = "Message_sid_idx")
    private String sId;

    /**
     * scene String
     */
    @DatabaseField(columnName = "scene")
    private String scene;

    /**
     * fId String 发件人ID
     */
    @DatabaseField(columnName = "fId")
    private String fId;

    /**
     * fName String 发件人Name
     */
    @DatabaseField(columnName = "fName")
    private String fName;
    /**
     * toId String 发给谁
     */
    @DatabaseField(columnName = "toId")
    private String toId;

    /**
     * type int
     */
    @DatabaseField(columnName = "type")
    private int type;

    /**
     * subType int
     */
    @DatabaseField(columnName = "subType")
    private int subType;

    /**
     * body String
     */
    @JsonAdapter(AllToStringTypeAdapter.class)
    @DatabaseField(columnName = "body", dataType = DataType.LONG_STRING)
    private String body;

    /**
     * mid String uuid
     */
    @DatabaseField(columnName = "mid", uniqueIndex = true, uniqueIndexName = "Message_mid_idx")
    private String mid;

    /**
     * timestamp long
     */
    @JsonAdapter(TimestampTypeAdapter.class)
    @DatabaseField(columnName = "timestamp")
    private long timestamp;

    /**
     * msgDeliveryState int 分发状态 已送达 未送达
     */
    @DatabaseField(columnName = "msgDeliveryState", dataType = DataType.INTEGER, index = true, indexName = "msg_delivery_idx", width = 1)
    private int msgDeliveryState;

    /**
     * msgIsDeleted int  是否已删除
     */
    @DatabaseField(columnName = "msgIsDeleted", dataType = DataType.INTEGER, width = 1)
    private int msgIsDeleted;

    /**
     * msgIsRemoteRead int 服务器是否已读
     */
    @DatabaseField(columnName = "msgIsRemoteRead", dataType = DataType.INTEGER, width = 1)
    private int msgIsRemoteRead;

    /**
     * fromDB int 是否来自数据库
     */
    @DatabaseField(columnName = "fromDB", dataType = DataType.INTEGER, width = 1)
    private int fromDB;

    /**
     * isLocalRead int 本地是否已读
     */
    @DatabaseField(columnName = "isLocalRead", dataType = DataType.INTEGER, width = 1)
    private int isLocalRead;


    /**
     * Holds a JSON array of ids. The entry at the same index in atAppkeys gives that id's app key.
     */
    @JsonAdapter(AllToStringTypeAdapter.class)
    @DatabaseField(columnName = "atIds")
    private String atIds;  //@列表 可能包含自己

    /**
     * 群消息涉及跨域，用户、appkey和id一一对应
     */

    @JsonAdapter(AllToStringTypeAdapter.class)
    @DatabaseField(columnName = "atAppkeys")
    private String atAppkeys;

    @JsonAdapter(AllToStringTypeAdapter.class)
    @DatabaseField(columnName = "readAppkeys")
    private String readAppkeys;

    @JsonAdapter(AllToStringTypeAdapter.class)
    @DatabaseField(columnName = "readIds")
    private String readIds;

    @DatabaseField(columnName = "app_key")
    private String app_key;  //会话AppKey

    @DatabaseField(columnName = "fApp")
    private String fApp;  //发送人appkey

    @DatabaseField(columnName = "sq")
    private int sq;

    @DatabaseField(columnName = "isAtMe", dataType = DataType.INTEGER, index = true, indexName = "msg_at_me_idx", width = 1)
    private int isAtMe;

    private boolean isThum;

    private String shortText;

    /**
     * Written under the name fakeTimestampU and read from either fakeTimestampU or timestamp_u.
     * The shared Gson skips writing it by field name.
     */
    @SerializedName(alternate = "timestamp_u", value = "fakeTimestampU")
    private long timestamp_u;

    //是否为离线消息
    private boolean isOffline;

    @DatabaseField(columnName = "flags")
    private int flags;//消息选项位

    private static final long serialVersionUID = 2620657919916407975L;


    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    /**
     * One atomic counter shared by all instances, so concurrent constructions still get distinct
     * sequence suffixes.
     */
    private static final AtomicInteger msgSq = new AtomicInteger();

    public void setProcess(float process) {
        this.process = process;
    }

    public float getProcess() {
        return process;
    }

    /**
     * 会话ID 唯一标识别
     *
     * @return
     */
    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    /**
     * 消息的发送终端类型
     * pc、imconsole、mobile
     *
     * @return
     */
    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    /**
     * 发件人名称
     *
     * @return
     */
    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
        // Clears the cached converted element so the next getBodyElement converts the new body.
        // Assigning the body field directly would leave the old element in place.
        setTag(R.id.msg_body_element, null);
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    /*
     * 传入的title不能为空！！！
     */
    public void setPush(String title, String content, String operator, boolean hasFName) {
        if (hasFName) {
            // With hasFName the title is kept and the content becomes "operator:content". Without
            // it the operator replaces the title and the content stays bare.
            content = String.format("%s:%s", operator, content);
        } else {
            title = operator;
        }
        JsonObject object = new JsonObject();
        object.addProperty("title", title);
        // The truncation happens after prefixing, so the operator counts toward the 40 characters.
        // A 50-character result becomes its first 40 characters plus "...".
        if (!TextUtils.isEmpty(content) && content.length() > 40) {
            content = content.substring(0, 40) + "...";
        }
        object.addProperty("content", content);
        // The result is stored as a JSON object string with title and content properties,
        // replacing any earlier push value.
        this.push = object.toString();
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRemoteExt() {
        return remoteExt;
    }

    public void setRemoteExt(String remoteExt) {
        this.remoteExt = remoteExt;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public String getMsgLocalSeq() {
        return msgLocalSeq;
    }

    public void setMsgLocalSeq(String msgLocalSeq) {
        this.msgLocalSeq = msgLocalSeq;
    }

    public String getMsgLocalExt() {
        return msgLocalExt;
    }

    public void setMsgLocalExt(String msgLocalExt) {
        this.msgLocalExt = msgLocalExt;
        setTag(R.id.msg_local_extra, null);
    }

    public int getMsgDeliveryState() {
        return msgDeliveryState;
    }

    public void setMsgDeliveryState(int msgDeliveryState) {
        this.msgDeliveryState = msgDeliveryState;
    }

    public String getMsgDownloadState() {
        return msgDownloadState;
    }

    public void setMsgDownloadState(String msgDownloadState) {
        this.msgDownloadState = msgDownloadState;
    }

    public int getMsgIsDeleted() {
        return msgIsDeleted;
    }

    public void setMsgIsDeleted(int msgIsDeleted) {
        this.msgIsDeleted = msgIsDeleted;
    }

    public int getMsgIsRemoteRead() {
        return msgIsRemoteRead;
    }

    public void setMsgIsRemoteRead(int msgIsRemoteRead) {
        this.msgIsRemoteRead = msgIsRemoteRead;
    }

    public int getFromDB() {
        return fromDB;
    }

    public void setFromDB(int fromDB) {
        this.fromDB = fromDB;
    }

    public int getIsLocalRead() {
        return isLocalRead;
    }

    public void setIsLocalRead(int isLocalRead) {
        this.isLocalRead = isLocalRead;
    }

    /**
     * 查看所有@成员 list 格式 [xx,xx,xx]
     *
     * @return
     */
    public String getAtIds() {
        return atIds;
    }

    public void setAtIds(String atIds) {
        this.atIds = atIds;
    }

    public String getReadIds() {
        return readIds;
    }

    public void setReadIds(String readIds) {
        this.readIds = readIds;
    }

    /**
     * return 返回 已读人员 id@appkey
     */
    public Set<String> getReadUser() {
        // An empty readIds or readAppkeys gives an empty set rather than null.
        Set<String> reads = new HashSet<>();
        if (ImTextUtils.isEmpty(readIds) || ImTextUtils.isEmpty(readAppkeys))
            return reads;
        // Parses both JSON arrays and pairs them by position. Ids beyond the end of the app
        // key list fall back to the client's app key, so readIds ["u1","u2"] with readAppkeys ["k1"]
        // gives u1@k1 and u2@ followed by the current app key.
        String[] readUserIds = getGson().fromJson(readIds, String[].class);
        String[] readUserKeys = getGson().fromJson(readAppkeys, String[].class);
        for (int i = 0; i < readUserIds.length; i++) {
            String userAppKey = i < readUserKeys.length ? readUserKeys[i] : MIMClient.getAppKey();
            reads.add(readUserIds[i] + "@" + userAppKey);
        }
        return reads;
    }

    public boolean isThum() {
        return isThum;
    }

    public void setThum(boolean thum) {
        isThum = thum;
    }


    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public long getTimestamp_u() {
        return timestamp_u;
    }

    public void setTimestamp_u(long timestamp_u) {
        this.timestamp_u = timestamp_u;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getfApp() {
        return fApp;
    }

    public void setfApp(String fApp) {
        this.fApp = fApp;
    }

    public String getAtAppkeys() {
        return atAppkeys;
    }

    public void setAtAppkeys(String atAppkeys) {
        this.atAppkeys = atAppkeys;
    }

    public String getReadAppkeys() {
        return readAppkeys;
    }

    public void setReadAppkeys(String readAppkeys) {
        this.readAppkeys = readAppkeys;
    }

    public int getFlags() {
        return flags;
    }

    public int getIsAtMe() {
        return isAtMe;
    }

    public void setIsAtMe(int isAtMe) {
        this.isAtMe = isAtMe;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public IMMessage addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSq() {
        return sq;
    }

    public void setSq(int sq) {
        this.sq = sq;
    }

    /**
     * 联系人会话中，发送人或会话的appkey与当前appkey不同时视为跨域消息
     */
    public boolean isCrossDomain() {
        // Only contact sessions can be cross-domain. Any other session type returns false whatever
        // the app keys are.
        if (SidManager.get().getType(sId) == SidType.CONTACT) {

            // With both keys empty the message counts as local. With exactly one set, that key is
            // compared with the client's app key. With both set they are compared with each other,
            // so fApp "a" and app_key "b" give true.
            if (ImTextUtils.isEmpty(fApp) && ImTextUtils.isEmpty(app_key)) {
                return false;
            } else if (ImTextUtils.isEmpty(fApp) && !ImTextUtils.isEmpty(app_key)) {
                return !ImTextUtils.equals(MIMClient.getAppKey(), app_key);
            } else if (!ImTextUtils.isEmpty(fApp) && ImTextUtils.isEmpty(app_key)) {
                return !ImTextUtils.equals(MIMClient.getAppKey(), fApp);
            }
            return !ImTextUtils.equals(fApp, app_key);
        }
        return false;
    }

    /**
     * 添加一个已读id
     *
     * @param addId
     * @return true代表@列表包含了此用户，已读集合中不包括此用户，此时面板发生修改，
     * false代表消息列表或者已读集合未改变，此时面板不发生修改
     */
    public boolean addReadIds(String addId, String addAppKey) {
        // The reader is added only when the @ list names them and they are not yet marked read.
        // This keeps the read list a subset of the @ list with no duplicate id and app key pair.
        if (containAtId(addId, addAppKey) && !containRead(addId, addAppKey)) {
            if (ImTextUtils.isEmpty(addAppKey)) {
                addAppKey = MIMClient.getAppKey();
            }
            // Both arrays are parsed again from their JSON strings, and a null field gives null,
            // which is replaced by an empty list. Appending to both lists together keeps the id
            // and app key at the same index.
            ArrayList<String> ids = getGson().fromJson(readIds, ArrayList.class);
            ArrayList<String> apps = getGson().fromJson(readAppkeys, ArrayList.class);
            if (ids == null) {
                ids = new ArrayList<>();
            }
            if (apps == null) {
                apps = new ArrayList<>();
            }

            ids.add(addId);
            apps.add(addAppKey);

            // Both lists are written back as JSON arrays, which is the format containRead and
            // containAtId parse.
            readIds = getGson().toJson(ids);
            readAppkeys = getGson().toJson(apps);

            return true;
        }
        return false;
    }

    private boolean containRead(String checkId, String checkAppKey) {
        // The substring test is only a quick filter, so "u1" passes it against "u10". The exact
        // match comes from indexOf on the parsed list.
        if (readIds != null && readIds.contains(checkId)) {
            try {
                ArrayList<String> ids = getGson().fromJson(readIds, ArrayList.class);
                ArrayList<String> apps = getGson().fromJson(readAppkeys, ArrayList.class);
                int index;
                // Only the first occurrence of the id is checked. An empty argument or stored app
                // key is treated as the client's app key before comparing.
                if ((index = ids.indexOf(checkId)) >= 0) {

                    if (ImTextUtils.isEmpty(checkAppKey)) {
                        checkAppKey = MIMClient.getAppKey();
                    }

                    // When there is no app key list or it is shorter than the index, the stored
                    // key is taken as the client's, so the result depends on whether checkAppKey
                    // equals the current app key.
                    if (apps != null && !apps.isEmpty() && index < apps.size()) {
                        String appKey = apps.get(index);

                        if (ImTextUtils.isEmpty(appKey)) {
                            appKey = MIMClient.getAppKey();
                        }
                        return ImTextUtils.equals(appKey, checkAppKey);
                    } else {
                        return ImTextUtils.equals(MIMClient.getAppKey(), checkAppKey);
                    }
                }
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        }
        return false;
    }

    public boolean containAtId(String checkId, String checkAppKey) {
        // Follows the same matching rules as containRead, applied to atIds and atAppkeys. For
        // example, atIds ["u1","u2"] with atAppkeys ["k1"] makes containAtId("u2","k2") compare k2
        // with the client's app key, because index 1 lies past the app key list.
        if (atIds != null && atIds.contains(checkId)) {
            try {
                ArrayList<String> ids = getGson().fromJson(atIds, ArrayList.class);
                ArrayList<String> apps = getGson().fromJson(atAppkeys, ArrayList.class);
                int index;
                if ((index = ids.indexOf(checkId)) >= 0) {

                    if (ImTextUtils.isEmpty(checkAppKey)) {
                        checkAppKey = MIMClient.getAppKey();
                    }

                    if (apps != null && !apps.isEmpty() && index < apps.size()) {
                        String appKey = apps.get(index);

                        if (ImTextUtils.isEmpty(appKey)) {
                            appKey = MIMClient.getAppKey();
                        }
                        return ImTextUtils.equals(appKey, checkAppKey);
                    } else {
                        return ImTextUtils.equals(MIMClient.getAppKey(), checkAppKey);
                    }
                }
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        }
        return false;
    }

    public String getLocalExtValue(String key) {
        return getLocalExtMap().get(key);
    }

    @Deprecated
    public void setLocalExtValue(String... keyValues) {
        if (keyValues != null) {
            // Arguments are read as alternating key and value, so an odd count throws before
            // anything changes. A null array does nothing.
            if (keyValues.length % 2 != 0) {
                throw new RuntimeException(String.format("参数%s必须为key,value对，长度为%d非偶数", Arrays.toString(keyValues), keyValues.length));
            }
            Map<String, String> map = getLocalExtMap();
            // Later pairs overwrite earlier ones with the same key. The whole map is then written
            // back as JSON, replacing msgLocalExt.
            for (int i = 0; i < keyValues.length; i += 2) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
            //保存到本地
            setMsgLocalExt(getGson().toJson(map));
        }
    }

    /*
     更新扩展
    */
    @SafeVarargs
    public final void setLocalExtValue(Pair<String, String>... keyValues) {
        // Does nothing for an empty argument list. Otherwise each pair is put into the map and the
        // map is written back as JSON.
        if (keyValues.length > 0) {
            Map<String, String> map = getLocalExtMap();
            for (int i = 0; i < keyValues.length; i++) {
                Pair<String, String> pair = keyValues[i];
                map.put(pair.getFirst(), pair.getSecond());
            }
            //保存到本地
            setMsgLocalExt(getGson().toJson(map));
        }
    }

    /**
     * 删除指定key
     *
     * @param keys
     */
    public void removeLocalExtByKey(String... keys) {
        // Removes each key and always rewrites msgLocalExt, even when none of the keys were
        // present.
        if (keys == null) return;
        Map<String, String> map = getLocalExtMap();

        for (int i = 0; i < keys.length; i++) {
            map.remove(keys[i]);
        }
        //保存到本地
        setMsgLocalExt(getGson().toJson(map));
    }

    /**
     * 消息扩展
     *
     * @return
     */
    public Map<String, String> getLocalExtMap() {
        // Callers always get a non-null map. It is empty when msgLocalExt is empty or fails to
        // parse, and the parse error is only printed.
        Map<String, String> msgLocalExtMap = new HashMap<>();
        try {
            // The cache tag is consulted only when msgLocalExt is non-empty. When it holds no map,
            // the JSON is parsed into a new map, cached until setMsgLocalExt runs, and edits to the
            // returned map reach msgLocalExt only through
            // setMsgLocalExt, as the setters above do.
            if (!ImTextUtils.isEmpty(getMsgLocalExt())) {
                msgLocalExtMap = (Map<String, String>) getTag(R.id.msg_local_extra);
                if (msgLocalExtMap == null) {
                    Type mapType = new TypeToken<Map<String, String>>() {
                    }.getType();
                    msgLocalExtMap = getGson().fromJson(getMsgLocalExt(), mapType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgLocalExtMap == null) {
            msgLocalExtMap = new HashMap<>();
        }
        setTag(R.id.msg_local_extra, msgLocalExtMap);
        return msgLocalExtMap;
    }

    //Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Hashes the mid alone, so a local copy and its stored row with the same mid hash alike.
        return this.mid == null ? 0 : this.mid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IMMessage) {
            // A positive id means a stored row, and two messages with the same positive id are
            // equal even if their mids differ.
            if (this.id > 0 && this.id == ((IMMessage) obj).id) {
                return true;
            }

            // When the ids do not settle it, equal non-empty mids make the messages equal. This
            // matches a local copy with its stored row once the row has been given an id.
            if (!ImTextUtils.isEmpty(this.mid) && ImTextUtils.equals(this.mid, ((IMMessage) obj).mid)) {
                return true;
            }
        }
        return false;
    }

    public static final Parcelable.Creator<IMMessage> CREATOR = new Parcelable.Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel source) {
            return new IMMessage(source);
        }

        @Override
        public IMMessage[] newArray(int size) {
            return new IMMessage[size];
        }
    };

    public boolean isRecalled() {
        // Since && binds tighter than ||, this is true in three cases: a recall delivery state, a
        // normal notification type with the P2P cancel subtype, or the CANCEL3 subtype under any
        // type.
        return getMsgDeliveryState() == DeliveryState.MSG_RECALL.getState()
                || getMessageType() == MessageType.MESSAGE_NOTIFICATION_NORMAL &&
                getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL
                || getMessageSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3;
    }

    public boolean isRecalled3() {
        //是否是撤回的云端消息
        return getMsgDeliveryState() == DeliveryState.MSG_RECALL.getState()
                && withFlag(MessageBase.FLAG_CONSOLE_RECALL);
    }

    public static boolean isLocalMsg(IMMessage message) {
        return isLocalMsg(message.mid);
    }

    public static boolean isLocalMsg(String mid) {
        // An empty mid, or one starting with "android" as produced by generateLocalMid or with
        // "local:", counts as local.
        return ImTextUtils.isEmpty(mid) || mid.startsWith("android") || mid.startsWith("local:");
    }
}
