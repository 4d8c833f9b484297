/*
 * Connection and login states, each carrying a mutable code and msg set through chained setters.
 * Enum constants are singletons, so setting a code on LOGIN_FAILED changes it for every holder,
 * and builder returns that same constant rather than a copy.
 */
package com.drarezo.im.api.type;

import com.drarezo.im.api.utils.ImTextUtils;

public enum StatusCode {
    LOGIN_SUCCESS, LOGIN_FAILED, CONNECTED, CONNECTING, DISCONNECT, CONNECT_FAILED, CHANNEL_CLOSE, TIMEOUT, KICKED, NETWORK_ERROR,UNKNOWN;
    public String code;
    public String msg;

    public StatusCode code(String code) {
        this.code = code;
        return this;
    }

    public StatusCode msg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * True only when the most recently set code is "60004" or "61004".
     */
    public boolean isInvalidToken() {
        return ImTextUtils.equals(code, "60004") ||
                ImTextUtils.equals(code, "61004");
    }

    public static StatusCode builder(StatusCode status) {
        return status;
    }


}
