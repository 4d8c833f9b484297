/* One VMS camera placed in a play window: window number, camera name, its RTSP preview URL and the quality label chosen, e.g. "(clear)". Saved with Gson. */
package com.gardevik.playlib;

public class RtsVideoItem {
    public int Id;
    public String description;
    public String liveUrl;
    public String deviceUserName = "";
}
