/*
 * Same shape as MessageToRnEvent: an action name, an extras string and a Context, set together in
 * the constructor and each replaceable afterwards.
 */
package com.branoro.serviceno.event;

import android.content.Context;

public class ServiceNoToRnEvent {
    private String extras;
    private String actionName;
    private Context context;

    /**
     * No argument is checked, so any of the three may be null.
     */
    public ServiceNoToRnEvent(String actionName, String extras, Context context) {
        this.extras = extras;
        this.actionName = actionName;
        this.context = context;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
