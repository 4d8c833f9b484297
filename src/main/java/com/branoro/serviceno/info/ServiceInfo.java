/*
 * Persistent and parcelable record of one service, keyed by sid, with per-language title and
 * summary lists. ORMLite maps each annotated field to a column, while writeToParcel and the
 * protected Parcel constructor move the same fields through a Parcel in one fixed order.
 * getServiceTitle and getServiceSubTitle pick a display string from the language lists, falling
 * back to en_US, then zh_CN, then the plain title or summary. Equality depends on sid alone.
 */
package com.branoro.serviceno.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Locale;

@DatabaseTable
public class ServiceInfo implements Parcelable {
    public static final int FLAG_OUT_OF_AID = 1;

    @DatabaseField
    private String uid;
    @DatabaseField
    private String appKey;
    @DatabaseField
    private String createTime;
    @DatabaseField
    private boolean defaultSub;
    @DatabaseField
    private String icon;
    /**
     * Primary key column, so the table holds at most one row per sid; it is also the only field
     * equals compares.
     */
    @DatabaseField(id = true)
    private String sid;
    @DatabaseField
    private String summary;
    @DatabaseField
    private String title;
    @DatabaseField
    private String letter;
    @DatabaseField
    private int oldLastId;
    @DatabaseField
    private int isBlock;
    @DatabaseField
    private int isDeleted;
    @DatabaseField
    private boolean hasSubed;
    /**
     * Boxed Integer so that a missing value stays null; the Parcel path uses writeValue and
     * readValue to carry that null across.
     */
    @DatabaseField
    private Integer businessType;
    //多语言
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ServiceText> titleAll;
    /**
     * Like titleAll, this list is stored as a single serialized column value rather than a child
     * table, so ServiceText must be Java-serializable for ORMLite to save it. Neither list has a
     * setter; ORMLite or the Parcel constructor fills them.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ServiceText> summaryAll;
    @DatabaseField
    private int clientFlag;

    /**
     * No-argument constructor that ORMLite needs, because it creates instances reflectively and
     * then fills the annotated fields.
     */
    public ServiceInfo() {

    }

    /**
     * Reads only the first ten values, uid through oldLastId, in the order writeToParcel writes
     * them; later fields keep their current values.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readString();
        appKey = in.readString();
        createTime = in.readString();
        defaultSub = in.readByte() != 0;
        icon = in.readString();
        sid = in.readString();
        summary = in.readString();
        title = in.readString();
        letter = in.readString();
        oldLastId = in.readInt();
    }

    /**
     * True when isBlock or isDeleted is exactly 1; any other value, such as 0 or 2, counts as not
     * set.
     */
    public boolean isBlockedOrDeleted() {
        return (isBlock == 1 || isDeleted == 1);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isDefaultSub() {
        return defaultSub;
    }

    public void setDefaultSub(boolean defaultSub) {
        this.defaultSub = defaultSub;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getOldLastId() {
        return oldLastId;
    }

    public void setOldLastId(int oldLastId) {
        this.oldLastId = oldLastId;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isHasSubed() {
        return hasSubed;
    }

    public void setHasSubed(boolean hasSubed) {
        this.hasSubed = hasSubed;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public ArrayList<ServiceText> getTitleAll() {
        return titleAll;
    }


    public ArrayList<ServiceText> getSummaryAll() {
        return summaryAll;
    }

    /**
     * Picks a title for currentLang in one pass over titleAll, skipping entries with empty text.
     * An exact match returns at once; otherwise the last en_US and zh_CN entries are remembered.
     * Example: entries en_US "Hi" and zh_CN "Ni hao" with currentLang "ja_JP" return "Hi"; with
     * only zh_CN present, "Ni hao"; with neither, the plain title.
     */
    public String getServiceTitle(String currentLang) {
        // A null or empty list skips matching and returns the plain title, which may itself be
        // null.
        if (titleAll == null || titleAll.isEmpty()) return getTitle();
        String enText = null;
        String zcText = null;
        for (ServiceText serviceText : titleAll) {
            if (TextUtils.isEmpty(serviceText.getText())) continue;
            // Compares by plain string equality, so currentLang must use the same form as the
            // stored values; a null currentLang matches only a null value.
            if (TextUtils.equals(currentLang, serviceText.getValue())) {
                return serviceText.getText();
            }
            // Locale.US renders as en_US and Locale.SIMPLIFIED_CHINESE as zh_CN; a later entry
            // with the same value overwrites an earlier one.
            if (TextUtils.equals(serviceText.getValue(), Locale.US.toString())) {
                enText = serviceText.getText();
            } else if (TextUtils.equals(serviceText.getValue(), Locale.SIMPLIFIED_CHINESE.toString())) {
                zcText = serviceText.getText();
            }
        }
        // Fallback order is en_US, then zh_CN, then the plain title; an empty string counts as
        // missing at each step.
        if (TextUtils.isEmpty(enText)) {
            enText = zcText;
        }
        if (TextUtils.isEmpty(enText)) {
            enText = getTitle();
        }
        return enText;
    }

    /**
     * Same selection as getServiceTitle, applied to summaryAll and falling back to the plain
     * summary.
     */
    public String getServiceSubTitle(String currentLang) {
        if (summaryAll == null || summaryAll.isEmpty()) return getSummary();
        String enText = null;
        String zcText = null;
        for (ServiceText serviceText : summaryAll) {
            if (TextUtils.isEmpty(serviceText.getText())) continue;
            if (TextUtils.equals(currentLang, serviceText.getValue())) {
                return serviceText.getText();
            }
            if (TextUtils.equals(serviceText.getValue(), Locale.US.toString())) {
                enText = serviceText.getText();
            } else if (TextUtils.equals(serviceText.getValue(), Locale.SIMPLIFIED_CHINESE.toString())) {
                zcText = serviceText.getText();
            }
        }
        if (TextUtils.isEmpty(enText)) {
            enText = zcText;
        }
        if (TextUtils.isEmpty(enText)) {
            enText = getSummary();
        }
        return enText;
    }

    public int getClientFlag() {
        return clientFlag;
    }

    public void setClientFlag(int clientFlag) {
        this.clientFlag = clientFlag;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads are positional, so this write order must match the protected constructor
     * exactly; a new field must go at the same position in both. writeTypedList writes a null list
     * as length -1, and createTypedArrayList turns that back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(appKey);
        dest.writeString(createTime);
        dest.writeByte((byte) (defaultSub ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(sid);
        dest.writeString(summary);
        dest.writeString(title);
        dest.writeString(letter);
        dest.writeInt(oldLastId);
        dest.writeInt(isBlock);
        dest.writeInt(isDeleted);
        dest.writeValue(businessType);
        dest.writeTypedList(titleAll);
        dest.writeTypedList(summaryAll);
        dest.writeByte((byte) (hasSubed ? 1 : 0));
        dest.writeInt(clientFlag);
    }

    /**
     * Called by CREATOR.createFromParcel; reads every field in writeToParcel's order.
     */
    protected ServiceInfo(Parcel in) {
        uid = in.readString();
        appKey = in.readString();
        createTime = in.readString();
        defaultSub = in.readByte() != 0;
        icon = in.readString();
        sid = in.readString();
        summary = in.readString();
        title = in.readString();
        letter = in.readString();
        oldLastId = in.readInt();
        isBlock = in.readInt();
        isDeleted = in.readInt();
        businessType = (Integer) in.readValue(Integer.class.getClassLoader());
        titleAll = in.createTypedArrayList(ServiceText.CREATOR);
        summaryAll = in.createTypedArrayList(ServiceText.CREATOR);
        hasSubed = in.readByte() != 0;
        clientFlag = in.readInt();
    }

    /**
     * Two objects are equal when their classes match and their sid values are equal; all other
     * fields are ignored. sid on this object is dereferenced, so it must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        ServiceInfo that = (ServiceInfo) o;
        return sid.equals(that.sid);
    }

    /**
     * Hashes sid only, the one field equals compares, so equal objects get equal hash codes. sid is
     * hashed directly, so it must be non-null.
     */
    @Override
    public int hashCode() {
        return sid.hashCode();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * when unparcelling.
     */
    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel source) {
            return new ServiceInfo(source);
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };
}
