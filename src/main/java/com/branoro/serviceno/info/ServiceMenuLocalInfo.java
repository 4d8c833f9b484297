/*
 * Cached menu of one service: its id and the menu list as JSON.
 */
package com.branoro.serviceno.info;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ServiceMenuTable")
public class ServiceMenuLocalInfo {
    @DatabaseField(id = true, columnName = "sid")
    private String serviceId;
    @DatabaseField
    private String content;

    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
