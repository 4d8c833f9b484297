package com.drarezo.mrm.api.model;

import java.io.Serializable;

/**
 * Body of listing the assistants the user may add to a group.
 */
public class GetAssistantRequestBody implements Serializable {
    private String appKey;
    private String groupId;

    public GetAssistantRequestBody(String appKey, String groupId) {
        this.appKey = appKey;
        this.groupId = groupId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getGroupId() {
        return groupId;
    }
}
