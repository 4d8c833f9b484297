/*
 * Developer-tool helpers: logTag names an uploaded IM log as "<empId>_<device model>_<time>", so
 * uploads from one user and device can be told apart.
 */
package com.drarezo.dev;

import android.os.Build;

import com.drarezo.im.api.MIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeveloperBean {
    private DeveloperBean() {
    }

    public static String logTag() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return MIMClient.getEmpId() + "_" + Build.MODEL + "_" + time;
    }
}
