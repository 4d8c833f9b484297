/*
 * Holds the process-wide connection status and forwards each change to ImConnect.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.type.StatusCode;

public class ImStatus {

    private static final ImStatus instance = new ImStatus();
    /**
     * volatile lets readers see the value without the lock that writers take.
     */
    private volatile StatusCode statusCode = StatusCode.UNKNOWN;

    private ImStatus() {
    }

    public static ImStatus getInstance() {
        return instance;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Once KICKED or DISCONNECT is set, later changes are ignored until reset restores UNKNOWN.
     * Setting the current status again changes and forwards nothing.
     */
    public void setStatusCode(StatusCode statusCode) {
        synchronized (ImStatus.class) {
            if (this.statusCode != statusCode) {
                if (this.statusCode == StatusCode.KICKED || this.statusCode == StatusCode.DISCONNECT) {
                    return;
                }
                this.statusCode = statusCode;
                ImConnect.getInstance().setState(statusCode);
            }
        }
    }

    public void reset() {
        synchronized (ImStatus.class) {
            this.statusCode = StatusCode.UNKNOWN;
        }
    }

    public boolean isUnknown() {
        return this.statusCode == StatusCode.UNKNOWN;
    }
}
