/* One picked picture or video: its path, pixel size and type (0 picture, 1 video); sent back to JS field by field or as JSON. */
package com.selrero.chooseimage.imagechoosemodule.bean;

import java.io.Serializable;

public class Image implements Serializable {
    public String filePath;
    public int width;
    public int height;
    public int type;

    public Image(String filePath, int width, int height) {
        this(filePath, width, height, 0);
    }

    public Image(String filePath, int width, int height, int type) {
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && filePath != null && filePath.equals(((Image) o).filePath);
    }

    @Override
    public int hashCode() { return filePath == null ? 0 : filePath.hashCode(); }
}
