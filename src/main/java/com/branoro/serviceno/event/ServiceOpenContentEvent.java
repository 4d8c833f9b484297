/*
 * Bundles a message, its ServiceInfo and a Context, plus a fromPush flag that is set apart from
 * construction.
 */
package com.branoro.serviceno.event;

import android.content.Context;

import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;

import java.io.Serializable;

public class ServiceOpenContentEvent implements Serializable {
    private ServiceMessageInfo info;
    private ServiceInfo serviceInfo;
    private Context context;
    /**
     * Always false right after construction, because the constructor leaves it untouched; only
     * setFromPush changes it.
     */
    private boolean fromPush;

    /**
     * Stores the three references as given with no null checks; fromPush is not a parameter here.
     */
    public ServiceOpenContentEvent(ServiceMessageInfo info,ServiceInfo serviceInfo,Context context) {
        this.info=info;
        this.serviceInfo=serviceInfo;
        this.context=context;
    }

    public ServiceMessageInfo getInfo() {
        return info;
    }

    public void setInfo(ServiceMessageInfo info) {
        this.info = info;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
