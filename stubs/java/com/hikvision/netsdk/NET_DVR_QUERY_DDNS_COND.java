// Stand-in for com.hikvision.netsdk.NET_DVR_QUERY_DDNS_COND (Hikvision HCNetSDK, vendor jar + native): a plain data struct.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_DDNS_COND {
    public byte[] szResolveSvrAddr = new byte[64], szDevNickName = new byte[64], szDevSerial = new byte[48], szClientVersion = new byte[32];
}
