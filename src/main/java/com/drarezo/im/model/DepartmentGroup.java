package com.drarezo.im.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A department of the user, with the department group created for it (groupId) if any.
 */
public class DepartmentGroup {
    @SerializedName("deptId")
    private String deptId;
    @SerializedName("deptName")
    private String deptName;
    @SerializedName("deptMemberCount")
    private int deptMemberCount;
    @SerializedName("groupId")
    private String groupId;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getDeptMemberCount() {
        return deptMemberCount;
    }

    public void setDeptMemberCount(int deptMemberCount) {
        this.deptMemberCount = deptMemberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    /**
     * True once the department has its group.
     */
    public boolean isExistGroup() {
        return groupId != null && !groupId.isEmpty();
    }
}
