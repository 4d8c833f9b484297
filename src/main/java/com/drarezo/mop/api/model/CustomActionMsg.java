package com.drarezo.mop.api.model;

import com.google.gson.Gson;

/**
 * A custom action a module reports (e.g. the scanner): built with Builder, sent as JSON through
 * MopSdk.onCustomReport, which adds employee, app key and app name.
 */
public class CustomActionMsg extends AbsActionMsg {
    private String action_type;
    private String identifier;
    private String widget_name;
    private long duration;
    private String app_key;
    private String app_name;

    public CustomActionMsg() {
        this.topic = "custom_action";
    }

    public void setAppkey(String appKey) {
        this.app_key = appKey;
    }

    public void setAppName(String appName) {
        this.app_name = appName;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static final class Builder {
        private final CustomActionMsg msg = new CustomActionMsg();

        public Builder withActionType(String actionType) {
            msg.action_type = actionType;
            return this;
        }

        public Builder withIdentifier(String identifier) {
            msg.identifier = identifier;
            return this;
        }

        public Builder withWidget_name(String widgetName) {
            msg.widget_name = widgetName;
            return this;
        }

        public Builder withDuration(long duration) {
            msg.duration = duration;
            return this;
        }

        public CustomActionMsg build() {
            return msg;
        }
    }
}
