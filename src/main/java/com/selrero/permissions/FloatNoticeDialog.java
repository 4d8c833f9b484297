/*
 * Shows a notice strip along the top of the screen at full width, without dimming the background.
 * Touches outside the strip still reach the window below, and such a touch also cancels the
 * dialog.
 */
package com.selrero.permissions;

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

        this.setContentView(R.layout.item_float_notice_pop);

        // setContent writes to this view, and it stays null only if the layout has no tv_notice.
        tvNotice = findViewById(R.id.tv_notice);

        final Window window = getWindow();
        // 弹窗外的触摸事件交给下层窗口处理
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // 接收弹窗外的触摸事件
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        // 消除背景的灰色
        window.setDimAmount(0);

        // Combined with the watch-outside flag, a touch outside both cancels the dialog and passes
        // through to the window below.
        setCanceledOnTouchOutside(true);
    }

    public void setContent(String content) {
        if (tvNotice != null) {
            tvNotice.setText(content);
        }
    }


}
