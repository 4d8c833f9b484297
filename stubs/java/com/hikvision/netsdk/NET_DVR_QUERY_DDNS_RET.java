// Stand-in for com.hikvision.netsdk.NET_DVR_QUERY_DDNS_RET (Hikvision HCNetSDK, vendor jar + native): a plain data struct.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_DDNS_RET {
    public byte[] szDevIP = new byte[64]; public int wCmdPort, wHttpPort;
}
