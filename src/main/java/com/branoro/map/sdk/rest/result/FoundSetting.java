package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;

/** Layout of the "found" page. */
public class FoundSetting implements Serializable {
    private String findStyle;
    private List<FoundMenu> findMenuList;

    public String getFindStyle() { return findStyle; }
    public void setFindStyle(String findStyle) { this.findStyle = findStyle; }
    public List<FoundMenu> getFindMenuList() { return findMenuList; }
    public void setFindMenuList(List<FoundMenu> findMenuList) { this.findMenuList = findMenuList; }
}
