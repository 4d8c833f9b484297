/*
 * Asks to add a service-number message to the favorites.
 */
package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServicePushInfo;

public class ServiceFavEvent {
    public ServiceInfo serviceInfo;
    public ServicePushInfo servicePushInfo;

    public ServiceFavEvent(ServiceInfo serviceInfo, ServicePushInfo servicePushInfo) {
        this.serviceInfo = serviceInfo;
        this.servicePushInfo = servicePushInfo;
    }

    public ServiceInfo getServiceInfo() { return serviceInfo; }
    public ServicePushInfo getServicePushInfo() { return servicePushInfo; }
}
