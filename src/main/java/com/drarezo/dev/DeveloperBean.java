/*
 * Developer-tool helpers: getActions lists the tools of the developer screen (the IM, user-center,
 * contacts and Weex demos and the data-erase test), each opening its screen; logTag names an uploaded IM log as "<empId>_<device model>_<time>", so
 * uploads from one user and device can be told apart.
 */
package com.drarezo.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.branoro.model.DeveloperModeAction;
import com.drarezo.dev.uikit.activity.ContactsDemoActivity;
import com.drarezo.dev.uikit.activity.IMDemoActivity;
import com.drarezo.dev.uikit.activity.MucDemoActivity;
import com.drarezo.dev.uikit.activity.weex.WeexDemoActivity;

import com.drarezo.im.api.MIMClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;

public final class DeveloperBean {
    private DeveloperBean() {
    }

    public static List<DeveloperModeAction> getActions(Context context) {
        List<DeveloperModeAction> actions = new ArrayList<>();
        actions.add(open(context, "IM", IMDemoActivity.class));
        actions.add(open(context, "MUC", MucDemoActivity.class));
        actions.add(open(context, "Contacts", ContactsDemoActivity.class));
        actions.add(open(context, "Weex", WeexDemoActivity.class));
        actions.add(open(context, "Data erase", TestDataEraseActivity.class));
        return actions;
    }

    private static DeveloperModeAction open(Context context, String text, Class<?> screen) {
        return new DeveloperModeAction(text, () -> context.startActivity(new Intent(context, screen)));
    }

    public static String logTag() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return MIMClient.getEmpId() + "_" + Build.MODEL + "_" + time;
    }
}
