/*
 * The title bar RNMPaasModule gives each mini-program page: a back arrow and the page title.
 * backTinyApp (back arrow, back key, "native-exitTiny") closes the page; when the last page of the
 * launch closes, the launch's JS callback is told once ("close").
 */
package com.selrero.mpaas.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;
import com.facebook.react.bridge.Callback;
import com.selrero.mpaas.RNMPaasModule;

public class TinyNavigationBar implements H5TitleView {
    private static boolean callbackUsed;
    private final Context context;
    private final Callback callBack;
    private final TextView titleView;
    /** The bar's root view; JSApiPlugin hides or shows it (native-hideNavigationBar). */
    public final LinearLayout content;

    public TinyNavigationBar(Context context, Callback callBack) {
        this.context = context;
        this.callBack = callBack;
        if (RNMPaasModule.pageList.isEmpty()) callbackUsed = false;
        float dp = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setMinimumHeight((int) (48 * dp));
        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setTextSize(22);
        back.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        back.setOnClickListener(v -> backTinyApp());
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        content.addView(back);
        content.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public View getContentView() {
        return content;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void backTinyApp() {
        RNMPaasModule.pageList.remove(this);
        if (RNMPaasModule.pageList.isEmpty() && callBack != null && !callbackUsed) {
            callbackUsed = true;
            callBack.invoke("close");
        }
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
