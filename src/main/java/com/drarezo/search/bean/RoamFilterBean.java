/*
 * One filter chip of the roaming-message search: its kind (plain switch, session picker, sender
 * picker, date range), its key ("local_roam_key", "session_key", "sender_key", "date_key"), the
 * label shown while unset (name), the chosen value shown instead, a free-form extra (e.g. the
 * chosen sender as JSON) and, for dates, the chosen range in milliseconds.
 */
package com.drarezo.search.bean;

import java.io.Serializable;

public class RoamFilterBean implements Serializable {
    public static final int NORMAL_TYPE = 0;
    public static final int CHOOSE_SESSIN_TYPE = 1;
    public static final int CHOOSE_PERSON_TYPE = 2;
    public static final int DATE_TYPE = 3;

    private int filterType;
    private String key;
    private String name;
    private String value;
    private String extra;
    private long beginTime;
    private long endTime;

    public int getFilterType() { return filterType; }

    public void setFilterType(int filterType) { this.filterType = filterType; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    public long getBeginTime() { return beginTime; }

    public void setBeginTime(long beginTime) { this.beginTime = beginTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }
}
