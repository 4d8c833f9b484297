/*
 * The app's tips dialog: the same full-screen tips dialog as YYTipsDialog (icon type 1 loading,
 * 2 done, 3 error, 4 info, plus a caption), created by its Builder as a McTipsDialog so callers can
 * reset one in place.
 */
package com.drarezo.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sinoocean.dialog.YYTipsDialog;

public class McTipsDialog extends YYTipsDialog {

    public McTipsDialog(Context context) {
        super(context);
    }

    public McTipsDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends YYTipsDialog.Builder {
        private final Context context;
        private boolean cancelable;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public McTipsDialog create() {
            McTipsDialog dialog = new McTipsDialog(context);
            dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.mc_tips_dialog_layout_500, null));
            dialog.setCancelable(cancelable);
            reset(dialog);
            return dialog;
        }
    }
}
