package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** The user avatar. */
public class AvatarInfo implements Serializable {
    private String url;
    private String headPhoto;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getHeadPhoto() { return headPhoto; }
    public void setHeadPhoto(String headPhoto) { this.headPhoto = headPhoto; }
}
