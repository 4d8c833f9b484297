/*
 * Maps one row of the ModuleHistory table: a generated id, the module it counts, how many times
 * that module was counted and when it was last counted.
 */
package com.branoro.map.sdk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * Extending BaseDaoEnabled lets a queried row save itself with update(), which
 * ModuleHistoryDao.increaseCount relies on.
 */
@DatabaseTable(tableName = "ModuleHistory")
public class ModuleHistoryInfo extends BaseDaoEnabled<ModuleHistoryInfo, Integer> implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private Date lastTime;
    /**
     * Stores the module's key in the identifier column and, with auto refresh, loads the full
     * ModuleInfo whenever a history row is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "identifier")
    private ModuleInfo module;
    @DatabaseField
    private int count;

    public int getCount() {
        return count;
    }

    public ModuleInfo getModule() {
        return module;
    }

    public void setModule(ModuleInfo module) {
        this.module = module;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public void setId(int id) {
        this.id = id;
    }
}
