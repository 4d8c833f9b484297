// Stand-in for com.company.NetSDK.NET_DEVICEINFO_Ex (an NVR NetSDK, vendor jar + native): device description filled at login.
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public byte[] sSerialNumber = new byte[48];
    public int nAlarmInPortNum, nAlarmOutPortNum, nDiskNum, nDVRType, nChanNum, byLimitLoginTime, byLeftLogTimes, bReserved, nLockLeftTime;
}
