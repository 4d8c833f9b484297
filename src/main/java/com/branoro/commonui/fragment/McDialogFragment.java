/*
 * Base class for dialog fragments whose subclasses must build their own Dialog. It adds a show
 * overload that uses a fixed tag, and a single optional dismiss listener that runs after the
 * framework's own dismiss handling. If the normal show throws, the fragment is added through a
 * transaction that tolerates state loss.
 */
package com.branoro.commonui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

@Deprecated
public abstract class McDialogFragment extends DialogFragment {
    private static final String TAG = "McDialogFragment";
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public abstract Dialog onCreateDialog(Bundle savedInstanceState);

    public final void show(FragmentManager fm) {
        show(fm, TAG);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            super.show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) mOnDismissListener.onDismiss(dialog);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }
}
