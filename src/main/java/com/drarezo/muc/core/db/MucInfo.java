package com.drarezo.muc.core.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored value of the user center (login info, last account, passwords), by key.
 */
@DatabaseTable(tableName = "MucInfo")
public class MucInfo {

    @DatabaseField(columnName = "key", id = true)
    private String key;

    @DatabaseField(columnName = "value")
    private String value;

    public MucInfo() {
    }

    public MucInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
