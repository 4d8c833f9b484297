/*
 * Builds a two-button alert dialog. The positive button opens V5AppStoreActivity through the
 * static clickAppStore, and the negative button has a null listener, so it only dismisses the
 * dialog.
 */
package com.drarezo.app.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.drarezo.app.activity.V5AppStoreActivity
import com.drarezo.mobile.sdk.R
import com.branoro.fragment.McDialogFragment

class ToAppstoreDialog : McDialogFragment() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! needs the fragment to be attached when the dialog is built. The
        // positive-button lambda ignores both of its arguments.
        return AlertDialog.Builder(context!!)
                .setTitle(R.string.p_app_warm_tips)
                .setMessage(R.string.p_app_workplace_to_edit_tips)
                .setPositiveButton(R.string.p_app_go) { di: DialogInterface?, i: Int ->
                    clickAppStore(requireContext())
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
    }

    companion object {
        /**
         * 打开应用市场
         * */
        @JvmStatic
        fun clickAppStore(context: Context) {
            // Passes true to V5AppStoreActivity.start, and @JvmStatic lets Java callers reach this
            // without going through Companion.
            V5AppStoreActivity.start(context, true)
        }
    }

}
