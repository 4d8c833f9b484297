package com.branoro.map.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A workplace module (app, web app or card widget) as the store server describes it and as it is
 * kept in ModuleTable. modType: 0/1 packaged web module, 2 foreign url, 3 native app.
 * state: 3 installed, 5 downloading, 2 installing, 6 waiting to download.
 */
@DatabaseTable(tableName = "ModuleTable")
public class ModuleInfo implements Serializable, Parcelable {
    @DatabaseField(columnName = "id", id = true)
    private String key;
    @DatabaseField(columnName = "identifier") private String identifier;
    @DatabaseField(columnName = "name") private String name;
    @DatabaseField(columnName = "icon") private String icon;
    @DatabaseField(columnName = "summary") private String summary;
    @DatabaseField(columnName = "version") private String version;
    @DatabaseField(columnName = "releaseNote") private String releaseNote;
    @DatabaseField(columnName = "buildNo") private int buildNo;
    @DatabaseField(columnName = "oldBuildNo") private int oldBuildNo;
    @DatabaseField(columnName = "size") private long size;
    @DatabaseField(columnName = "modType") private int modType;
    @DatabaseField(columnName = "state") private int state;
    @DatabaseField(columnName = "displayType") private int displayType;
    @DatabaseField(columnName = "categoryName") private String categoryName;
    @DatabaseField(columnName = "categoryId") private int categoryId;
    @DatabaseField(columnName = "seq") private int seq;
    @DatabaseField(columnName = "seqShopping") private int seqShopping;
    @DatabaseField(columnName = "foreignUrl") private String foreignUrl;
    @DatabaseField(columnName = "h5GuideUrl") private String h5GuideUrl;
    @DatabaseField(columnName = "androidPackage") private String androidPackage;
    @DatabaseField(columnName = "appDownloadUrl") private String appDownloadUrl;
    @DatabaseField(columnName = "taskCountUrl") private String taskCountUrl;
    @DatabaseField(columnName = "taskCount") private int taskCount;
    @DatabaseField(columnName = "widgetId") private long widgetId;
    @DatabaseField(columnName = "widgetIdentifier") private String widgetIdentifier;
    @DatabaseField(columnName = "widgetType") private int widgetType;
    @DatabaseField(columnName = "cardStatus") private int cardStatus;
    @DatabaseField(columnName = "cardSeq") private int cardSeq;
    @DatabaseField(columnName = "showCard") private boolean showCard;
    @DatabaseField(columnName = "favCard") private boolean favCard;
    @DatabaseField(columnName = "favorite") private boolean favorite;
    @DatabaseField(columnName = "hidden") private boolean hidden;
    @DatabaseField(columnName = "deprecated") private boolean deprecated;
    @DatabaseField(columnName = "deletable") private boolean deletable;
    @DatabaseField(columnName = "updatable") private boolean updatable;
    @DatabaseField(columnName = "upgrade") private boolean upgrade;
    @DatabaseField(columnName = "hasAuth") private boolean hasAuth;
    @DatabaseField(columnName = "auth") private boolean auth;
    @DatabaseField(columnName = "extras") private String extras;
    @DatabaseField(columnName = "downloadUrl") private String downloadUrl;
    @DatabaseField(columnName = "updateTime") private long updateTime;
    /** Favorite order: a higher sort is shown first. */
    @DatabaseField(columnName = "sort") private int sort;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getReleaseNote() { return releaseNote; }
    public void setReleaseNote(String releaseNote) { this.releaseNote = releaseNote; }
    public int getBuildNo() { return buildNo; }
    public void setBuildNo(int buildNo) { this.buildNo = buildNo; }
    public int getOldBuildNo() { return oldBuildNo; }
    public void setOldBuildNo(int oldBuildNo) { this.oldBuildNo = oldBuildNo; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getModType() { return modType; }
    public void setModType(int modType) { this.modType = modType; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType = displayType; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public int getSeqShopping() { return seqShopping; }
    public void setSeqShopping(int seqShopping) { this.seqShopping = seqShopping; }
    public String getForeignUrl() { return foreignUrl; }
    public void setForeignUrl(String foreignUrl) { this.foreignUrl = foreignUrl; }
    public String getH5GuideUrl() { return h5GuideUrl; }
    public void setH5GuideUrl(String h5GuideUrl) { this.h5GuideUrl = h5GuideUrl; }
    public String getAndroidPackage() { return androidPackage; }
    public void setAndroidPackage(String androidPackage) { this.androidPackage = androidPackage; }
    public String getAppDownloadUrl() { return appDownloadUrl; }
    public void setAppDownloadUrl(String appDownloadUrl) { this.appDownloadUrl = appDownloadUrl; }
    public String getTaskCountUrl() { return taskCountUrl; }
    public void setTaskCountUrl(String taskCountUrl) { this.taskCountUrl = taskCountUrl; }
    public int getTaskCount() { return taskCount; }
    public void setTaskCount(int taskCount) { this.taskCount = taskCount; }
    public long getWidgetId() { return widgetId; }
    public void setWidgetId(long widgetId) { this.widgetId = widgetId; }
    public String getWidgetIdentifier() { return widgetIdentifier; }
    public void setWidgetIdentifier(String widgetIdentifier) { this.widgetIdentifier = widgetIdentifier; }
    public int getWidgetType() { return widgetType; }
    public void setWidgetType(int widgetType) { this.widgetType = widgetType; }
    public int getCardStatus() { return cardStatus; }
    public void setCardStatus(int cardStatus) { this.cardStatus = cardStatus; }
    public int getCardSeq() { return cardSeq; }
    public void setCardSeq(int cardSeq) { this.cardSeq = cardSeq; }
    public boolean isShowCard() { return showCard; }
    public void setShowCard(boolean showCard) { this.showCard = showCard; }
    public boolean isFavCard() { return favCard; }
    public void setFavCard(boolean favCard) { this.favCard = favCard; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isDeprecated() { return deprecated; }
    public void setDeprecated(boolean deprecated) { this.deprecated = deprecated; }
    public boolean isDeletable() { return deletable; }
    public void setDeletable(boolean deletable) { this.deletable = deletable; }
    public boolean isUpdatable() { return updatable; }
    public void setUpdatable(boolean updatable) { this.updatable = updatable; }
    public boolean isUpgrade() { return upgrade; }
    public void setUpgrade(boolean upgrade) { this.upgrade = upgrade; }
    public boolean isHasAuth() { return hasAuth; }
    public void setHasAuth(boolean hasAuth) { this.hasAuth = hasAuth; }
    public boolean isAuth() { return auth; }
    public void setAuth(boolean auth) { this.auth = auth; }
    public String getExtras() { return extras; }
    public void setExtras(String extras) { this.extras = extras; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    /** Download progress and other view state, not stored. */
    private transient Object tag;
    /** Busy while being downloaded or installed. */
    private transient boolean busy;
    /** displayType recorded before an edit, restored when the edit is undone; -1 means none recorded. */
    private transient int arg1 = -1;

    public ModuleInfo() {
    }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public boolean isBusy() { return busy || state == 2 || state == 5 || state == 6; }
    public void setBusy(boolean busy) { this.busy = busy; }
    public int getArg1() { return arg1; }
    public void setArg1(int arg1) { this.arg1 = arg1; }
    public String getKey() { return key; }

    /** Key of the row: the identifier, and for a card the widget id too. */
    public void cardSerial() {
        key = widgetId > 0 ? identifier + "_" + widgetId : identifier;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ModuleInfo> CREATOR = new Creator<ModuleInfo>() {
        @Override public ModuleInfo createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), ModuleInfo.class); }
        @Override public ModuleInfo[] newArray(int size) { return new ModuleInfo[size]; }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModuleInfo)) return false;
        ModuleInfo m = (ModuleInfo) o;
        return identifier != null && identifier.equals(m.identifier) && widgetId == m.widgetId;
    }

    @Override
    public int hashCode() { return (identifier == null ? 0 : identifier.hashCode()) * 31 + (int) widgetId; }
}
