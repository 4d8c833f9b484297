package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of a location message: coordinates (as text) and the place description.
 */
public class ElementLocation extends Element {

    private String latitude;
    private String longitude;
    private String desc;

    public ElementLocation() {
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
