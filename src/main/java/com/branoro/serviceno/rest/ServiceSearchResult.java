/*
 * A page of service numbers whose name matches a search.
 */
package com.branoro.serviceno.rest;

import com.branoro.serviceno.info.ServiceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceSearchResult implements Serializable {
    private List<ServiceInfo> list = new ArrayList<>();
    private boolean hasNextPage;
    private int total;

    public List<ServiceInfo> getList() { return list; }
    public void setList(List<ServiceInfo> list) { this.list = list; }
    public boolean isHasNextPage() { return hasNextPage; }
    public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
