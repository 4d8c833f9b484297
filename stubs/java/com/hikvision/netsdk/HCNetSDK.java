// Stand-in for com.hikvision.netsdk.HCNetSDK (Hikvision device SDK, vendor jar + native): no device is reachable here; logins and plays get handles kept in maps, configs are kept per channel, address lookups fail.
package com.hikvision.netsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HCNetSDK {
    public static final int NET_DVR_NOERROR = 0, NET_DVR_PASSWORD_ERROR = 1, NET_DVR_NOINIT = 3, NET_DVR_NETWORK_FAIL_CONNECT = 7, NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_GET_PICCFG_V30 = 1002, NET_DVR_GET_COMPRESSCFG_V30 = 1040, NET_DVR_SET_COMPRESSCFG_V30 = 1041;
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, String> logins = new HashMap<>();
    private final Map<Integer, Integer> plays = new HashMap<>();
    private final Map<String, Object> configs = new HashMap<>();
    private boolean initialized;
    private int lastError;
    private ExceptionCallBack exceptionCallBack;

    public static HCNetSDK getInstance() { return INSTANCE; }

    public synchronized boolean NET_DVR_Init() { initialized = true; lastError = 0; return true; }

    public synchronized boolean NET_DVR_Cleanup() { initialized = false; logins.clear(); plays.clear(); return true; }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDel) { return initialized; }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack cb) { exceptionCallBack = cb; return initialized; }

    public synchronized int NET_DVR_GetLastError() { return lastError; }

    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        if (!initialized) { lastError = NET_DVR_NOINIT; return -1; }
        if (ip == null || ip.isEmpty() || user == null) { lastError = NET_DVR_PARAMETER_ERROR; return -1; }
        int id = ids.getAndIncrement();
        logins.put(id, ip + ":" + port);
        if (info != null) { info.byChanNum = 1; info.byStartChan = 1; info.byIPChanNum = 0; info.byHighDChanNum = 0; info.byStartDChan = 33; }
        lastError = 0;
        return id;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        if (logins.remove(userId) == null) { lastError = NET_DVR_PARAMETER_ERROR; return false; }
        plays.values().removeIf(u -> u == userId);
        return true;
    }

    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, RealPlayCallBack cb) {
        if (!logins.containsKey(userId) || info == null) { lastError = NET_DVR_PARAMETER_ERROR; return -1; }
        int h = ids.getAndIncrement();
        plays.put(h, userId);
        return h;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int playHandle) {
        if (plays.remove(playHandle) == null) { lastError = NET_DVR_PARAMETER_ERROR; return false; }
        return true;
    }

    /** Reads a config earlier set for this login and channel (the device's defaults when never set). */
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object config) {
        if (!logins.containsKey(userId)) { lastError = NET_DVR_PARAMETER_ERROR; return false; }
        Object saved = configs.get(userId + "/" + (command == NET_DVR_GET_COMPRESSCFG_V30 ? NET_DVR_SET_COMPRESSCFG_V30 : command) + "/" + channel);
        if (saved instanceof NET_DVR_COMPRESSIONCFG_V30 && config instanceof NET_DVR_COMPRESSIONCFG_V30) {
            ((NET_DVR_COMPRESSIONCFG_V30) config).struNetPara.byResolution = ((NET_DVR_COMPRESSIONCFG_V30) saved).struNetPara.byResolution;
        } else if (config instanceof NET_DVR_PICCFG_V30) {
            byte[] name = ("Camera " + channel).getBytes();
            System.arraycopy(name, 0, ((NET_DVR_PICCFG_V30) config).sChanName, 0, Math.min(name.length, 32));
        }
        return true;
    }

    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Object config) {
        if (!logins.containsKey(userId)) { lastError = NET_DVR_PARAMETER_ERROR; return false; }
        if (config instanceof NET_DVR_COMPRESSIONCFG_V30) {
            NET_DVR_COMPRESSIONCFG_V30 copy = new NET_DVR_COMPRESSIONCFG_V30();
            copy.struNetPara.byResolution = ((NET_DVR_COMPRESSIONCFG_V30) config).struNetPara.byResolution;
            configs.put(userId + "/" + command + "/" + channel, copy);
        }
        return true;
    }

    /** No resolving server is reachable here. */
    public synchronized boolean NET_DVR_GetAddrInfoByServer(int type, Object cond, Object ret) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return false;
    }

    /** Answers an ability query with an empty ability document. */
    public synchronized boolean NET_DVR_GetXMLAbility(int userId, int abilityType, byte[] in, int inLength, byte[] out, int outLength, INT_PTR retSize) {
        if (!logins.containsKey(userId)) { lastError = NET_DVR_PARAMETER_ERROR; return false; }
        byte[] xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AudioVideoCompressInfo></AudioVideoCompressInfo>".getBytes();
        int n = Math.min(xml.length, outLength);
        System.arraycopy(xml, 0, out, 0, n);
        if (retSize != null) retSize.iValue = n;
        return true;
    }
}
