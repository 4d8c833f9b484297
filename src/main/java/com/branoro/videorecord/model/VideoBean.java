/*
 * A video after encoding: its path, first-frame picture, duration and size.
 */
package com.branoro.videorecord.model;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private String path;
    private String thumbPath;
    private long duration;
    private int width;
    private int height;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getThumbPath() { return thumbPath; }
    public void setThumbPath(String thumbPath) { this.thumbPath = thumbPath; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
