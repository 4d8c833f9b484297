/*
 * A file found in the media store: its id, path (DATA column), size and modification time.
 */
package com.branoro.filepicker.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private int id;
    private String data;
    private long size;
    private long modified;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getModified() { return modified; }
    public void setModified(long modified) { this.modified = modified; }
}
