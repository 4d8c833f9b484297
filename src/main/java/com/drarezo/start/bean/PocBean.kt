/*
 * Stores and removes the POC server host and its message and file ports in the default MMKV store.
 * It also holds static helpers that a login screen's POC settings entry calls. Java callers reach
 * each helper as a static method through JvmStatic.
 */
package com.drarezo.start.bean

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.drarezo.mobile.sdk.R
import com.drarezo.start.activity.PocSettingActivity
import com.drarezo.util.MMKVExtension

import kotlin.jvm.JvmStatic

class PocBean {

    companion object {

        @JvmStatic
        fun set(host: String, msgPort: String, filePort: String) {
            MMKVExtension.defaultMMKV().putString("poc_host", host)
            MMKVExtension.defaultMMKV().putString("poc_im_msg_port", msgPort)
            MMKVExtension.defaultMMKV().putString("poc_im_file_port", filePort)
        }

        @JvmStatic
        fun clear() {
            // Removes exactly the three keys that set writes, so a renamed key has to change in
            // both methods.
            MMKVExtension.defaultMMKV().remove("poc_host")
            MMKVExtension.defaultMMKV().remove("poc_im_msg_port")
            MMKVExtension.defaultMMKV().remove("poc_im_file_port")
        }

        @JvmStatic
        fun click(pocSettingTV: TextView?, context: FragmentActivity?) {
        }

        @JvmStatic
        fun check(context: FragmentActivity): Boolean {
            return true
        }


        @JvmStatic
        private fun showSettingDialog(msg: String, context: FragmentActivity) {
            AlertDialog.Builder(context)
                .setTitle("注意")
                .setMessage("$msg \n\n(或点击登录页左下角配置按钮进行配置)")
                .setPositiveButton("配置", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        context.startActivity(Intent(context, PocSettingActivity::class.java))
                    }
                })
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

                .create()
                .show()
        }
    }
}
