// Stand-in for com.videogo.openapi.EZOpenSDK (EZOpen cloud camera SDK, vendor jar + native): keeps the app key, token and per-camera video levels; makes players.
package com.videogo.openapi;

import android.app.Application;
import com.videogo.exception.BaseException;
import java.util.HashMap;
import java.util.Map;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private static boolean showLog, p2p;
    private final String appKey;
    private String accessToken;
    private final Map<String, Integer> videoLevels = new HashMap<>();

    private EZOpenSDK(String appKey) { this.appKey = appKey; }

    public static void showSDKLog(boolean show) { showLog = show; }

    public static void enableP2P(boolean enable) { p2p = enable; }

    public static synchronized boolean initLib(Application application, String appKey) {
        if (appKey == null || appKey.isEmpty()) return false;
        instance = new EZOpenSDK(appKey);
        return true;
    }

    public static synchronized EZOpenSDK getInstance() { return instance; }

    public void setAccessToken(String token) { accessToken = token; }

    public String getEZAccessToken() { return accessToken; }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) { return new EZPlayer(deviceSerial, cameraNo); }

    public synchronized boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        if (accessToken == null || accessToken.isEmpty()) throw new BaseException("access token is empty", 400002);
        videoLevels.put(deviceSerial + "/" + cameraNo, videoLevel);
        return true;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) throws BaseException {
        if (accessToken == null || accessToken.isEmpty()) throw new BaseException("access token is empty", 400002);
        throw new BaseException("device " + deviceSerial + " is not reachable", EZPlayer.ERROR_DEVICE_OFFLINE);
    }
}
