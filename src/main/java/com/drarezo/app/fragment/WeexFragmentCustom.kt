/*
 * Hosts a Weex page for a locally installed module inside a lazily loaded fragment. onCreate turns
 * the page name from the arguments into the module's local index.js path and its ModuleInfo, then
 * creates a WXSDKInstance with this fragment as its render listener. fetchData either renders
 * straight away or first has ModuleBean download or update the module, and then renders from the
 * update listener's completion callback. Weex hands the rendered root view back through
 * onViewCreated, which places it in the layout's container, and every fragment lifecycle step is
 * forwarded to the instance.
 */
package com.drarezo.app.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.drarezo.filedownloader.MideaFileDownloader
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.branoro.fragment.McLazyFragment
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.core.ModuleUpdateListener
import com.branoro.map.sdk.database.dao.ModuleDao
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.web.WebAidlManger
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy

class WeexFragmentCustom : McLazyFragment(), IWXRenderListener {

    /**
     * Bundle key shared by newInstance, which writes the page name, and onCreate, which reads it
     * back.
     */
    private val PAGE_NAME = "pageName"
    private var mWXSDKInstance: WXSDKInstance? = null
    private var mPageName: String? = null
    private var mBundleUrl: String? = null
    private var moduleInfo: ModuleInfo? = null
    /**
     * Kept in a field so that fetchData can unregister the listener from an earlier call before it
     * registers a new one.
     */
    private var mModuleUpdateListener: ModuleUpdateListener? = null

    /**
     * Builds a fresh fragment carrying the page name in its arguments. The fragment this is called
     * on stays unchanged.
     */
    fun newInstance(pageName: String?): WeexFragmentCustom{
        val weexFragment = WeexFragmentCustom()
        val bunde = Bundle()
        bunde.putString(PAGE_NAME, pageName)
        weexFragment.arguments = bunde
        return weexFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            mPageName = arguments.getString(PAGE_NAME)
            // The bundle URL is the module's local index.js file, and it stays null when iModule
            // is null.
            mBundleUrl = WebAidlManger.getInterface().iModule?.getSDFile2(mPageName, "/index.js")
        }

        mWXSDKInstance = WXSDKInstance(activity)
        // Registering this fragment is what routes onViewCreated, onRenderSuccess,
        // onRefreshSuccess and onException back here.
        mWXSDKInstance!!.registerRenderListener(this)

        // Looks up the stored module by the same page name that was used to build the bundle URL.
        moduleInfo = activity?.let { ModuleDao.getInstance(it).queryForIdentifier(mPageName) }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.p_app_fragment_weex, container, false)
    }

    override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
        // Clearing the container first makes a repeated render replace the previous Weex view
        // instead of stacking on top of it.
        val viewGroup = requireView().findViewById<RelativeLayout>(R.id.container)
        viewGroup.removeAllViews()

        val weexContainer = requireView().findViewById<RelativeLayout>(R.id.container)
        weexContainer.addView(view)
    }

    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {}

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {}

    override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {}

    /**
     * This and the following lifecycle overrides forward the matching resume, start, pause, stop
     * or destroy step to the Weex instance when it exists.
     */
    override fun onResume() {
        super.onResume()

        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityResume()
        }
    }

    override fun onStart() {
        super.onStart()

        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityStart()
        }
    }

    override fun fetchData() {
        // Takes the download path when the module is missing locally or is flagged updatable.
        // Otherwise the installed files are rendered at once.
        if (!ModuleBean.getInstance(activity).isExits(moduleInfo) || moduleInfo?.isUpdatable == true) { //本地没有，下载压缩包
            val info = moduleInfo ?: return
            // Dropping the previous listener stops repeated fetchData calls from piling up
            // listeners that would each render when an update completes.
            mModuleUpdateListener?.unregister()
            mModuleUpdateListener = object : ModuleUpdateListener(info) {
                override fun onComplete(moduleInfo: ModuleInfo) {
                    renderPageByURL()
                }

                override fun onProcess(moduleInfo: ModuleInfo, progress: Int) {}

                override fun onFailed(moduleInfo: ModuleInfo, t: Throwable?) {
                    MLog.e(t)
                }

                override fun onWaiting(moduleInfo: ModuleInfo) {
                    MLog.e("onWaiting")
                }

                override fun onInstall(moduleInfo: ModuleInfo) {}
            }
            MideaFileDownloader.getInstance().hasRunningQueueTask()
            // No update request is made while the module is busy, and an isBusy of null counts as
            // not busy.
            if (moduleInfo?.isBusy != true) {
                ModuleBean.getInstance(activity).update(moduleInfo, mModuleUpdateListener)
            }
        } else {
            renderPageByURL()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityPause()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mWXSDKInstance != null) {
            mWXSDKInstance!!.onActivityDestroy()
        }
    }

    /**
     * The same local path goes in both as the bundleUrl option and as the URL argument. Nothing is
     * rendered when that path is empty.
     */
    private fun renderPageByURL() {
        val options: MutableMap<String, Any> = HashMap()
        options["bundleUrl"] = mBundleUrl ?: ""
        if (!TextUtils.isEmpty(mBundleUrl)) {
            mWXSDKInstance!!.renderByUrl(mPageName, mBundleUrl, options, null, WXRenderStrategy.APPEND_ASYNC)
        }
    }
}
