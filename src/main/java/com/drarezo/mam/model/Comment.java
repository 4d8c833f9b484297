package com.drarezo.mam.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One user comment on an app (module) in the workplace.
 */
public class Comment implements Serializable {

    private String id;
    private String identifier;
    private String empId;
    private String name;
    private String content;
    private float score;
    private boolean hiddenName;
    private long createTime;

    public Comment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isHiddenName() {
        return hiddenName;
    }

    public void setHiddenName(boolean hiddenName) {
        this.hiddenName = hiddenName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
