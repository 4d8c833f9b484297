/*
 * Shows a tip dialog whose close button and confirm button both just dismiss it. The buttons are
 * looked up in the show listener, once the dialog's custom view has been set up.
 */
package com.drarezo.appbrand

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.drarezo.mobile.sdk.R
import com.drarezo.widget.McButton

class AppBrandTechTipDialog : DialogFragment(){

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setView(R.layout.p_appbrand_dialog_tech_tip)
            .create()
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(di: DialogInterface?) {
                // Both lookups use !!, so showing throws unless the layout contains close_btn and
                // known_btn.
                dialog.findViewById<ImageView>(R.id.close_btn)!!.setOnClickListener { dismiss() }
                dialog.findViewById<McButton>(R.id.known_btn)!!.setOnClickListener { dismiss() }
            }
        })
        return dialog
    }
}
