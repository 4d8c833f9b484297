/*
 * Builds the auth login request under sid "auth" entirely in its constructor, from the given
 * account and access token. Device and app details come from AndroidManager and the app key comes
 * from MIMClient. All of it is placed in an AuthInfo login entity, which is set as the data.
 */
package com.drarezo.im.core.request;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.model.AuthInfo;

public class LoginReq extends BaseInfo<AuthInfo> {

    public static final String SID = "auth";
    public static final String CID = "login";

    public LoginReq(String account, String accessToken) {
        setSid(SID);
        setCid(CID);
        AuthInfo authInfo = new AuthInfo();
        AuthInfo.LoginEntity loginEntity = new AuthInfo.LoginEntity();
        loginEntity.setOs("Android");
        loginEntity.setOsVersion(AndroidManager.get().buildVersionRelease());
        // These version fields, and protocolVersion below, are fixed constants written on every
        // login. Session and browser are always sent as empty strings.
        loginEntity.setSdk_version(21);
        loginEntity.setProtocol_version(1);
        loginEntity.setSession("");
        loginEntity.setAppKey(MIMClient.getAppKey());
        loginEntity.setAccount(account);
        loginEntity.setAccessToken(accessToken);
        loginEntity.setDeviceId(AndroidManager.get().androidId());
        loginEntity.setBrowser("");
        loginEntity.setAppVersion(AndroidManager.get().versionName());
        loginEntity.setDeviceName(AndroidManager.get().roProductModel());
        loginEntity.setProtocolVersion(10000);
        loginEntity.setAppId(AndroidManager.get().packageName());
        authInfo.setLogin(loginEntity);
        setData(authInfo);
    }
}
