package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** A configured workplace page. */
public class PageInfo implements Serializable {
    private String id;
    private String pageCode;
    private String name;
    private String data;
    private boolean isPageEdit;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPageCode() { return pageCode; }
    public void setPageCode(String pageCode) { this.pageCode = pageCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public boolean isPageEdit() { return isPageEdit; }
    public void setPageEdit(boolean isPageEdit) { this.isPageEdit = isPageEdit; }
}
