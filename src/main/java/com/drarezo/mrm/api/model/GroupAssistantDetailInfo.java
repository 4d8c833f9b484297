package com.drarezo.mrm.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail of a group assistant: its texts, whether it is in the group (groupStatus) and its webhook.
 */
public class GroupAssistantDetailInfo implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String description;
    private String instructions;
    private int groupStatus;
    private String webhook;
    /** 1 when the webhook (developer) row is shown to the group's owner and managers. */
    private int isShowWebhook;
    private String pushMsgInstruction;

    public GroupAssistantDetailInfo() {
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getWebhook() {
        return webhook;
    }

    public void setWebhook(String webhook) {
        this.webhook = webhook;
    }

    public int getIsShowWebhook() {
        return isShowWebhook;
    }

    public void setIsShowWebhook(int isShowWebhook) {
        this.isShowWebhook = isShowWebhook;
    }

    /** Address of the page that explains pushing messages through the webhook. */
    public String getPushMsgInstruction() {
        return pushMsgInstruction;
    }

    public void setPushMsgInstruction(String pushMsgInstruction) {
        this.pushMsgInstruction = pushMsgInstruction;
    }
}
