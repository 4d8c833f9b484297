package com.drarezo.mop.api.model;

/**
 * A widget (H5 app) was opened: which widget and version, and whether it is the user's first use.
 */
public class H5ActionMsg extends AbsActionMsg {
    private String action_type;
    private String identifier;
    private String widget_name;
    private String widget_version;
    private String app_name;
    private String app_key;
    private boolean isNewUser;

    private H5ActionMsg(Builder builder) {
        this.topic = "h5_action";
        this.action_type = builder.action_type;
        this.identifier = builder.identifier;
        this.widget_name = builder.widget_name;
        this.widget_version = builder.widget_version;
        this.app_name = builder.app_name;
        this.app_key = builder.app_key;
        this.emp_id = builder.emp_id;
        this.isNewUser = builder.new_user;
    }

    public static final class Builder {
        private final String action_type;
        private String identifier;
        private String widget_name;
        private String widget_version;
        private String app_name;
        private String app_key;
        private String emp_id;
        private boolean new_user;

        public Builder(String action) {
            this.action_type = action;
        }

        public Builder withIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder isNewUser(boolean newUser) {
            this.new_user = newUser;
            return this;
        }

        public Builder withWidgetName(String name) {
            this.widget_name = name;
            return this;
        }

        public Builder withWidgetVersion(String version) {
            this.widget_version = version;
            return this;
        }

        public Builder withAppName(String name) {
            this.app_name = name;
            return this;
        }

        public Builder withAppkey(String appKey) {
            this.app_key = appKey;
            return this;
        }

        public Builder withEmpId(String empId) {
            this.emp_id = empId;
            return this;
        }

        public H5ActionMsg build() {
            return new H5ActionMsg(this);
        }
    }
}
