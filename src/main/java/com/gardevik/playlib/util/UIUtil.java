/* Toasts and the one shared progress dialog of the video screens. */
package com.gardevik.playlib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UIUtil {
    private static ProgressDialog progressDialog;

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Context context, String msg) {
        cancelProgressDialog();
        progressDialog = ProgressDialog.show(context, null, msg, true, true);
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }
}
