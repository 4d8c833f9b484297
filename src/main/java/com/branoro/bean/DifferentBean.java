package com.branoro.bean;

import com.drarezo.util.BuildConfigHelper;

/** Switches that differ between builds of the app (from the build settings). */
public final class DifferentBean {
    private static final DifferentBean INSTANCE = new DifferentBean();

    private DifferentBean() {
    }

    public static DifferentBean getInstance() {
        return INSTANCE;
    }

    private static boolean flag(String key, boolean def) {
        return Boolean.parseBoolean(BuildConfigHelper.string(key, String.valueOf(def)).trim());
    }

    /** Whether the org directory shows a water mark. */
    public boolean showOrgWaterMark() { return flag("show_org_water_mark", true); }

    /** Whether the scan entry is shown. */
    public boolean showScan() { return flag("show_scan", true); }
}
