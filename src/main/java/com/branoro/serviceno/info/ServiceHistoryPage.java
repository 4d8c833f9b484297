/*
 * A page of a service's past pushes (newest first); lastPage marks the end.
 */
package com.branoro.serviceno.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryPage implements Serializable {
    private List<ServicePushInfo> list = new ArrayList<>();
    private boolean lastPage;
    private int pageNo;

    public List<ServicePushInfo> getList() { return list; }
    public void setList(List<ServicePushInfo> list) { this.list = list; }
    public boolean isLastPage() { return lastPage; }
    public void setLastPage(boolean lastPage) { this.lastPage = lastPage; }
    public int getPageNo() { return pageNo; }
    public void setPageNo(int pageNo) { this.pageNo = pageNo; }
}
