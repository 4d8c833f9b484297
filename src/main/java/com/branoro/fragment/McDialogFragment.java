/*
 * Base dialog fragment whose show does not crash when the normal show throws, and which forwards
 * dismissal to one optional listener; subclasses supply only the dialog.
 */
package com.branoro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarezo.base.LifecycleDialogFragment;

public abstract class McDialogFragment extends LifecycleDialogFragment
{
    private static final String TAG = "McDialogFragment";
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * All instances shown this way share the class TAG as their fragment tag.
     */
    public final void show(FragmentManager manager)
    {
        show(manager, TAG);
    }

    /**
     * If super.show throws, the fragment is added in a new transaction committed with
     * commitAllowingStateLoss.
     */
    @Override
    public void show(FragmentManager manager, String tag)
    {
        try
        {
            super.show(manager, tag);
        }
        catch (Exception e)
        {
            // failed，弹框失败了我也确实没办法，不应该crash
            // 如果是stateLoss问题，使用add
            FragmentTransaction mTransaction = manager.beginTransaction();
            mTransaction.add(this, tag);
            mTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public abstract Dialog onCreateDialog(Bundle savedInstanceState);

    /**
     * The framework's dismissal handling runs first, then the listener gets the same dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (mOnDismissListener != null)
        {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Holds one listener; a new call replaces it and null stops notification.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
    {
        this.mOnDismissListener = onDismissListener;
    }
}
