package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** The tags of the workplace page. */
public class WorkplaceTagInfo<T> implements Serializable {
    private String id;
    private List<T> tags;
    private boolean isPageEdit;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<T> getTags() { return tags; }
    public void setTags(List<T> tags) { this.tags = tags; }
    public boolean isPageEdit() { return isPageEdit; }
    public void setPageEdit(boolean isPageEdit) { this.isPageEdit = isPageEdit; }
}
