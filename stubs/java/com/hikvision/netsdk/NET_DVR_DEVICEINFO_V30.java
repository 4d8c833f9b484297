// Stand-in for com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30 (Hikvision HCNetSDK, vendor jar + native): a plain data struct.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48]; public byte byChanNum, byStartChan, byIPChanNum, byHighDChanNum, byStartDChan, byDVRType;
}
