package com.drarezo.mrm.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A personal assistant the user can turn on or off (status) and be reminded by (isRemind).
 */
public class PersonAssistantSettingInfo implements Serializable {

    private String id;
    private String name;
    private String description;
    private String instructions;
    private int status;
    private int isRemind;

    public PersonAssistantSettingInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 1 when the assistant reminds the user. */
    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
