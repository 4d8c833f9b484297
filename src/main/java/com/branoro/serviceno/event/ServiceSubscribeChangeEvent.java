/*
 * The user's subscriptions changed: a service (serviceId, its sid) was added or deleted, or the
 * list was refreshed.
 */
package com.branoro.serviceno.event;

public class ServiceSubscribeChangeEvent {
    public enum Action {ADD, DELETE, REFRESH}

    private Action action;
    private String serviceId;

    public ServiceSubscribeChangeEvent(Action action) {
        this.action = action;
    }

    public Action getAction() { return action; }
    public void setAction(Action action) { this.action = action; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
}
