/*
 * Event carrying which session filter to apply, built from an integer code and readable or
 * replaceable through the accessor pair afterwards.
 */
package com.drarezo.sinoocean.event;

import com.drarezo.im.api.type.SessionFilterType;

/**
 * 筛选会话event
 */
public class SessionFilterEvent {
    private SessionFilterType filterType;

    /**
     * Codes map as 1 to UNREAD, 2 to GROUP and 3 to SERVICE_NO; any other value, including 0 or
     * negatives, falls back to ALL.
     */
    public SessionFilterEvent(int type){
        switch (type) {
            case 1:
                filterType = SessionFilterType.UNREAD;
                break;
            case 2:
                filterType = SessionFilterType.GROUP;
                break;
            case 3:
                filterType = SessionFilterType.SERVICE_NO;
                break;
            default:
                filterType = SessionFilterType.ALL;
        }
    }

    public SessionFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(SessionFilterType filterType) {
        this.filterType = filterType;
    }
}
