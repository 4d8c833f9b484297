/*
 * Fills in a missing appkey on an organization user. It first tries the converter registered on
 * OrgSDK with the user's source id, and falls back to the application's base appkey.
 */
package com.branoro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.IOrgContext;
import com.branoro.OrgSDK;
import com.branoro.api.SourceIdToAppKeyConverter;
import com.branoro.model.OrganizationUser;

public class SourceIdToAppKeyHelper {

    /**
     * sourceid转换appKey
     *
     * @param sourceId
     * @return appkey
     */
    public static String toAppkey(String sourceId) {
        SourceIdToAppKeyConverter converter = OrgSDK.sourceIdToAppKeyConverter;
        // Returns null when no converter is registered or sourceId is null.
        if (converter != null && sourceId != null) {
            return converter.toAppKey(sourceId);
        }
        return null;
    }

    public static void updateDB() {
    }

    public static void wrap(Context context, OrganizationUser organizationUser) {
        // A user who already has an appkey is left untouched.
        if (TextUtils.isEmpty(organizationUser.getAppkey())) {
            String newAppkey = toAppkey(organizationUser.getSourceId());
            if (TextUtils.isEmpty(newAppkey)) {
                // The application context must implement IOrgContext, otherwise this cast throws
                // ClassCastException.
                newAppkey = ((IOrgContext) context.getApplicationContext()).getBaseAppKey();
            }
            organizationUser.setAppkey(newAppkey);
        }
    }

}
