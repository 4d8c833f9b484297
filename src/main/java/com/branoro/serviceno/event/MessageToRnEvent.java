/*
 * Mutable carrier that pairs an action name with an extras string and an Android Context; the
 * constructor fills all three, and each can be read or replaced afterwards.
 */
package com.branoro.serviceno.event;

import android.content.Context;

public class MessageToRnEvent {
    private String extras;
    private String actionName;
    /**
     * Holds the Context reference as given, so while this event is reachable, that Context stays
     * reachable too.
     */
    private Context context;

    public MessageToRnEvent(String actionName, String extras, Context context) {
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
