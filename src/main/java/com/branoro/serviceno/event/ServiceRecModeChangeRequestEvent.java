/*
 * Request that pairs a service id with a target mode; the REC_MODE_ constants define the mode
 * values 0 through 3.
 */
package com.branoro.serviceno.event;

public class ServiceRecModeChangeRequestEvent {

    /**
     * 普通模式
     */
    public static final int REC_MODE_NORMAL = 0;

    /**
     * 免打扰模式
     */
    public static final int REC_MODE_MUTE = 1;


    /**
     * aid模式
     */
    public static final int REC_MODE_AID = 2;

    /**
     * 移除
     */
    public static final int REC_MODE_REMOVE = 3;

    private String serviceId;
    private int mode;

    /**
     * Neither argument is checked, so an out-of-range mode such as 7, or a null serviceId, is
     * stored unchanged.
     */
    public ServiceRecModeChangeRequestEvent(String serviceId, int mode) {
        this.serviceId = serviceId;
        this.mode = mode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
