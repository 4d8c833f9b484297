/*
 * Describes one app lifecycle event (install, update, startup, background, login or logout) as a
 * flat object whose field names become JSON keys when MopImpl serializes it with Gson. The Builder
 * collects the values supplied by the caller, while the private constructor adds the topic and the
 * device facts read at build time.
 */
package com.drarezo.mop.api.model;

import android.content.res.Resources;
import android.os.Build;

/**
 * App数据上报
 */
public class AppActionMsg extends AbsActionMsg {
    public static final String ACTION_INSTALL    = "install";
    public static final String ACTION_UPDATE     = "update";
    public static final String ACTION_STARTUP    = "startup";
    public static final String ACTION_BACKGROUND = "background";
    public static final String ACTION_LOGIN      = "login";
    public static final String ACTION_LOGOUT     = "logout";

    /**
     * Holds one of the ACTION_ constants passed to the Builder.
     */
    private String  action_type;//动作类型
    private String  app_name;//app 名称
    private String  app_version;//app 版本
    private String  app_key;
    private String  opt_system_version;//操作系统版本
    private String  device_type;//设备型号
    private String  device_resolution;//设备分辨率
    /**
     * Defaults to false; MopImpl sets it only on login messages.
     */
    private boolean isNewUser;
    /**
     * Stays 0 unless withDuration is called; MopImpl sets it only for background events.
     */
    private long    duration;//后台使用时长等类的数字型指标

    private AppActionMsg(Builder builder) {
        // Every app event shares the app_action topic, which the upload thread uses to group
        // messages.
        this.topic = "app_action";
        this.action_type = builder.action_type;
        this.opt_system_version = android.os.Build.VERSION.RELEASE;
        this.app_name = builder.app_name;
        this.app_version = builder.app_version;
        this.emp_id = builder.empId;
        this.device_type = android.os.Build.MODEL;
        this.device_imei = builder.device_imei;
        android.util.DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Width by height in pixels from the system display metrics; for example, 1080 and 2340
        // give 1080x2340.
        this.device_resolution = dm.widthPixels + "x" + dm.heightPixels;
        this.app_key = builder.app_key;
        this.duration = builder.duration;
        this.isNewUser = builder.new_user;
    }


    /**
     * Collects optional values through chained setters; any value left unset stays null, false or
     * 0 in the built message.
     */
    public static final class Builder {
        private String action_type;
        private String app_name;
        private String device_imei;
        private String app_version;
        private String empId;
        private String app_key;
        private long   duration;
        private boolean new_user;

        public Builder(String action) {
            this.action_type = action;
        }

        public Builder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder withAppName(String name) {
            this.app_name = name;
            return this;
        }

        public Builder withAppVersion(String version) {
            this.app_version = version;
            return this;
        }

        public Builder withAppkey(String app_key) {
            this.app_key = app_key;
            return this;
        }

        public Builder withDeviceUuid(String device_imei) {
            this.device_imei = device_imei;
            return this;
        }

        public Builder withEmpId(String empId) {
            this.empId = empId;
            return this;
        }

        public Builder withNewUser(boolean newUser) {
            this.new_user = newUser;
            return this;
        }

        public AppActionMsg build() {
            return new AppActionMsg(this);
        }
    }

}
