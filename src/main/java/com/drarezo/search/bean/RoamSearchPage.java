/*
 * One page of roaming search hits; scrollId asks the server for the next page.
 */
package com.drarezo.search.bean;

import java.util.List;

public class RoamSearchPage {
    private String scrollId;
    private List<RoamDataBean> data;

    public String getScrollId() { return scrollId; }

    public void setScrollId(String scrollId) { this.scrollId = scrollId; }

    public List<RoamDataBean> getData() { return data; }

    public void setData(List<RoamDataBean> data) { this.data = data; }
}
