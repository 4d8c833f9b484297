/*
 * Builds an update prompt dialog from a fixed layout. The Builder inflates the layout and creates
 * the themed dialog as soon as it is constructed, then collects texts, listeners and the force
 * flag through chained setters. Only create() writes these into the layout's views and attaches
 * the layout. In forced mode the cancel button is hidden and back, outside touch and cancel are
 * all disabled, leaving the confirm button as the way to close it.
 */
package com.branoro.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.mobile.sdk.R;

public class UpdateAppDialog extends AlertDialog {

    public UpdateAppDialog(Context context) {
        super(context);
    }

    public UpdateAppDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    public static class Builder  {
        /**
         * Created in the constructor and returned by create(), so each Builder hands out the same
         * dialog instance.
         */
        UpdateAppDialog dialog;

        private View layout;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnCancelListener onCancelListener;
        private View contentView;
        private String dialogTipsTop;
        private String version;
        private boolean forceUpdate;



        public Builder(Context context) {
            // Inflated without a parent; the view is attached to the dialog later through setView
            // in create().
            layout = LayoutInflater.from(context).inflate(R.layout.view_app_new_version_tip, null);
            dialog = new UpdateAppDialog(context,R.style.AppUpdateDialog);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setDialogTipsTop(String dialogTipsTop) {
            this.dialogTipsTop = dialogTipsTop;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }


        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        /**
         * The listener runs after the dialog has already been dismissed.
         */
        public Builder setPositiveButton(String text,
                                         View.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(String text,
                                         View.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }


        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        /**
         * Call after all setters; values set later are not applied unless create() runs again.
         */
        public UpdateAppDialog create() {

            layout.findViewById(R.id.ok_btn)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Dismissing before the callback means the listener runs with
                                    // the dialog already dismissed.
                                    dialog.dismiss();
                                    if (positiveButtonClickListener != null) {
                                        positiveButtonClickListener.onClick(v);
                                    }
                                }
                            });

            ((TextView) layout.findViewById(R.id.version_tv)).setText(version);
            // When no tip text was set, the layout's own text stays.
            if (dialogTipsTop!=null){
                ((TextView) layout.findViewById(R.id.dialog_tips_top)).setText(dialogTipsTop);
            }

            // Hidden here for forced updates; the check below can hide it again when no negative
            // text was given, but never shows it.
            layout.findViewById(R.id.cancel_btn).setVisibility(forceUpdate?View.GONE:View.VISIBLE);
            layout.findViewById(R.id.cancel_btn)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (negativeButtonClickListener != null) {
                                        negativeButtonClickListener.onClick(v);
                                    }
                                }
                            });

            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // Title and message are set even when null, which clears any text the layout had.
            TextView tvContent = ((TextView) layout.findViewById(R.id.content));
            tvContent.setText(message);
            // Lets a long message be scrolled within the content view.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.ok_btn))
                        .setText(positiveButtonText);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeButtonText);
            } else {
                // if no cancel button text just set the visibility to GONE
                layout.findViewById(R.id.cancel_btn).setVisibility(
                        View.GONE);
            }


            dialog.setView(layout);
            // Runs for cancellation only, not for the button dismissals above; with forceUpdate
            // set, the dialog is not cancelable at all.
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(!forceUpdate);
            dialog.setCancelable(!forceUpdate);
            if (forceUpdate){
                // Consumes the first back key event; repeat events fall through, but the dialog
                // stays non-cancelable either way.
                dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                });
            }

            return dialog;
        }
    }
}
