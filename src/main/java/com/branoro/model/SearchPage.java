package com.branoro.model;

import android.database.Cursor;

import java.util.List;

/** One page of a directory search: the rows as a cursor and the total count. */
public class SearchPage<T> {
    private Cursor cursor;
    private int total;
    private List<T> list;

    public Cursor getCursor() { return cursor; }
    public void setCursor(Cursor cursor) { this.cursor = cursor; }
    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
