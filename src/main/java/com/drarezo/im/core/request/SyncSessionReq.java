/*
 * Plain Serializable holder of two sequence markers and a secret-chat flag. Unlike the request
 * classes around it, it carries no @SerializedName keys and extends no BaseInfo.
 */
package com.drarezo.im.core.request;

import java.io.Serializable;

public class SyncSessionReq implements Serializable {
    private long lastSyncSq;
    private boolean supportSecretChat;
    private long lastSessionSq;


    public long getLastSessionSq() {
        return lastSessionSq;
    }

    public void setLastSessionSq(long lastSessionSq) {
        this.lastSessionSq = lastSessionSq;
    }

    public long getLastSyncSq() {
        return lastSyncSq;
    }

    public void setLastSyncSq(long lastSyncSq) {
        this.lastSyncSq = lastSyncSq;
    }

    public void setSupportSecretChat(boolean supportSecretChat) {
        this.supportSecretChat = supportSecretChat;
    }
}
