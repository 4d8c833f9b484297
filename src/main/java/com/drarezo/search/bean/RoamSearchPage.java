/*
 * One page of roaming search hits; scrollId asks the server for the next page.
 */
package com.drarezo.search.bean;

import java.util.List;

public class RoamSearchPage {
    private String scrollId;
    private List<RoamDataBean> data;
    /** Number of hits over all pages. */
    private int total;

    public String getScrollId() { return scrollId; }

    public void setScrollId(String scrollId) { this.scrollId = scrollId; }

    public List<RoamDataBean> getData() { return data; }

    public void setData(List<RoamDataBean> data) { this.data = data; }

    public int getTotal() { return total; }

    public void setTotal(int total) { this.total = total; }
}
