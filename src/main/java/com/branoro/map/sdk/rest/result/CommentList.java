package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** A page of module comments. */
public class CommentList implements Serializable {
    private List<com.drarezo.mam.model.Comment> list;
    private int total;
    private int pageNum;
    private int pages;

    /** Number of pages. */
    public int getPages() { return pages; }
    public void setPages(int pages) { this.pages = pages; }

    public List<com.drarezo.mam.model.Comment> getList() { return list; }
    public void setList(List<com.drarezo.mam.model.Comment> list) { this.list = list; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getPageNum() { return pageNum; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
}
