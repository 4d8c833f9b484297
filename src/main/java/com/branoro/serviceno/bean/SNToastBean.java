/*
 * Toasts of the service-number screens, one Toast reused so messages replace each other.
 */
package com.branoro.serviceno.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class SNToastBean {
    @SuppressLint("StaticFieldLeak")
    private static SNToastBean instance;
    private final Context context;
    private Toast toast;

    private SNToastBean(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SNToastBean getInstance(Context context) {
        if (instance == null) {
            instance = new SNToastBean(context);
        }
        return instance;
    }

    public void showToast(int resId) {
        showToast(context.getString(resId));
    }

    public void showToast(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
