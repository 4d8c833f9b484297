/*
 * Static entry points for net-disk actions, taking the hosting activity, message, folder, file and
 * organization identifiers; callers reach it only through these static methods.
 */
package com.branoro.utils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.drarezo.base.BaseActivity;
import com.drarezo.im.api.model.IMMessage;

public class NetDiskUtil {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private NetDiskUtil() {
    }

    public static void clickAdapterLeft(BaseActivity context, int pos, String folderId, JsonObject jsonObj,
            String organId) {
    }

    public static void clickAdapterRight(BaseActivity context, IMMessage msg, String organId, String fileId) {
    }

    public static void clickNetDisk(FragmentActivity activity, String accountId, String organId) {
    }

    public static void showNetDiskItem(AppCompatTextView textView) {
    }

    public static void toNetDiskShareList(FragmentActivity activity, String organId) {
    }
}
