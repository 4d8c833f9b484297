package com.drarezo.muc.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of uploading the user's photo: where it is served.
 */
public class UploadPhotoInfo implements Serializable {

    private String url;

    public UploadPhotoInfo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
