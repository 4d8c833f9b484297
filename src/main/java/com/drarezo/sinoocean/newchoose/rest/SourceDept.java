/*
 * Plain data holder pairing a source id with its departments, as returned in the list from
 * ChooseNewClient.getAllDept; getDeptBySource takes such an id as its query parameter.
 */
package com.drarezo.sinoocean.newchoose.rest;

import com.branoro.model.OrganizationDepart;

import java.util.List;

public class SourceDept {
    private String sourceId;
    private List<OrganizationDepart> deptList;

    public List<OrganizationDepart> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<OrganizationDepart> deptList) {
        this.deptList = deptList;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
