// Stand-in for com.hikvision.netsdk.RealPlayCallBack (Hikvision HCNetSDK): receives stream data.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
