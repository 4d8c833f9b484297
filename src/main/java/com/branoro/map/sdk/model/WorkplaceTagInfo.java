package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** The tags of the workplace page. */
public class WorkplaceTagInfo<T> implements Serializable {
    private String id;
    private List<T> tags;
    /** 1 when the user may edit it, 0 otherwise. */
    private int isPageEdit;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<T> getTags() { return tags; }
    public void setTags(List<T> tags) { this.tags = tags; }
    public int getIsPageEdit() { return isPageEdit; }
    public void setIsPageEdit(int isPageEdit) { this.isPageEdit = isPageEdit; }
}
