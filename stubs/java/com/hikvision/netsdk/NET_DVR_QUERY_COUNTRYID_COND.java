// Stand-in for com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_COND (Hikvision HCNetSDK, vendor jar + native): a plain data struct.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_COND {
    public int wCountryID; public byte[] szSvrAddr = new byte[64], szClientVersion = new byte[32];
}
