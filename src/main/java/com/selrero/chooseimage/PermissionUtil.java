/*
 * Reports whether every permission in the array is already granted to the given context, stopping
 * at the first one that is not.
 */
package com.selrero.chooseimage;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    public static boolean checkPermission(Context context, String[] permissions) {
        // A null or empty array counts as granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
