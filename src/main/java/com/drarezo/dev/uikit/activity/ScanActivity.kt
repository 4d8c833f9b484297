/*
 * Scanner of the developer demos: the camera scan screen whose decoded text goes back to the
 * caller as the "result" extra (WeexDemoActivity reads a Weex bundle or devtool URL from it).
 */
package com.drarezo.dev.uikit.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.branoro.brcode.activity.ScanFragment
import com.branoro.brcode.result.AnalyzeCallback
import com.drarezo.hms.scan.HmsScanFragment
import com.drarezo.mobile.sdk.R
import com.google.zxing.Result

class ScanActivity : AppCompatActivity(), AnalyzeCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val fragment = HmsScanFragment()
        supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        (fragment as ScanFragment).setAnalyzeCallback(this)
    }

    override fun onAnalyzeSuccess(bitmap: Bitmap?, result: Result) {
        setResult(Activity.RESULT_OK, Intent().putExtra("result", result.text))
        finish()
    }

    override fun onAnalyzeFailed(bitmap: Bitmap?) {
        Toast.makeText(this, R.string.permission_camera_failed, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super<AppCompatActivity>.onDestroy()
    }

    override fun onActivityResult(fragment: ScanFragment, requestCode: Int, resultCode: Int, data: Intent?) = false
}
