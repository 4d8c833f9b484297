package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** A workplace app category. */
@DatabaseTable(tableName = "CategoryTable")
public class CategoryInfo implements Serializable {
    @DatabaseField(columnName = "name", id = true)
    private String name;
    @DatabaseField(columnName = "nameEn") private String nameEn;
    @DatabaseField(columnName = "seq") private int seq;
    @DatabaseField(columnName = "icon") private String icon;

    public String getNameEn() { return nameEn; }
    public void setNameEn(String nameEn) { this.nameEn = nameEn; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
