/*
 * The receive mode of a service number changed.
 */
package com.branoro.serviceno.event;


public class ServiceRecModeChangeEvent {
    public String sid;
    public int recMode;

    public ServiceRecModeChangeEvent(String sid, int recMode) {
        this.sid = sid;
        this.recMode = recMode;
    }

    public String getSid() { return sid; }
    public int getRecMode() { return recMode; }
}
