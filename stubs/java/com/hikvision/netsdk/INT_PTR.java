// Stand-in for com.hikvision.netsdk.INT_PTR (Hikvision HCNetSDK, vendor jar + native): a plain data struct.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
