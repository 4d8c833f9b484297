package com.branoro.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A personal contact group of the login user (frequent contacts, custom groups). */
@DatabaseTable(tableName = "ContactGroupTable")
public class ContactGroup implements Serializable {
    @DatabaseField(columnName = "id", id = true) private String id;
    @DatabaseField(columnName = "name") private String name;
    @DatabaseField(columnName = "createTime") private long createTime;
    @DatabaseField(columnName = "seq") private int seq;
    @DatabaseField(columnName = "type") private int type;
    @DatabaseField(columnName = "members") private int members;
    /** Members as sent by the server; stored separately in ContactUserMapTable. */
    private List<ContactUserMap> contactUserMaps;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getMembers() { return members; }
    public void setMembers(int members) { this.members = members; }
    public List<ContactUserMap> getContactUserMaps() {
        if (contactUserMaps == null) contactUserMaps = new ArrayList<>();
        return contactUserMaps;
    }
    public void setContactUserMaps(List<ContactUserMap> contactUserMaps) { this.contactUserMaps = contactUserMaps; }
}
