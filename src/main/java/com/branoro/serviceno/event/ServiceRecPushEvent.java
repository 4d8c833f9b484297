/*
 * A push for service sid arrived and was stored (info); ServiceBean makes sure the service itself
 * is known locally.
 */
package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServicePushInfo;

public class ServiceRecPushEvent {
    public String sid;
    public ServicePushInfo info;

    public ServiceRecPushEvent(String sid, ServicePushInfo info) {
        this.sid = sid;
        this.info = info;
    }

    public String getSid() { return sid; }
    public ServicePushInfo getInfo() { return info; }
}
