// Stand-in for com.hikvision.netsdk.ExceptionCallBack (Hikvision HCNetSDK).
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
