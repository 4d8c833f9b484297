/*
 * Lets the user turn phone alerts back on or off while the account is signed in on a PC. The
 * screen closes itself as soon as the PC goes offline. The switch shows the opposite of the stored
 * mute flag, so turning it on clears muting, and each change is written in the background.
 */
package com.drarezo.session.activity

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.OnlineStatusListener
import com.drarezo.im.api.manager.SettingManager
import com.drarezo.mobile.sdk.R
import com.drarezo.util.AppUtils
import com.drarezo.widget.SettingOptionView
import com.branoro.activity.McBaseActivity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 会话免打扰
 *
 */
class MuteAlertsActivity : McBaseActivity(), OnlineStatusListener {

    /**
     * This is delivered through the listener registered in onCreate for the activity lifecycle.
     * The screen stays open only while the PC is reported online.
     */
    override fun pcChange(isOnline: Boolean) {
        if (!isOnline) {
            finish()
        }
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.p_session_activity_mute_alerts)

        MIMClient.listener(this).lifecycle(lifecycle).register()
        findViewById<SettingOptionView>(R.id.option_mute_alerts).isChecked = !SettingManager.get().isMuteAlerts
        // A checked switch means alerts are on, so the handler stores the negated value as the
        // mute flag.
        findViewById<SettingOptionView>(R.id.option_mute_alerts).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> setMuteAlerts(!isChecked) })

        findViewById<AppCompatTextView>(R.id.pc_login).text = context.getString(R.string.p_session_pc_is_online, AppUtils.getAppName(context))
    }

    /**
     * The setting is written on an IO thread. The subscription is bound to the lifecycle and has
     * no result to handle.
     */
    private fun setMuteAlerts(enable: Boolean) {
        Observable
                .fromCallable { SettingManager.get().isMuteAlerts = enable }
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe()
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }
}
