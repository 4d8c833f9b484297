/*
 * One page of a list answer: its rows and whether another page follows.
 */
package com.branoro.luckymoney.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonListInfo<M> implements Serializable {
    private List<M> list = new ArrayList<>();
    private boolean hasNextPage;
    private int total;
    private int pageNum;
    private int pageSize;

    public List<M> getList() { return list; }
    public void setList(List<M> list) { this.list = list; }
    public boolean isHasNextPage() { return hasNextPage; }
    public void setHasNextPage(boolean hasNextPage) { this.hasNextPage = hasNextPage; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    /** Reads a page whose rows are of class clazz from its JSON; null JSON gives null. */
    public static <M> CommonListInfo<M> objectFromData(String json, Class<M> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(CommonListInfo.class, clazz).getType());
    }
}
