// Stand-in for com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_RET (Hikvision HCNetSDK, vendor jar + native): a plain data struct.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_RET {
    public byte[] szResolveSvrAddr = new byte[64];
}
