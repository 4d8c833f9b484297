/*
 * Wraps a JSONArray of parameters so selected-user results can be passed along as one event
 * object.
 */
package com.drarezo.sinoocean.event;

import org.json.JSONArray;

public class SelectUsersReturnEvent {
    private JSONArray params;

    public SelectUsersReturnEvent(JSONArray params) {
        this.params = params;
    }

    public JSONArray getParams() {
        return params;
    }

    public void setParams(JSONArray params) {
        this.params = params;
    }
}
