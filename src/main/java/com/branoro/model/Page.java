package com.branoro.model;

import java.util.List;

/** A page of a paged org REST answer; offset is the number of the next page (below 1: no more). */
public class Page<T> {
    private List<T> list;
    private int offset;
    private int total;

    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
