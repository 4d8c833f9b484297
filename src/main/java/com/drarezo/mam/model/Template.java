package com.drarezo.mam.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A feedback template offered on the feedback screen.
 */
public class Template implements Serializable {

    private String id;
    private String title;
    private String content;

    public Template() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
