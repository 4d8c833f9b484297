/*
 * The app's TipsDialogDelegate: loading and tips are shown in the tips dialog of YYTipsDialogDelegate
 * (getDialog gives the dialog being shown, whose caption has the id dialog_tip).
 */
package com.drarezo.widget.dialog;

import androidx.fragment.app.FragmentActivity;

import com.drarezo.sinoocean.dialog.YYTipsDialogDelegate;

public class McTipsDialogDelegate extends YYTipsDialogDelegate {

    public McTipsDialogDelegate(FragmentActivity activity) {
        super(activity);
    }
}
