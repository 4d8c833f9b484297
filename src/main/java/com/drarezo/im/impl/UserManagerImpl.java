/*
 * Handles online status queries and access and network-config lookups for users. The status calls
 * send a request through ImRequest and use the response it returns. The access and config calls
 * return Observables from the ImRestHelper singleton without subscribing to them.
 */
package com.drarezo.im.impl;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.OnlineStatusUser;
import com.drarezo.im.api.model.UserCfgNetwork;
import com.drarezo.im.api.model.UserOnlineStatus;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImMultiPortLogin;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.drarezo.im.rest.ImRestHelper;
import com.drarezo.im.rest.ImResult;
import com.drarezo.im.utils.GsonHelper;

import io.reactivex.Observable;

public class UserManagerImpl implements UserManager {

    @Override
    public OnlineStatusUser refreshOnlineStatus(String[] usernames, String[] appKeys) throws ImResponseException {
        // Parses the whole response data as one OnlineStatusUser covering every requested user;
        // usernames and appKeys are passed on as given.
        return ImRequest.prepareRefreshOnlineStatus(usernames, appKeys).request().getTypeData(OnlineStatusUser.class);
    }

    @Override
    public UserOnlineStatus refreshOnlineStatus(String username, String longin_appkey) throws ImResponseException {
        // Asks about a single user, then picks that user's entry out of the users array in the
        // response data.
        ImResponse response = ImRequest.prepareRefreshOnlineStatus(new String[]{username}, new String[]{longin_appkey}).request();
        if (response != null) {
            if (response.getData() != null) {
                JsonArray users = GsonHelper.getJsonArray(response.getData(), "users");
                if (users != null) {
                    for (JsonElement user: users) {
                        if (user != null) {
                            UserOnlineStatus onlineStatus = new Gson().fromJson(user, UserOnlineStatus.class);
                            // Only the entry whose username equals the requested one is returned.
                            // A missing response, data or users array, or no matching entry gives
                            // null.
                            if (ImTextUtils.equals(username, onlineStatus.getUsername())) {
                                return onlineStatus;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isPcOnline() {
        // The answer comes from ImMultiPortLogin's multi-port login state, not from a network
        // request.
        return ImMultiPortLogin.Companion.hasPcOnline();
    }

    @Override
    public Observable<JsonElement> getAccess() {
        return ImRestHelper.getInstance().getAppAccess();
    }

    @Override
    public Observable<JsonElement> getUserAppAccessByUid(String loginAppkey, String uid) {
        return ImRestHelper.getInstance().getUserAppAccessByUid(loginAppkey, uid);
    }

    @Override
    public Observable<ImResult<UserCfgNetwork>> checkCfgNetwork() {
        return ImRestHelper.getInstance().getCfgNetwork();
    }
}
