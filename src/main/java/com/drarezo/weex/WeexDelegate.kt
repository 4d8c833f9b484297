/*
 * Hosts a Weex page inside a BaseActivity through ProxyDelegate lifecycle callbacks. onCreate
 * builds the WXSDKInstance and copies the intent's data URI into the "url" extra. onCreateView
 * then provides a CoordinatorLayout container, and onPostCreate renders from that extra. When
 * rendering is done, onViewCreated places the rendered view into the container. The lifecycle
 * callbacks are forwarded to the current instance. A local broadcast receiver rebuilds the
 * instance and renders again on debug-refresh or framework-reload broadcasts, and onDestroy
 * unregisters it.
 */
package com.drarezo.weex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.drarezo.ProxyDelegate
import com.drarezo.base.BaseActivity
import com.drarezo.log.MLog
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.WXSDKInstance.NestedInstanceInterceptor
import com.taobao.weex.common.WXRenderStrategy
import com.taobao.weex.ui.component.NestedContainer

import java.util.HashMap

class WeexDelegate(activity: BaseActivity<*>) : ProxyDelegate(activity), IWXRenderListener, NestedInstanceInterceptor {
    private var mWXSDKInstance: WXSDKInstance? = null
    private var mContainer: ViewGroup? = null

    private var mBroadcastReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        createWeexInstance()
        // Passing null for both arguments makes registration fall back to DefaultBroadcastReceiver
        // and a filter for the two Weex reload actions.
        registerBroadcastReceiver(mBroadcastReceiver, null)
    }

    private fun createWeexInstance() {
        // Any previous instance is torn down first. Its render listener is detached before
        // destroy, so the old instance no longer reports to this delegate.
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.registerRenderListener(null)
            mWXSDKInstance!!.destroy()
            mWXSDKInstance = null
        }
        mWXSDKInstance = WXSDKInstance(activity)
        mWXSDKInstance!!.registerRenderListener(this)
        val uri = activity.intent?.data

        uri?.let {
            if (it.scheme == "wxfile") {
                activity.intent!!.putExtra("url", uri.buildUpon().scheme("file").build().toString())
            } else {
                activity.intent!!.putExtra("url", uri.toString())
            }
        }


    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        renderPage()
    }

    /**
     * The container is kept so that onViewCreated can swap in the rendered view, and
     * fitsSystemWindows lets it pad for the system bars.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val coordinatorLayout = CoordinatorLayout(activity)
        coordinatorLayout.fitsSystemWindows = true
        mContainer = coordinatorLayout
        return coordinatorLayout
    }

    override fun onStart() {
        mWXSDKInstance?.onActivityStart()
    }

    override fun onResume() {
        mWXSDKInstance?.onActivityResume()
    }

    override fun onPause() {
        mWXSDKInstance?.onActivityPause()
    }

    override fun onStop() {
        mWXSDKInstance?.onActivityStop()
    }

    override fun onDestroy() {
        unregisterBroadcastReceiver()
        mWXSDKInstance?.onActivityDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mWXSDKInstance?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This only stores the URL. Nothing renders until renderPage runs, which happens in
     * onPostCreate or on a reload broadcast.
     */
    override fun loadUrl(url: String?) {
        activity.intent.putExtra("url", url)
    }

    /**
     * Extras are read fresh on every access, and an intent with no extras yields an empty Bundle,
     * so lookups return null instead of failing.
     */
    private val bundle: Bundle
        get() {
            val intent = activity.intent
            val bundle = intent.extras
            return bundle ?: Bundle()
        }

    private fun renderPage() {
        val url = bundle.getString("url")
        // If there is no url extra or no instance, nothing is rendered.
        if (url != null && mWXSDKInstance != null) {
            // If no pageName extra is set, the url is used as the page name.
            val pageName = if (bundle.getString("pageName") != null) bundle.getString("pageName") else url
            val options: MutableMap<String, Any?> = HashMap()
            // Entries of the nested "extras" bundle become render options. bundleUrl is written
            // afterwards, so it replaces any extras key of the same name.
            val extras = bundle.getBundle("extras")
            if (extras != null) {
                for (key in extras.keySet()) {
                    options[key] = extras[key]
                }
            }
            options["bundleUrl"] = url
            // The optional "json" extra is passed as the page's initial data.
            mWXSDKInstance!!.renderByUrl(
                    pageName, url,
                    options,
                    bundle.getString("json"),
                    WXRenderStrategy.APPEND_ASYNC
            )
        }
    }

    override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
        // Old content is removed so that a re-render after a reload shows only the newest view.
        // Nothing is added if onCreateView has not set the container.
        if (view != null && mContainer != null) {
            mContainer?.removeAllViews()
            mContainer?.addView(view)
        }
    }

    override fun onCreateNestInstance(instance: WXSDKInstance?, container: NestedContainer?) {
        Log.d("WeexDelegate", "Nested Instance created.")
    }

    /**
     * Register a broadcast.
     *
     * @param receiver
     * @param intentFilter
     */
    fun registerBroadcastReceiver(receiver: BroadcastReceiver?, intentFilter: IntentFilter?) {
        // The receiver is stored in the field so that unregisterBroadcastReceiver can later remove
        // it.
        mBroadcastReceiver = receiver ?: DefaultBroadcastReceiver()
        var mFilter = intentFilter
        if (mFilter == null) {
            mFilter = IntentFilter()
            mFilter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH)
            mFilter.addAction(WXSDKEngine.JS_FRAMEWORK_RELOAD)
        }
        val broadcastManager = LocalBroadcastManager.getInstance(activity.applicationContext)
        broadcastManager.registerReceiver(mBroadcastReceiver!!, mFilter)
    }

    /**
     * unregister the broadcast receiver.
     */
    fun unregisterBroadcastReceiver() {
        // Clearing the field makes repeated calls do nothing.
        if (mBroadcastReceiver != null) {
            val broadcastManager = LocalBroadcastManager.getInstance(activity.applicationContext)
            broadcastManager.unregisterReceiver(mBroadcastReceiver!!)
            mBroadcastReceiver = null
        }
    }

    inner class DefaultBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Both actions rebuild the instance and render again from the current url extra, and
            // the new view replaces the old one in onViewCreated.
            if (WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH == intent.action) {
                createWeexInstance()
                renderPage()
            } else if (WXSDKEngine.JS_FRAMEWORK_RELOAD == intent.action) {
                createWeexInstance()
                renderPage()
            }
        }
    }

    override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {
        // Render errors are only logged, and the page is left as it is.
        MLog.e("$errCode:$msg")
    }

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
        // do nothing for the moment.
    }

    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
        // do nothing for the moment.
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    companion object {
        @JvmStatic
        fun create(activity: BaseActivity<*>) = WeexDelegate(activity)
    }
}
