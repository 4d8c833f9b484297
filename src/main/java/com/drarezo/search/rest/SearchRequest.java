/*
 * Body of the roaming message search: keyword, optional session (sid) and sender (fId), a time
 * range in seconds, the page size and the scroll id of the previous page. Unset fields stay null.
 */
package com.drarezo.search.rest;

public class SearchRequest {
    private String keyword;
    private String sid;
    private String fId;
    private Long startTime;
    private Long endTime;
    private Integer pageSize;
    private String scrollId;

    public String getKeyword() { return keyword; }

    public void setKeyword(String keyword) { this.keyword = keyword; }

    public String getSid() { return sid; }

    public void setSid(String sid) { this.sid = sid; }

    public String getfId() { return fId; }

    public void setfId(String fId) { this.fId = fId; }

    public Long getStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public Long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public Integer getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public String getScrollId() { return scrollId; }

    public void setScrollId(String scrollId) { this.scrollId = scrollId; }
}
