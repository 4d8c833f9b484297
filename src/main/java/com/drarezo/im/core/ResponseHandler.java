/*
 * Sends each server response to a handler chosen by its cid string: "msg" and "offMsg" go to
 * ImReceiveMsg, "kicked" to ImAuth, "multiPortLogin" to ImMultiPortLogin and "setCache" to
 * ImSetCache. Any exception a handler throws is caught and logged here, and a debug line naming
 * the cid is written after every call.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.network.ImResponse;

public class ResponseHandler {

    public static void handleResult(ImResponse imResponse) {
        try {
            // A switch on a null String throws NullPointerException, so a missing cid returns
            // here; the finally block still runs and logs the cid as "null".
            if (imResponse.getCid() == null) {
                return;
            }
            switch (imResponse.getCid()) {
                case "offMsg":
                case "msg"://消息推动
                    ImReceiveMsg.getInstance().parseResponse(imResponse);
                    break;
                // Responses with these two cids are dropped without the unknown-cid log line.
                case "refreshOnlineStatus":
                    break;
                case "kicked":
                    ImAuth.getInstance().kickedResponse(imResponse);
                    break;
                case "get_teams":
                    break;
                case "multiPortLogin":
                    ImMultiPortLogin.parseResponse(imResponse);
                    break;
                case "setCache":
                    ImSetCache.getInstance().parseResponse(imResponse);
                    break;
                default:
                    LogManager.get().i("unknown cid :" + imResponse.getCid());
                    break;
            }
        } catch (Exception e) {
            LogManager.get().e(e);
        } finally {
            LogManager.get().d("handleResult finally cid =" + imResponse.getCid());
        }
    }
}
