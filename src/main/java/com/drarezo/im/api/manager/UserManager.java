/*
 * Declares user presence queries: app access and online status fetched through RxJava Observables,
 * plus a synchronous PC-online check and status refreshes that throw ImResponseException. Access
 * results are raw Gson JsonElement trees that callers parse themselves.
 */
package com.drarezo.im.api.manager;

import com.google.gson.JsonElement;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.model.OnlineStatusUser;
import com.drarezo.im.api.model.UserCfgNetwork;
import com.drarezo.im.api.model.UserOnlineStatus;
import com.drarezo.im.rest.ImResult;

import io.reactivex.Observable;

/**
 * user manager
 */

public interface UserManager {
    /**
     * Delegates to MIMClient.getManager with this interface class and returns the result
     * unchanged.
     */
    static UserManager get() {
        return MIMClient.getManager(UserManager.class);
    }

    /**
     * 获取用户和所有app在线情况 列表
     */
    Observable<JsonElement> getAccess();

    /**
     * 获取用户和某个app在线情况
     */
    Observable<JsonElement> getUserAppAccessByUid(String uid, String appkey);


    Observable<ImResult<UserCfgNetwork>> checkCfgNetwork();

    /**
     * pc是否在线
     */
    boolean isPcOnline();

    /**
     * The deprecated array form takes uids and appkeys as two arrays. The single-user overload
     * below takes one uid and one appkey.
     */
    @Deprecated
    OnlineStatusUser refreshOnlineStatus(String[] uids, String[] appkeys) throws ImResponseException;

    UserOnlineStatus refreshOnlineStatus(String uid, String appkey) throws ImResponseException;
}
