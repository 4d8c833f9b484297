// Stand-in for com.hikvision.netsdk.NET_DVR_PICCFG_V30 (Hikvision HCNetSDK, vendor jar + native): a plain data struct.
package com.hikvision.netsdk;

public class NET_DVR_PICCFG_V30 {
    public byte[] sChanName = new byte[32];
}
