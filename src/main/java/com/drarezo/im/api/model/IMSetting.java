package com.drarezo.im.api.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One key/value setting (per user or shared), kept in the Setting table.
 */
@DatabaseTable(tableName = "Setting")
public class IMSetting implements Serializable {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "key", unique = true)
    private String key;
    @DatabaseField(columnName = "value")
    private String value;
    @DatabaseField(columnName = "extra")
    private String extra;

    public IMSetting() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
