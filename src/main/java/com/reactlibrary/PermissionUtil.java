/*
 * Reports whether every listed runtime permission is already granted, returning false at the first
 * one that is not; a null or empty array counts as granted.
 */
package com.reactlibrary;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    /**
     * 检测是否拥有这些权限
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
