/*
 * Hosts a card whose content is a Weex bundle stored under the app's external files directory.
 * onViewCreated subscribes the card to the host lifecycle and EventBus and creates the Weex
 * instance once. It renders at once when the bundle exists, the module is installed and not
 * updatable; otherwise it asks ModuleBean for an update and waits for a state-3 progress event.
 * onDestroy tears the instance down, so the next onViewCreated builds a fresh one.
 */
package com.drarezo.app.card

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.drarezo.app.card.event.MailWeexCardEvent
import com.drarezo.base.McLifecycleProvider
import com.drarezo.log.MLog
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.event.RefreshModuleProgressEvent
import com.branoro.map.sdk.model.ModuleInfo
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.RenderContainer
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeexCardView(provider: McLifecycleProvider, module: ModuleInfo) : AbsCardView(provider, module),LifecycleObserver {

    private var mWXSDKInstance: WXSDKInstance? = null
    private var tryRenderButFailed = false

    fun path(): String {
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws; for example, identifier abc gives <external files>/www/abc/card/index.js.
        return provider.context.getExternalFilesDir(null)!!.path+"/www/${identifier()}/card/index.js"
    }

    fun hasRendered(): Boolean {
        // The elvis binds to mEnd alone, so this is true when the instance reports its render
        // finished or an earlier attempt found no bundle. With no instance and no failure it is
        // false.
        return mWXSDKInstance?.mEnd ?: false || tryRenderButFailed
    }

    override fun onViewCreated() {
        MLog.i("onViewCreated "+module.identifier+" isBusy:"+module.isBusy+" state:"+module.state)
        provider.lifecycle.addObserver(this)
        // EventBus throws on a second register, so the guard lets onViewCreated run again safely
        // after a rebind.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        if (mWXSDKInstance == null) {
            mWXSDKInstance = WXSDKInstance(provider.context)
            mWXSDKInstance?.onActivityCreate()
            mWXSDKInstance?.registerRenderListener(object : IWXRenderListener {
                override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                    MLog.i("weex onRefreshSuccess : width:$width,height:$height")
                }

                override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {
                    MLog.d("weex-->error:" + msg)

                }

                override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
                    MLog.i("weex onViewCreated : width:${view?.width},height:${view?.height}")
                    // Drop previously rendered Weex content before adding the new view
                    for(i in 0..container!!.childCount){
                        val child = container!!.getChildAt(i)
                        if(child is RenderContainer){
                            container!!.removeView(child)
                        }
                    }
                    addView(view)
                    emptyLayout?.visibility =View.GONE
                }

                override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                    MLog.i("weex onRenderSuccess : width:$width,height:$height")
                }
            })
        }
        // The empty layout is set to state 6 before any render or update starts. The Weex view
        // callback hides it, and showNoContent switches it to state 0.
        emptyLayout?.state = 6
        if(File(path()).exists() && ModuleBean.getInstance(provider.context).isExits(module)&&!module.isUpdatable){
            renderWeex()
        }else{
            val knownModule = ModuleBean.getInstance(provider.context).getModuleByIdentifier(module.identifier)
            // An update is requested only when ModuleBean doesn't know the module or it is not
            // busy, so an update already in progress is not started twice.
            if(knownModule==null || !knownModule.isBusy){
                ModuleBean.getInstance(provider.context).update(module)
            }
        }

    }

    private fun renderWeex() {
        if (File(path()).exists()) {
            // APPEND_ASYNC renders in the background; the resulting view arrives later through the
            // listener's onViewCreated, which swaps it into the container.
            mWXSDKInstance?.renderByUrl(identifier(), "file://" + path(), null, null, WXRenderStrategy.APPEND_ASYNC)
        } else {
            showNoContent()
        }
    }

    private fun showNoContent() {
        emptyLayout?.state = 0
        emptyLayout?.visibility = View.VISIBLE
        tryRenderButFailed = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mWXSDKInstance?.onActivityResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mWXSDKInstance?.onActivityPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        mWXSDKInstance?.onActivityStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        // The listener is cleared before destroy, and the failure flag and EventBus registration
        // are reset, so a later onViewCreated starts from scratch.
        mWXSDKInstance?.registerRenderListener(null)
        mWXSDKInstance?.destroy()
        mWXSDKInstance = null
        tryRenderButFailed = false
        EventBus.getDefault().unregister(this)
    }

    override fun seq(): Int {
        return module.cardSeq
    }

    override fun getView(): View? {
        return container
    }

    override fun onBind(data: ArrayList<ModuleInfo>) {
        // The same identifier, buildNo and name count as unchanged, so the running Weex instance
        // is kept.
        if(areItemsTheSame(data)){
            return
        }
        if(data.isNotEmpty()){
            // A different module destroys the old instance before the swap, leaving mWXSDKInstance
            // null until onViewCreated creates a new one.
            onDestroy()
            module=data[0]
        }
    }

    override fun onRefresh() {
        MLog.i("onRefresh "+module.identifier)
        mWXSDKInstance?.fireGlobalEventCallback("mcCardRefreshEvent", null)
    }

    override fun areItemsTheSame(data: ArrayList<ModuleInfo>): Boolean {
        if (data.isEmpty()) return false
        return module.identifier == data[0].identifier && module.buildNo == data[0].buildNo && module.name == data[0].name
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if(isVisibleToUser){
            mWXSDKInstance?.fireGlobalEventCallback("mcCardAppearEvent", null)
        }else{
            mWXSDKInstance?.fireGlobalEventCallback("mcCardDisappearEvent", null)
        }
    }

    override fun updateBadge(map: Map<String, Int>) {
        // The current count is kept when the map has no entry for this identifier; for example,
        // {other=2} leaves taskCount unchanged.
        module.taskCount = map[module.identifier] ?:module.taskCount
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshModuleProgressEvent){
        val moduleInfo = event.moduleInfo
        // Only state 3 for this card's own identifier starts rendering; progress events for other
        // modules are ignored.
        if(moduleInfo.identifier == identifier()&&event.state==3){
            renderWeex()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MailWeexCardEvent){
        onRefresh()
    }

    override fun visible() = true
}
