/*
 * One entry of a service's chat menu (name, what it opens, sub-entries); cached as JSON by
 * ServiceMenuDao.
 */
package com.branoro.serviceno.info;

import java.io.Serializable;
import java.util.List;

public class ServiceMenuInfo implements Serializable {
    private String name;
    private String type;
    private String url;
    private List<ServiceMenuInfo> subMenus;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public List<ServiceMenuInfo> getSubMenus() { return subMenus; }
    public void setSubMenus(List<ServiceMenuInfo> subMenus) { this.subMenus = subMenus; }
}
