/*
 * Runtime feature probes. They check whether optional SDK classes can be loaded by name, and
 * whether any installed activity can handle a mailto: send intent.
 */
package com.branoro.commonui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class ClassUtil {

    public static boolean isPresent(String clz) {
        try {
            Class.forName(clz);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isMailPresent() {
        return isPresent("com.drarezo.mail.MailSDK");
    }

    public static boolean isAvChatPresent() {
        return isPresent("com.drarezo.avchat.AVChatSDK");
    }


    public static boolean isMailClientExist(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        List<ResolveInfo> resInfos = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        // True when at least one activity resolves the mailto intent.
        return !resInfos.isEmpty();
    }

}
