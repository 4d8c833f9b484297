package com.branoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** Membership of a user (uid + appKey) in a contact group, with the login user's private remark. */
@DatabaseTable(tableName = "ContactUserMapTable")
public class ContactUserMap implements Serializable {
    @DatabaseField(columnName = "_id", generatedId = true) private transient int rowId;
    @DatabaseField(columnName = "uid") private String uid;
    @DatabaseField(columnName = "appKey") private String appKey;
    @DatabaseField(columnName = "groupId") private String groupId;
    @DatabaseField(columnName = "extras") private String extras;
    /** The directory user, filled after loading. */
    private transient OrganizationUser user;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getExtras() { return extras; }
    public void setExtras(String extras) { this.extras = extras; }
    public OrganizationUser getUser() { return user; }
    public void setUser(OrganizationUser user) { this.user = user; }
}
