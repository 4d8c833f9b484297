/*
 * Posted (sticky) by WebAidlManger when the connection to WebService is made or lost.
 */
package com.branoro.web;

public class WebServiceConnectEvent {
    public enum Status {Connected, Disconnected}

    private final Status status;

    public WebServiceConnectEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
