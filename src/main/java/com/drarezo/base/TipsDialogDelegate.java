package com.drarezo.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows one dialog at a time for an activity: a loading spinner with an optional message, or a
 * tips message with an icon by type (1 info, 2 success, 3 failure, 4 warning) that closes itself
 * after a delay. Subclasses give the dialogs their own look through the create methods. Call on
 * the UI thread.
 */
public class TipsDialogDelegate {
    public static final int TYPE_INFO = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_FAILED = 3;
    public static final int TYPE_WARNING = 4;
    /** How long a tips dialog stays, in ms. */
    public static final long DEFAULT_TIPS_DELAY = 1500L;

    private final FragmentActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::hideTipsDialog;
    protected Dialog dialog;

    public TipsDialogDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity context() {
        return activity;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        showLoading(null, cancelable);
    }

    public void showLoading(String msg, boolean cancelable) {
        show(createLoadingDialog(msg), cancelable, -1);
    }

    public void showTips(int type, String msg) {
        showTips(type, msg, DEFAULT_TIPS_DELAY);
    }

    public void showTips(int type, String msg, boolean cancelable) {
        show(createTipsDialog(type, msg), cancelable, DEFAULT_TIPS_DELAY);
    }

    public void showTips(int type, String msg, long delay) {
        show(createTipsDialog(type, msg), true, delay);
    }

    public void hideTipsDialog() {
        handler.removeCallbacks(dismissRunnable);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // window already gone
            }
        }
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void show(Dialog newDialog, boolean cancelable, long autoDismissDelay) {
        hideTipsDialog();
        if (activity == null || activity.isFinishing() || newDialog == null) return;
        dialog = newDialog;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (autoDismissDelay > 0) handler.postDelayed(dismissRunnable, autoDismissDelay);
    }

    /** The loading dialog: a spinner and [msg] below it when given. */
    protected Dialog createLoadingDialog(String msg) {
        LinearLayout box = box();
        box.addView(new ProgressBar(activity));
        addMessage(box, msg);
        return dialogWith(box);
    }

    /** The tips dialog: the icon of [type] and [msg]. */
    protected Dialog createTipsDialog(int type, String msg) {
        LinearLayout box = box();
        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconOf(type));
        icon.setColorFilter(Color.WHITE);
        box.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        addMessage(box, msg);
        return dialogWith(box);
    }

    protected int iconOf(int type) {
        switch (type) {
            case TYPE_SUCCESS:
                return android.R.drawable.checkbox_on_background;
            case TYPE_FAILED:
                return android.R.drawable.ic_delete;
            case TYPE_WARNING:
                return android.R.drawable.ic_dialog_alert;
            default:
                return android.R.drawable.ic_dialog_info;
        }
    }

    private LinearLayout box() {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(120));
        box.setMinimumHeight(dp(100));
        box.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);
        return box;
    }

    private void addMessage(LinearLayout box, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, dp(8), 0, 0);
        box.addView(text);
    }

    private Dialog dialogWith(View content) {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new GradientDrawable());
            w.setDimAmount(0f);
        }
        return d;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                activity.getResources().getDisplayMetrics());
    }
}
