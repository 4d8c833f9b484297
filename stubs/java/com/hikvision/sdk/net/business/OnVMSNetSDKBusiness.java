// Stand-in for com.hikvision.sdk.net.business.OnVMSNetSDKBusiness (Hikvision VMS SDK): answer of a platform call.
package com.hikvision.sdk.net.business;

public abstract class OnVMSNetSDKBusiness {
    public void onSuccess(Object obj) { }

    public void onFailure() { }
}
