/*
 * Run on the UI thread when McLaunchActivity was started by the system share: asks for storage
 * access (the shared file is read from storage), then LaunchShareConsumer forwards the share to
 * the contact chooser or, when refused, tells the user and finishes.
 */
package com.drarezo.start.activity

import android.Manifest
import com.tbruyelle.rxpermissions2.RxPermissions

internal class LaunchRunnable(val activity: McLaunchActivity) : Runnable {
    override fun run() {
        RxPermissions(activity)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(LaunchShareConsumer(this))
    }
}
