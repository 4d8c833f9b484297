package com.branoro.rest.result;

/** Answer of the face-photo upload. */
public class FacePhotoResult {
    private String photoId;
    private String url;

    public String getPhotoId() { return photoId; }
    public void setPhotoId(String photoId) { this.photoId = photoId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
