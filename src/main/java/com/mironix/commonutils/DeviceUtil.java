/* A stable id for this installation: ANDROID_ID, or a random id kept in the settings when there is none. */
package com.mironix.commonutils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        id = SharedPreferencesUtil.getString(context, "DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.putString(context, "DEVICE_ID", id);
        }
        return id;
    }
}
