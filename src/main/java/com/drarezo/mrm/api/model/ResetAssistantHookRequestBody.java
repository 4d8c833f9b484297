package com.drarezo.mrm.api.model;

import java.io.Serializable;

/**
 * Body of resetting a group assistant's webhook key.
 */
public class ResetAssistantHookRequestBody implements Serializable {
    private String appKey;
    private String groupId;
    private String assistantId;

    public ResetAssistantHookRequestBody(String appKey, String groupId, String assistantId) {
        this.appKey = appKey;
        this.groupId = groupId;
        this.assistantId = assistantId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getAssistantId() {
        return assistantId;
    }
}
