package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** A configured workplace page. */
public class PageInfo implements Serializable {
    private String id;
    private String pageCode;
    private String name;
    private String data;
    /** 1 when the user may edit it, 0 otherwise. */
    private int isPageEdit;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPageCode() { return pageCode; }
    public void setPageCode(String pageCode) { this.pageCode = pageCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getIsPageEdit() { return isPageEdit; }
    public void setIsPageEdit(int isPageEdit) { this.isPageEdit = isPageEdit; }
}
