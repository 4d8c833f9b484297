/*
 * Settings screen for a server host plus a message port and a file port. The fields are prefilled
 * from the default store under the poc_ keys. The button validates the input and saves it through
 * PocBean.set, then a dialog asks the user to restart the app from the launcher icon.
 */
package com.drarezo.start.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.mobile.sdk.R
import com.drarezo.start.bean.PocBean
import com.drarezo.util.MMKVExtension
import com.drarezo.util.ToastUtils
import com.drarezo.widget.McButton
import com.branoro.activity.McBaseActivity
import java.util.concurrent.TimeUnit

class PocSettingActivity : McBaseActivity() {

    lateinit var hostET: TextInputEditText
    lateinit var msgPortET: TextInputEditText
    lateinit var filePortET: TextInputEditText
    lateinit var setBtn: McButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_start_activity_poc_setting)
        hostET = findViewById(R.id.login_host_et)
        msgPortET = findViewById(R.id.login_msg_port)
        filePortET = findViewById(R.id.login_file_port)
        setBtn = findViewById(R.id.setting)
        setToolbarTitle(R.string.p_start_host_setting)
        hostET.setText(MMKVExtension.defaultMMKV().getString("poc_host", ""))
        msgPortET.setText(MMKVExtension.defaultMMKV().getString("poc_im_msg_port", ""))
        filePortET.setText(MMKVExtension.defaultMMKV().getString("poc_im_file_port", ""))

        // throttleFirst keeps the first click in each one-second window and drops the rest, so a
        // double tap saves only once. The subscription is tied to the activity lifecycle.
        RxView.clicks(setBtn).throttleFirst(1L, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .doOnNext {
                set()
            }.subscribe()
    }

    private fun set() {
        val host = hostET.text.toString().trim()
        val msgPort = msgPortET.text.toString().trim()
        val filePort = filePortET.text.toString().trim()

        // The host must be non-empty, match Patterns.WEB_URL and start with http,
        // case-insensitively, which also admits https. A bare host name without a scheme matches
        // the pattern but is still rejected.
        if (TextUtils.isEmpty(host) || !Patterns.WEB_URL.matcher(host).matches() || !host.toLowerCase().startsWith("http")) {
            ToastUtils.showShort(context, "请输入有效http或https地址")
            return
        }
        // Each failed check shows a toast and returns before anything is saved.
        if (TextUtils.isEmpty(msgPort)) {
            ToastUtils.showShort(context, "请配置消息端口")
            return
        }
        if (TextUtils.isEmpty(filePort)) {
            ToastUtils.showShort(context, "请配置文件端口")
            return
        }
        // This point is reached only when all three trimmed values pass the checks.
        PocBean.set(host, msgPort, filePort)
        AlertDialog.Builder(this)
            .setMessage("配置成功，请点击桌面图标重启app")
            .setPositiveButton(
                R.string.close
            ) { _, _ -> }.create().show()

    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }
}
