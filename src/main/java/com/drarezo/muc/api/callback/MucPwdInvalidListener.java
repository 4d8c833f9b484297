package com.drarezo.muc.api.callback;

/**
 * Told when the server rejects the stored password (error 61018).
 */
public interface MucPwdInvalidListener {
    void onResult(String code, String msg);
}
