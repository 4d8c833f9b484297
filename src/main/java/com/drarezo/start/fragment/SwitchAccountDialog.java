/*
 * Confirms switching to another account. OK hands the host activity to LockBean.clickOtherLogin,
 * and cancel only dismisses the dialog.
 */
package com.drarezo.start.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.mobile.sdk.R;
import com.drarezo.start.bean.LockBean;
import com.branoro.fragment.McDialogFragment;

public class SwitchAccountDialog extends McDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(R.string.p_start_change_account_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Back presses and outside taps cannot dismiss it, so the user must choose one of the two
        // buttons.
        builder.setCancelable(false);
        setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> LockBean.getInstance(requireContext()).clickOtherLogin(getActivity()));
        return builder.create();
    }
}
