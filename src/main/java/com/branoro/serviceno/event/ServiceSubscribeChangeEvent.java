/*
 * The user's subscriptions changed: a service was added or deleted, or the list was refreshed.
 */
package com.branoro.serviceno.event;

import com.branoro.serviceno.info.ServiceInfo;

public class ServiceSubscribeChangeEvent {
    public enum Action {ADD, DELETE, REFRESH}

    private Action action;
    private ServiceInfo serviceInfo;

    public ServiceSubscribeChangeEvent(Action action) {
        this.action = action;
    }

    public Action getAction() { return action; }
    public void setAction(Action action) { this.action = action; }
    public ServiceInfo getServiceInfo() { return serviceInfo; }
    public void setServiceInfo(ServiceInfo serviceInfo) { this.serviceInfo = serviceInfo; }
}
