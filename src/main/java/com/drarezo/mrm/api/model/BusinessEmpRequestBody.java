package com.drarezo.mrm.api.model;

import java.io.Serializable;

/**
 * Body of saving the user's relation to a personal assistant: the assistant id and the new status.
 */
public class BusinessEmpRequestBody implements Serializable {
    private String id;
    private int status;

    public BusinessEmpRequestBody(String id, Integer status) {
        this.id = id;
        this.status = status == null ? 0 : status;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
