/*
 * A service was blocked or deleted on the server: its ServiceInfo carries the new flags.
 */
package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServiceInfo;

public class ServiceDisableEvent {
    public ServiceInfo serviceInfo;

    public ServiceDisableEvent(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ServiceInfo getServiceInfo() { return serviceInfo; }
}
