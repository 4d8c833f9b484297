/*
 * Shows a one-line notice as a floating strip pinned to the top of the screen, without dimming or
 * blocking the content beneath it; callers construct it, pass text through setContent and then
 * show it.
 */
package com.selrero.chooseimage;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class FloatNoticeDialog extends Dialog {
    private TextView tvNotice;
    public FloatNoticeDialog(Context context) {
        super(context, R.style.SimpleDialog);
        setContentView(R.layout.item_float_notice_pop);
        tvNotice = findViewById(R.id.tv_notice);

        Window window = getWindow();
        // Not-touch-modal lets touches outside the strip reach the windows behind it instead of
        // being swallowed by the dialog.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );

        window.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                , WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        // Zero dim keeps the screen behind fully visible.
        window.setDimAmount(0f);
        setCanceledOnTouchOutside(true); //设置窗口是否可以—体外点击关闭
    }

    public void setContent(String content){
        if (tvNotice != null){
            tvNotice.setText(content);
        }
    }
}
