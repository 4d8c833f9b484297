/*
 * Hosts a Weex page for development, showing a progress bar and a tip text until rendering
 * succeeds or fails. The scan menu action asks for camera permission through RxPermissions and
 * then opens ScanActivity for a result. The scanned string comes back in onActivityResult, and
 * handleDecodeInternally acts on it. Depending on its query parameters, it switches WXEnvironment
 * into dynamic or normal mode, points remote debugging at a devtool proxy and reloads the engine,
 * or opens the text as a page in WXPageActivity. These switches act through static WXEnvironment
 * fields, not through fields of this activity.
 */
package com.drarezo.dev.uikit.activity.weex

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.drarezo.dev.uikit.activity.ScanActivity
import com.drarezo.mobile.sdk.R
import com.branoro.utils.AppUtil
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.tbruyelle.rxpermissions2.RxPermissions

class WeexDemoActivity : AbsWeexActivity() {

    private val TAG = "IndexActivity"
    private val DEFAULT_IP = "your_current_IP"
    private val sCurrentIp = DEFAULT_IP

    private var mProgressBar: ProgressBar? = null
    private var mTipView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_weex_demo)
        // The index container goes to the base class through setContainer, and both indicators
        // start visible.
        setContainer(findViewById(R.id.index_container) as ViewGroup)
        mProgressBar = findViewById(R.id.index_progressBar) as ProgressBar
        mTipView = findViewById(R.id.index_tip) as TextView

        // onRenderSuccess later hides both indicators, while onException hides only the progress
        // bar and keeps the tip to show the error text.
        mProgressBar!!.visibility = View.VISIBLE
        mTipView!!.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // This supplies the action_scan item that onOptionsItemSelected reacts to.
        inflater.inflate(R.menu.p_dev_weex_index, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the progress bar is shown again here, and the tip keeps its current visibility.
     */
    override fun preRenderPage() {
        mProgressBar!!.visibility = View.VISIBLE
    }

    @SuppressLint("CheckResult")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_scan) {
            // doOnTerminate runs when the permission stream ends and checks the real permission
            // through AppUtil rather than the emitted boolean, so ScanActivity starts only when
            // the camera is granted. On a denial, both the subscriber and doOnTerminate reach
            // their toast.
            RxPermissions(this)
                    .request(Manifest.permission.CAMERA)
                    .doOnTerminate {
                        if (!AppUtil.hasCameraPermission(this)) {
                            Toast.makeText(this.applicationContext, R.string.permission_camera_failed, Toast.LENGTH_SHORT).show()
                            return@doOnTerminate
                        }
                        val intent = Intent()
                        intent.setClass(this@WeexDemoActivity, ScanActivity::class.java)
                        // onActivityResult ignores this request code 100 and decides only by
                        // whether a "result" extra is present.
                        startActivityForResult(intent, 100)
                    }
                    .subscribe( { b ->
                        if (!b)
                            Toast.makeText(this.applicationContext, R.string.permission_camera_failed, Toast.LENGTH_SHORT).show()

                    })

        }
        // The super result is returned even when the scan item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onRenderSuccess(instance: WXSDKInstance, width: Int, height: Int) {
        mProgressBar!!.visibility = View.GONE
        mTipView!!.visibility = View.GONE
    }

    override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {
        mProgressBar!!.visibility = View.GONE
        mTipView!!.visibility = View.VISIBLE
        // Only the error code "wx_network_error" gets the local-service setup hint, and any other
        // code shows the raw message.
        if (TextUtils.equals(errCode, "wx_network_error")) {
            mTipView!!.text = "Network Error!\n1.Make sure you use the command \"npm run serve\" launched local service\n2.Make sure you modify \"your_current_ip\" to your local IP in \"WXMainActivity\" "
        } else {
            mTipView!!.text = "render error:$msg"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With a null intent or no "result" extra, as after a cancelled scan, handling falls
        // through to the base class.
        val result = data?.getStringExtra("result")
        if (result != null) {
            handleDecodeInternally(result)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The branches are tried in order and the first match wins; an empty or null-free empty string
     * does nothing.
     */
    private fun handleDecodeInternally(decode: String) {
        if (!TextUtils.isEmpty(decode)) {
            val uri = Uri.parse(decode)
            if (uri.queryParameterNames.contains("bundle")) {
                WXEnvironment.sDynamicMode = uri.getBooleanQueryParameter("debug", false)
                WXEnvironment.sDynamicUrl = uri.getQueryParameter("bundle")
                val msg = if (WXEnvironment.sDynamicMode) "Has switched to Dynamic Mode" else "Has switched to Normal Mode"
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                finish()
            } else if (uri.queryParameterNames.contains("_wx_devtool")) {
                // The devtool proxy URL is stored and marked connectable, then the SDK engine
                // reloads so it takes effect, and the activity stays open.
                WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool")
                WXEnvironment.sDebugServerConnectable = true
                WXSDKEngine.reload()
                Toast.makeText(this, "devtool", Toast.LENGTH_SHORT).show()
            } else if (decode.contains("_wx_debug")) {
                Uri.parse(decode).getQueryParameter("_wx_debug")
                finish()
            } else {
                // Any other scanned text is shown briefly and passed as the data URI of a new
                // WXPageActivity.
                Toast.makeText(this, decode, Toast.LENGTH_SHORT).show()
                // open the scanned url as a page
                val intent = Intent(this, WXPageActivity::class.java)
                intent.data = Uri.parse(decode)
                startActivity(intent)
            }
        }
    }
}
