/*
 * A push was stored for a service: the push, the service and its id, title and icon.
 */
package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServicePushInfo;

public class ServiceSavePushEvent {
    public ServicePushInfo pushInfo;
    public ServiceInfo serviceInfo;
    public String sid;
    public String title;
    public String icon;

    public ServiceSavePushEvent(ServicePushInfo pushInfo, ServiceInfo serviceInfo, String sid, String title, String icon) {
        this.pushInfo = pushInfo;
        this.serviceInfo = serviceInfo;
        this.sid = sid;
        this.title = title;
        this.icon = icon;
    }

    public ServicePushInfo getPushInfo() { return pushInfo; }
    public ServiceInfo getServiceInfo() { return serviceInfo; }
    public String getSid() { return sid; }
    public String getTitle() { return title; }
    public String getIcon() { return icon; }
}
