/*
 * Shows a full-screen tips dialog whose content is built inside the contentWrap container of one
 * shared layout. Builder turns an icon type and optional text into views: a white loading spinner
 * or a done, error or info icon, followed by a centred caption of up to two lines. Its reset
 * method can rebuild that content in place on an existing dialog. CustomBuilder instead inflates
 * any layout into the same container. Each create call makes a new dialog.
 */
package com.drarezo.sinoocean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.drarezo.mobile.sdk.R;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.dialog.McLoadingView;

public class YYTipsDialog extends Dialog {
    public YYTipsDialog(Context context) {
        this(context, R.style.MCUI_Widget_YYTipsDialog);
    }

    public YYTipsDialog(Context context, int theme) {
        super(context, theme);
        // By default neither outside touches nor back dismiss the dialog; Builder.create may turn
        // back-cancel on afterwards, but outside touches stay off.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
    }

    private void initDialogWidth() {
        // When the window exists, both of its dimensions are set to MATCH_PARENT so it covers the
        // whole screen.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private Context mContext;
        // 0 none, 1 progress, 2 done, 3 error, 4 info
        private int mCurrentIconType = 0;
        /**
         * Applied only in create; reset leaves the dialog's cancelability unchanged.
         */
        private boolean mCancelable;
        private CharSequence mTipWord;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setIconType(int iconType) {
            this.mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.mTipWord = tipWord;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * The content view replaces the constructor's cancel default with mCancelable, and
         * contentWrap is cleared so it holds only the views built from this builder's state.
         */
        public YYTipsDialog create() {
            YYTipsDialog yyTipsDialog = new YYTipsDialog(mContext);
            yyTipsDialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.mc_tips_dialog_layout_500, null));
            yyTipsDialog.setCancelable(mCancelable);
            ViewGroup contentWrap = yyTipsDialog.findViewById(R.id.contentWrap);
            contentWrap.removeAllViews();
            createView(contentWrap);
            return yyTipsDialog;
        }

        /**
         * Rebuilds the content of a dialog made from the same layout using the builder's current
         * state, so one dialog can switch, for example, from loading to done without being
         * recreated.
         */
        public void reset(Dialog dialog) {
            ViewGroup contentWrap = dialog.findViewById(R.id.contentWrap);
            contentWrap.removeAllViews();
            createView(contentWrap);
        }

        /**
         * Example: type 1 with the text "Loading" gives a spinner and then a caption with a 12dp
         * top margin, while type 0 gives only the caption with no margin; values outside 1 to 4
         * add no icon.
         */
        private void createView(ViewGroup contentWrap) {
            if (mCurrentIconType == 1) {
                McLoadingView progress = new McLoadingView(contentWrap.getContext());
                progress.setId(android.R.id.progress);
                progress.setColor(Color.WHITE);
                // The spinner size is 32dp converted to pixels for the current display.
                progress.setSize(SizeUtils.dp2px(contentWrap.getContext(), 32f));
                progress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentWrap.addView(progress);
            } else if (mCurrentIconType == 2 ||
                    mCurrentIconType == 3 ||
                    mCurrentIconType == 4) {
                ImageView iconView = new ImageView(contentWrap.getContext());
                iconView.setId(android.R.id.icon);
                iconView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Type 4 reaches the final else branch and gets the info drawable.
                if (mCurrentIconType == 2) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(contentWrap.getContext(), R.drawable.mc_ui_ic_notify_done));
                } else if (mCurrentIconType == 3) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(contentWrap.getContext(), R.drawable.mc_ui_ic_notify_error));
                } else {
                    iconView.setImageDrawable(ContextCompat.getDrawable(contentWrap.getContext(), R.drawable.mc_ui_ic_notify_info));
                }
                contentWrap.addView(iconView);
            }
            // Null or empty text adds no caption, so type 0 with no text leaves contentWrap empty.
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView textView = new TextView(contentWrap.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (mCurrentIconType != 0) {
                    lp.topMargin = SizeUtils.dp2px(contentWrap.getContext(), 12f);
                }
                textView.setLayoutParams(lp);
                textView.setId(R.id.dialog_tip);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(2);
                textView.setTextColor(ContextCompat.getColor(contentWrap.getContext(), R.color.M01));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(mTipWord);
                contentWrap.addView(textView);
            }
        }
    }

    /**
     * Never calls setCancelable, so its dialogs keep the constructor default of not cancelable.
     */
    public static class CustomBuilder {

        private Context mContext;
        private int mContentLayoutId;

        public CustomBuilder(Context context) {
            this.mContext = context;
        }

        public CustomBuilder setContent(@LayoutRes int layoutId) {
            this.mContentLayoutId = layoutId;
            return this;
        }

        public YYTipsDialog create() {
            YYTipsDialog dialog = new YYTipsDialog(mContext);
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.mc_tips_dialog_layout_500, null);
            dialog.setContentView(rootView);
            ViewGroup layout_content = rootView.findViewById(R.id.contentWrap);
            // attachToRoot is true, so the custom layout is added into contentWrap after any
            // children the shared layout already has there, because unlike Builder this path does
            // not clear the container.
            LayoutInflater.from(mContext).inflate(mContentLayoutId, layout_content, true);
            return dialog;
        }
    }
}
