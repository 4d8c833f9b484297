package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** The modules and categories of the store. */
public class GetWidgets implements Serializable {
    private List<com.branoro.map.sdk.model.ModuleInfo> widgets;
    private List<com.branoro.map.sdk.model.CategoryInfo> categories;
    private long timestamp;

    public List<com.branoro.map.sdk.model.ModuleInfo> getWidgets() { return widgets; }
    public void setWidgets(List<com.branoro.map.sdk.model.ModuleInfo> widgets) { this.widgets = widgets; }
    public List<com.branoro.map.sdk.model.CategoryInfo> getCategories() { return categories; }
    public void setCategories(List<com.branoro.map.sdk.model.CategoryInfo> categories) { this.categories = categories; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
