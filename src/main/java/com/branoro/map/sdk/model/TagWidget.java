package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** A module shown inside a tag card. */
public class TagWidget implements Serializable {
    private String identifier;
    private String widgetId;
    private int taskCount;
    private String taskCountUrl;
    private String name;
    private String icon;

    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getWidgetId() { return widgetId; }
    public void setWidgetId(String widgetId) { this.widgetId = widgetId; }
    public int getTaskCount() { return taskCount; }
    public void setTaskCount(int taskCount) { this.taskCount = taskCount; }
    public String getTaskCountUrl() { return taskCountUrl; }
    public void setTaskCountUrl(String taskCountUrl) { this.taskCountUrl = taskCountUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    private String widgetIdentifier;

    public String getWidgetIdentifier() { return widgetIdentifier; }
    public void setWidgetIdentifier(String widgetIdentifier) { this.widgetIdentifier = widgetIdentifier; }

}
