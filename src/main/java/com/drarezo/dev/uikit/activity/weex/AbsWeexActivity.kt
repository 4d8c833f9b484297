/*
 * Base of the Weex demo screens: owns a WXSDKInstance bound to the activity lifecycle, renders the
 * bundle URL given as intent data (or WXEnvironment.sDynamicUrl in dynamic mode) into the container
 * set by the subclass once its onCreate is done, and reports the render result to the subclass.
 */
package com.drarezo.dev.uikit.activity.weex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy

abstract class AbsWeexActivity : AppCompatActivity(), IWXRenderListener {
    protected var instance: WXSDKInstance? = null
    private var container: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WXSDKInstance(this).apply { registerRenderListener(this@AbsWeexActivity) }
        instance?.onActivityCreate()
    }

    protected fun setContainer(container: ViewGroup) {
        this.container = container
    }

    /** Renders once the subclass's onCreate has set up its views. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val url = intent.data?.toString() ?: WXEnvironment.sDynamicUrl.takeIf { WXEnvironment.sDynamicMode && it.isNotEmpty() }
        if (url != null) {
            preRenderPage()
            instance?.renderByUrl(javaClass.simpleName, url, null, null, WXRenderStrategy.APPEND_ASYNC)
        }
    }

    /** Called before a page starts rendering. */
    protected open fun preRenderPage() {}

    override fun onViewCreated(instance: WXSDKInstance, view: View) {
        container?.removeAllViews()
        container?.addView(view)
    }

    override fun onRenderSuccess(instance: WXSDKInstance, width: Int, height: Int) {}

    override fun onRefreshSuccess(instance: WXSDKInstance, width: Int, height: Int) {}

    override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {}

    override fun onStart() { super.onStart(); instance?.onActivityStart() }
    override fun onResume() { super.onResume(); instance?.onActivityResume() }
    override fun onPause() { instance?.onActivityPause(); super.onPause() }
    override fun onStop() { instance?.onActivityStop(); super.onStop() }
    override fun onDestroy() { instance?.onActivityDestroy(); super.onDestroy() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        instance?.onActivityResult(requestCode, resultCode, data)
    }
}
