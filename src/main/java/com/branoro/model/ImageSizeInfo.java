package com.branoro.model;

/** Size in pixels an image is shown at. */
public class ImageSizeInfo {
    public int width;
    public int height;

    public ImageSizeInfo() {
    }

    public ImageSizeInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
