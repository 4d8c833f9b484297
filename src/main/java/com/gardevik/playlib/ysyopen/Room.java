/*
 * One cloud camera from the camera list (parsed with Gson): device and channel, verify code, PTZ
 * ability and source type for the PTZ service, the stream quality chosen, and whether it is the
 * camera selected in the list. channelNo -1 marks an empty window. Two rooms are the same camera
 * when their deviceId matches.
 */
package com.gardevik.playlib.ysyopen;

public class Room {
    public String deviceId;
    public String deviceName;
    public String deviceSerial;
    public String deviceUserName;
    public int channelNo = -1;
    public String validateCode;
    public Boolean controllable;
    public String sourceType;
    public String liveUrl;
    public int clearFluntValue;
    public boolean checked;

    @Override
    public boolean equals(Object o) {
        return o instanceof Room && deviceId != null && deviceId.equals(((Room) o).deviceId);
    }

    @Override
    public int hashCode() {
        return deviceId == null ? 0 : deviceId.hashCode();
    }
}
