package com.branoro.bean;

import com.branoro.type.AppSortMode;

/** How the workplace lists apps: grouped by category or not (kept per user). */
public final class AppBean {
    private static final String KEY = "user_app_sort_mode";
    private static final AppBean INSTANCE = new AppBean();

    private AppBean() {
    }

    public static AppBean getInstance() {
        return INSTANCE;
    }

    public AppSortMode getMode() {
        String v = ConfigBean.getInstance().get(KEY, AppSortMode.CATEGORY_YES.name());
        try {
            return AppSortMode.valueOf(v);
        } catch (IllegalArgumentException e) {
            return AppSortMode.CATEGORY_YES;
        }
    }

    public void setMode(AppSortMode mode) {
        ConfigBean.getInstance().config(KEY, mode.name());
    }
}
