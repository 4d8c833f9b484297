/*
 * Holds a serializable request body that pairs an app key and a group id with a list of
 * per-assistant changes. Each RelList entry names one assistant, an int group status and a method
 * type, and the setters let any field be replaced after construction.
 */
package com.drarezo.mrm.api.model;

import java.io.Serializable;
import java.util.List;

public class SaveAssistantRequestBody implements Serializable {

    private String groupId;
    /**
     * Stored exactly as passed to the constructor or setter, with null not rejected.
     */
    private List<RelList> relList;
    private String appKey;

    /**
     * Parameter order is relList, appKey, groupId, which differs from the field order, so
     * positional arguments must follow this signature.
     */
    public SaveAssistantRequestBody(List<RelList> relList, String appKey, String groupId) {
        this.relList = relList;
        this.appKey = appKey;
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<RelList> getRelList() {
        return relList;
    }

    public void setRelList(List<RelList> relList) {
        this.relList = relList;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public static class RelList implements Serializable {
        /**
         * These three constants are the offered values for methodType, but the constructor does
         * not check that methodType matches one of them.
         */
        public final static String TYPE_ADD = "ADD";
        public final static String TYPE_DEL = "DEL";
        public final static String TYPE_UPDATE = "UPDATE";
        private String assistantId;
        private int groupStatus;
        private String methodType;

        public RelList(String assistantId, int groupStatus, String methodType) {
            this.assistantId = assistantId;
            this.groupStatus = groupStatus;
            this.methodType = methodType;
        }

        public String getAssistantId() {
            return assistantId;
        }

        public void setAssistantId(String assistantId) {
            this.assistantId = assistantId;
        }

        public int getGroupStatus() {
            return groupStatus;
        }

        public void setGroupStatus(int groupStatus) {
            this.groupStatus = groupStatus;
        }

        public String getMethodType() {
            return methodType;
        }

        public void setMethodType(String methodType) {
            this.methodType = methodType;
        }


    }
}
