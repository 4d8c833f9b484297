/*
 * Starts mail screens through Intents. The three-argument sendMail opens a system chooser for a
 * mailto: address when ClassUtil reports a mail client. The two-argument sendMail and resetMail
 * start an activity whose action is the app's package name plus ".AddMailActivity" and pass their
 * data as extras. Any failure to launch shows a short toast through showError. MailSyncListener
 * defines the callback for sync outcomes.
 */
package com.branoro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.drarezo.base.McLifecycleProvider;
import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;
import com.branoro.commonui.util.ClassUtil;
import com.branoro.mailnotify.info.MailNotifyInfo;

import io.reactivex.functions.Consumer;

public class MailUtil {

    private static final String MAIL_CLASS_NAME_MULTI = ".AddMailActivity";

    public static void init(Context context) {
    }

    public static void openMail(Context context) {
    }

    public static void sendMail(Context context, String subject, String mailAddress) {
        if (ClassUtil.isMailClientExist(context)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The address is appended directly after the "mailto:" scheme.
            intent.setData(Uri.parse("mailto:" + mailAddress));
            PackageManager packageManager = context.getPackageManager();
            packageManager.queryIntentActivities(intent, 0);
            // The chooser lets the user pick among the installed mail apps.
            Intent chooseIntent = Intent.createChooser(intent, "");
            context.startActivity(chooseIntent);
        } else {
            showError(context);
        }
    }

    private static void showError(Context context) {
        ToastUtils.showShort(context, "Can out find mail sdk");
    }


    public static JSONArray getMailList(int position) {
        return null;
    }

    public static void detail(Context context, String mailId, String html, String content) {
    }

    public static void openMailFromSN(Context context, MailNotifyInfo data) {
    }

    public static void showMailUnreadCount(McLifecycleProvider provider, Consumer<Integer> consumer) {

    }

    public static void sync(MailSyncListener listener) {
    }


    public static void clear() {
    }


    public static void resetMail(Context context) {
        try {
            // The action is the package name joined to the class-name suffix. startActivity throws
            // when nothing handles it, and the catch turns that into the error toast.
            Intent intent = new Intent(context.getPackageName() + getMailClassName());
            // Boolean extra for the receiving activity to read.
            intent.putExtra("resetConfig", true);
            context.startActivity(intent);
        } catch (Exception e) {
            showError(context);
        }
    }

    public static void sendMail(Context context, String mailAddress) {
        try {
            Intent intent = new Intent(context.getPackageName() + getMailClassName());
            // The recipient and a send flag travel as extras under "addresses" and "toSend" for
            // the receiving activity.
            intent.putExtra("addresses", mailAddress);
            intent.putExtra("toSend", true);
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(e);
            showError(context);
        }
    }

    public static Integer getUnreadCount() {
        return 0;
    }

    /**
     * The single place the action suffix is chosen; both resetMail and the two-argument sendMail
     * use it.
     */
    private static String getMailClassName() {
        return MAIL_CLASS_NAME_MULTI;
    }

    /**
     * Callback with one method for a successful sync and one for a failed sync.
     */
    public interface MailSyncListener {
        void onSuccess();

        void onFail();
    }


}
