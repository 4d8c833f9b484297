/*
 * Turns login and forced-logout responses from the IM server into status-code changes. A failed
 * login becomes TIMEOUT or LOGIN_FAILED, carrying the server's code and message. A successful
 * login parses multi-port data, fires a sync-done request, sets LOGIN_SUCCESS and starts the
 * sticky-top cache sync. Kick notices map one of two reason strings to KICKED with a matching
 * response code.
 */
package com.drarezo.im.core;

import com.google.gson.JsonObject;
import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.Response;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.ImResponseCode;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.drarezo.im.utils.GsonHelper;

public class ImAuth {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static ImAuth instance = null;

    private ImAuth() {
    }

    public static ImAuth getInstance() {
        if (instance == null) {
            synchronized (ImAuth.class) {
                if (instance == null) {
                    instance = new ImAuth();
                }
            }
        }
        return instance;
    }

    public void loginResponse(final ImResponse resp) {
        if (!resp.isSuccess()) {
            LogManager.get().e(IMMessage.getGson().toJson(resp));
            // Only this one error code maps to TIMEOUT; every other failure becomes LOGIN_FAILED
            // with the server's code and message attached.
            if (ImTextUtils.equals(resp.getErrorCode(), "12401")) {
                ImStatus.getInstance().setStatusCode(StatusCode.TIMEOUT);
            } else {
                ImStatus.getInstance().setStatusCode(StatusCode
                        .builder(StatusCode.LOGIN_FAILED)
                        .code(resp.getErrorCode())
                        .msg(resp.getErrorMsg()));
            }
        } else {
            ImMultiPortLogin.parseLoginResponse(resp);
            // Sent before the status becomes LOGIN_SUCCESS. Its response is ignored, and only a
            // failure triggers any action.
            ImRequest.prepareSyncDone().request(new Callback() {
                @Override
                public void onFailure(Call call, Throwable e) {
                    LogManager.get().e(e);
                    //避免connect()造成circle call
                    if (MIMClient.getStatus() != StatusCode.LOGIN_FAILED
                            && MIMClient.getStatus() != StatusCode.DISCONNECT) {
                        ImConnect.getInstance().reconnect();//同步失败从新请求同步
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
            ImStatus.getInstance().setStatusCode(StatusCode.LOGIN_SUCCESS);
            //同步置顶角标
            ImSetCache.getInstance().autoSyncStickyCache();
        }
    }

    /**
     * 强退
     */
    public void kickedResponse(ImResponse resp) {
        JsonObject data = resp.getData();
        GsonHelper.getString(data, "from");
        String reason = GsonHelper.getString(data, "reason");
        // Any reason other than these two strings leaves the status unchanged.
        if (ImTextUtils.equals(reason, "same account login")) {
            //别的IM账号登录,当前账号被挤出
            ImStatus.getInstance().setStatusCode(StatusCode
                    .builder(StatusCode.KICKED)
                    .code(ImResponseCode.IM_1011.getCode())
                    .msg(reason));
        } else if (ImTextUtils.equals(reason, "admin operate")) {
            ImStatus.getInstance().setStatusCode(StatusCode
                    .builder(StatusCode.KICKED)
                    .code(ImResponseCode.IM_1012.getCode())
                    .msg(reason));
        }
    }
}
