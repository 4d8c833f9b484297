// Stand-in for com.hik.mcrsdk.rtsp.RtspClient (Hikvision RTSP client, native): library set-up.
package com.hik.mcrsdk.rtsp;

public class RtspClient {
    private static boolean loaded;

    public static boolean initLib() { loaded = true; return true; }
}
